package com.galreria.framework;

/**
 * The owner of an ActivityWindow.
 */
public interface ScreenWindow {
}
