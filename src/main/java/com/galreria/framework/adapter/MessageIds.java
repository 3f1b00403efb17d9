/*
 * The what values for MessageDispatcher; they start at 101 and so never clash with Actions ids.
 */
package com.galreria.framework.adapter;

/**
 * Message ids that the MessageDispatcher routes to MessageHandlers.
 */
public final class MessageIds {
    public static final int APP_REC_DATA_READY = 101;
    public static final int SHOW_APP_REC_DIALOG = 102;
    public static final int SHOW_SPLASH = 103;
    public static final int HIDE_SPLASH = 104;
}
