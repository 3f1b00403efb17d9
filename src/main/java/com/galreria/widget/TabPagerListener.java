/*
 * A listener interface: one lock query and three callbacks, each given a from and a to value.
 */
package com.galreria.widget;

public interface TabPagerListener {
    public boolean isLocked();

    public void onScrollStart(int from, int to);

    public void onScrollEnd(int from, int to);

    public void onPageChanged(int from, int to);
}
