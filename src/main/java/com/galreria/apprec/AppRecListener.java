/*
 * Callback for banner taps; when set, it replaces the default market opening.
 */
package com.galreria.apprec;

public interface AppRecListener {
    public void onAppClick(AppRecItem item);
}
