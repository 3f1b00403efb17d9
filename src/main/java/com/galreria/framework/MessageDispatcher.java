/*
 * A handler registered for a what is called by handleMessage for posted messages, on the main
 * looper, while sendMessageSync skips the queue and runs it on the caller's thread.
 */
package com.galreria.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

/**
 * Routes each message by its what to the MessageHandler registered for it, on the main thread. The
 * newest dispatcher is the one that MessageHandlers created after it join, with its context,
 * window manager and dialog manager.
 */
public class MessageDispatcher extends Handler {
    /**
     * Set by each constructor; MessageHandler reads it in its field initializers, so a dispatcher
     * must exist before any handler is built.
     */
    static MessageDispatcher current;
    final Context context;
    final WindowManager windowManager;
    final DialogManager dialogManager;
    private final SparseArray<MessageHandler> handlers = new SparseArray<MessageHandler>();

    public MessageDispatcher(Context context, WindowManager windowManager, DialogManager dialogManager) {
        // Bound to the main looper whatever thread builds it, so posted messages always run on the
        // main thread.
        super(Looper.getMainLooper());
        this.context = context;
        this.windowManager = windowManager;
        this.dialogManager = dialogManager;
        current = this;
    }

    void register(int what, MessageHandler handler) {
        // One handler per what; a later register replaces the earlier one.
        handlers.put(what, handler);
    }

    @Override
    public void handleMessage(Message msg) {
        MessageHandler handler = handlers.get(msg.what);
        // A message with no handler is dropped.
        if (handler != null) {
            handler.handleMessage(msg);
        }
    }

    /**
     * Hands the message to its handler right away, on the caller's thread, and returns the answer.
     */
    public Object sendMessageSync(Message msg) {
        MessageHandler handler = handlers.get(msg.what);
        // Null both when no handler is registered and when the handler answers null.
        return handler == null ? null : handler.handleMessageSync(msg);
    }
}
