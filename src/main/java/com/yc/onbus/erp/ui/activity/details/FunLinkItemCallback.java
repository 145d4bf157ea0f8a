/*
 * Item-click listener for a list of links: it filters the clicked item and forwards only
 * FunLinksBean items to the activity's handleLinkClick, with the flag set to true.
 */
package com.yc.onbus.erp.ui.activity.details;

import com.yc.onbus.erp.bean.FunLinksBean;
import com.yc.onbus.erp.ui.adapter.EmptyItemClickListener;

class FunLinkItemCallback extends EmptyItemClickListener {

        final FormTypeDetailActivity activity;
        FunLinkItemCallback(FormTypeDetailActivity activity) {
            super();
            this.activity = activity;
        }

        @Override
        public void onItemClick(Object item) {
            // An exception raised while handling the link is printed and swallowed here, so it
            // does not leave the click callback.
            try{
                // Null items and items of any other type are ignored without a call to the
                // activity.
                if (item == null) return;
                if (!(item instanceof FunLinksBean)) return;
                FunLinksBean funLinksBean = (FunLinksBean) item;
                activity.handleLinkClick(funLinksBean, true);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
