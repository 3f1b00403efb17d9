/*
 * Called by MessageBus on the sender's thread for each matching Command.
 */
package com.galreria.framework;

public interface MessageListener {
    public void onMessage(Command command);
}
