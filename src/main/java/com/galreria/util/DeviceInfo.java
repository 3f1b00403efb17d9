/*
 * MainActivity sets screenWidth in pixels at start; it is 0 before that.
 */
package com.galreria.util;

/**
 * What the start reads off the device.
 */
public class DeviceInfo {
    public static int screenWidth;
}
