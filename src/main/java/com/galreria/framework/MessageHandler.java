/*
 * A subclass captures the current dispatcher and its context, window manager and dialog manager
 * when it is constructed, then calls registerMessage for each id it handles; the defaults below
 * ignore messages and answer null.
 */
package com.galreria.framework;

import android.app.Dialog;
import android.content.Context;
import android.os.Message;

/**
 * Base of the controllers: it joins the newest MessageDispatcher and receives the messages it
 * registers for.
 */
public class MessageHandler {
    /**
     * Field initializers run in order, so the dispatcher is read first and the three fields below
     * come from it.
     */
    protected final MessageDispatcher dispatcher = MessageDispatcher.current;
    protected final Context context = dispatcher.context;
    protected final WindowManager windowManager = dispatcher.windowManager;
    protected final DialogManager dialogManager = dispatcher.dialogManager;

    protected final void registerMessage(int what) {
        dispatcher.register(what, this);
    }

    public void handleMessage(Message msg) {
    }

    public Object handleMessageSync(Message msg) {
        return null;
    }

    protected Dialog getDialog() {
        return dialogManager.getDialog();
    }
}
