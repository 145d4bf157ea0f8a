/*
 * Forwards a row's more-button tap, with the adapter position, to the fragment's showOptions,
 * which checks that position against its beans list before opening the options dialog.
 */
package com.yc.onbus.erp.view.fragment.link;

import com.yc.onbus.erp.ui.adapter.link.EmpowerAccessAdapter;

/**
 * The more button of a binding row: its options.
 */
class AccessMoreClickListener implements EmpowerAccessAdapter.OnMoreButtonClickListener {

    final EmpowerAccessListFragment fragment;

    AccessMoreClickListener(EmpowerAccessListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMoreClick(int position) {
        fragment.showOptions(position);
    }
}
