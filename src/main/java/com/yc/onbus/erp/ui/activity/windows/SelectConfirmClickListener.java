/*
 * Switches a FormDetailFragment list into multi-select mode. It clears the previous selection,
 * enables select mode on the adapter, preselects the highlighted row when it is valid, swaps the
 * check bar for the select bar, notifies the select-mode listener and closes the action popup.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

class SelectConfirmClickListener implements View.OnClickListener {

    SelectConfirmClickListener(FormDetailFragment holder) {
            this.holder = holder;
    }

    final FormDetailFragment holder;

        @Override
        public void onClick(View v) {
            try {
                if(holder.listAdapter != null){
                    holder.selectMode = true;
                    if(holder.selectedPositions != null){
                        // Clearing first means the selection holds at most the highlighted row
                        // right after entering the mode.
                        holder.selectedPositions.clear();
                    }
                    holder.listAdapter.setSelectMode(holder.selectMode);

                    // The highlighted row is preselected only when it is a valid index into
                    // rows. -1 means no row.
                    if(holder.selectedPosition > -1 && holder.rows != null && holder.selectedPosition < holder.rows.size()) {
                        // With selectedPosition 3 and ten rows, selectedPositions becomes [3] and
                        // the adapter is given row 3 as the current one.
                        holder.selectedPositions.add(holder.selectedPosition);
                        holder.listAdapter.setSelectedPositions(holder.selectedPositions, holder.selectedPosition);
                    }

                    if(holder.selectMode){
                        if(holder.checkBarLayout != null && holder.hasCheckBar){
                            // The check bar is hidden only when the fragment has one; the select
                            // bar is shown either way.
                            holder.checkBarLayout.setVisibility(View.GONE);
                        }
                        holder.selectBar.setVisibility(View.VISIBLE);
                        if(holder.selectModeListener != null){
                            holder.selectModeListener.onSelectModeChanged(true);
                        }
                    }
                }
                // The popup is dismissed even when listAdapter is null, so the menu closes unless
                // an exception is thrown first.
                holder.actionPopup.dismiss();
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }
