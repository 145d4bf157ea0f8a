/*
 * Routes a header title click to the banner adapter's HeadButtonListener: action 1 calls
 * onRightButtonClick, action 2 calls onLeftButtonClick, and any other value does nothing. The
 * listener is read at click time, so one set after the holder was built still receives clicks, and
 * a null listener drops the click.
 */
package com.yc.onbus.erp.radar.adapter;

import android.view.View;

    class HeadButtonClickListener implements View.OnClickListener {

        final HeadBannerAdapter.HeadBannerViewHolder holder;
        final HeadBannerAdapter bannerAdapter;
        final int action;

        HeadButtonClickListener(HeadBannerAdapter.HeadBannerViewHolder holder, HeadBannerAdapter bannerAdapter, int action) {
            this.holder = holder;
            this.bannerAdapter = bannerAdapter;
            this.action = action;
        }
        @Override
        public void onClick(View v) {
            if (bannerAdapter.headClickListener != null) {
                if (action == 1) {
                    bannerAdapter.headClickListener.onRightButtonClick();
                } else if (action == 2) {
                    bannerAdapter.headClickListener.onLeftButtonClick();
                }
            }
        }
    }
