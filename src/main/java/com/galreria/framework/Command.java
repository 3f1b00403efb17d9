/*
 * A mutable message: obtain fills only the id, and callers set data afterwards.
 */
package com.galreria.framework;

/**
 * A message sent through the MessageBus: its id selects the listeners, data is its payload.
 */
public class Command {
    public int id;
    public Object data;

    /**
     * A new Command on each call, none is pooled.
     */
    public static Command obtain(int id) {
        Command command = new Command();
        command.id = id;
        return command;
    }
}
