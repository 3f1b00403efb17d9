/*
 * Stops the banner's auto-scroll while the user drags the pager and restarts it once that drag
 * ends.
 */
package com.galreria.apprec;

import com.galreria.widget.TabPagerListener;

class BannerPageListener implements TabPagerListener {
    final AppRecBannerView bannerView;

    BannerPageListener(AppRecBannerView bannerView) {
        this.bannerView = bannerView;
    }

    @Override
    public boolean isLocked() {
        return false;
    }

    @Override
    public void onScrollStart(int from, int to) {
        // scrolling is set once a drag is seen and stays set until onScrollEnd. Page moves started
        // by BannerAutoScroller involve no drag, so they never stop the timer.
        if (!bannerView.scrolling) {
            bannerView.scrolling = bannerView.pager.isBeingDragged();
        }

        if (bannerView.scrolling) {
            bannerView.stopAutoScroll();
        }
    }

    @Override
    public void onScrollEnd(int from, int to) {
        if (bannerView.scrolling) {
            bannerView.startAutoScroll();
        }
        bannerView.scrolling = false;
    }

    @Override
    public void onPageChanged(int from, int to) {

    }
}
