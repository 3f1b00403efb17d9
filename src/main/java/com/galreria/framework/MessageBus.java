/*
 * A process-wide registry of listeners keyed by command id. register and unregister hold the lock;
 * send takes a snapshot under the lock and calls the listeners outside it, in registration order,
 * so a listener may register or unregister from inside onMessage.
 */
package com.galreria.framework;

import android.util.SparseArray;

import java.util.ArrayList;

/**
 * Delivers a Command at once, on the sender's thread, to each listener registered for its id.
 */
public class MessageBus {
    private static final MessageBus instance = new MessageBus();
    private final SparseArray<ArrayList<MessageListener>> listeners = new SparseArray<ArrayList<MessageListener>>();

    public static MessageBus getInstance() {
        return instance;
    }

    public synchronized void register(MessageListener listener, int id) {
        ArrayList<MessageListener> list = listeners.get(id);
        if (list == null) {
            list = new ArrayList<MessageListener>();
            listeners.put(id, list);
        }
        // Registering the same listener twice for one id is ignored, so it hears each command
        // once.
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public synchronized void unregister(MessageListener listener, int id) {
        ArrayList<MessageListener> list = listeners.get(id);
        if (list != null) {
            // The emptied list stays in the map; sending to it then calls no one.
            list.remove(listener);
        }
    }

    public void send(Command command) {
        ArrayList<MessageListener> list;
        synchronized (this) {
            list = listeners.get(command.id);
            // No listener was ever registered for this id, so the command is dropped.
            if (list == null) {
                return;
            }
            // A copy, so a listener may unregister while the command is delivered.
            list = new ArrayList<MessageListener>(list);
        }
        // A listener that throws stops delivery to the listeners after it.
        for (MessageListener listener : list) {
            listener.onMessage(command);
        }
    }
}
