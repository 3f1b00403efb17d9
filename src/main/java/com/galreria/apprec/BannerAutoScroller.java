/*
 * Moves the banner forward one page per run and schedules the next run through startAutoScroll,
 * wrapping from the last page to the first.
 */
package com.galreria.apprec;

class BannerAutoScroller implements Runnable {
    final AppRecBannerView bannerView;

    BannerAutoScroller(AppRecBannerView bannerView) {
        this.bannerView = bannerView;
    }

    @Override
    public void run() {
        if (bannerView.paused) {
            bannerView.stopAutoScroll();
        } else {
            if (bannerView.items.isEmpty()) {
                return;
            }
            int index = bannerView.pager.getCurrentTabIndex();
            int count = bannerView.items.size();
            // With 3 items, index 2 wraps to 0 and index 0 goes to 1. The wrap to 0 passes false
            // as the second setCurrentTab argument, unlike the forward steps.
            if (index == count - 1) {
                index = 0;
            } else {
                ++index;
            }
            if (index < count) {
                bannerView.pager.setCurrentTab(index, index != 0);
            }
            bannerView.startAutoScroll();
        }
    }
}
