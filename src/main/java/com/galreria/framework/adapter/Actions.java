/*
 * MessageBus ids: the activity's visibility changes and the splash's end.
 */
package com.galreria.framework.adapter;

/**
 * Command ids of the MessageBus.
 */
public final class Actions {
    public static final int APP_REC_VISIBLE = 1;
    public static final int SPLASH_DISMISSED = 2;
}
