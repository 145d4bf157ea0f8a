/*
 * Applies the remark popup's input to the outdoor clock-in screen. It copies the trimmed remark
 * into noteText and timeLabel, and shows a preview and a count of the attached pictures. It then
 * shows either the remark summary layout or the outdoor button, depending on whether a remark or a
 * usable photo exists, and closes the popup.
 */
package com.yc.onbus.erp.clockin;

import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

class RefreshViewClickListener implements View.OnClickListener {
    final OutdoorClockInFragment fragment;

    RefreshViewClickListener(OutdoorClockInFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        try {
            boolean bHasRemark = false;
            // The remark is read only when noteText exists; otherwise bHasRemark stays false,
            // whatever was typed.
            if (fragment.noteText != null) {
                String remark = fragment.remarkEdit.getText().toString().trim();
                bHasRemark = !TextUtils.isEmpty(remark);
                if (!bHasRemark)
                    remark = "";
                fragment.noteText.setText(remark);

                if (fragment.timeLabel != null)
                    fragment.timeLabel.setText(remark);
            }

            boolean bCanClock = false;
            // bCanClock ends up true only when there is at least one picture and the first path is
            // non-empty.
            if (fragment.picturePaths != null && fragment.picturePaths.size() > 0) {
                bCanClock = true;

                fragment.photoIcon.setVisibility(View.VISIBLE);
                if (fragment.avatarImage != null)
                    fragment.avatarImage.setVisibility(View.VISIBLE);
                fragment.tipText.setVisibility(View.VISIBLE);
                // The badge shows the number of pictures; three paths give "3".
                fragment.tipText.setText("" + fragment.picturePaths.size());

                // Only the first picture is previewed.
                String filePath = (String) fragment.picturePaths.get(0);

                if (!TextUtils.isEmpty(filePath)) {
                    Glide.with(fragment.getContext()).load(filePath)
                            .transition(DrawableTransitionOptions.withCrossFade()).into(fragment.photoIcon);

                    if (fragment.avatarImage != null) {
                        fragment.avatarImage.setVisibility(View.VISIBLE);
                        Glide.with(fragment.getContext()).load(filePath)
                                .transition(DrawableTransitionOptions.withCrossFade()).into(fragment.avatarImage);
                    }
                } else {
                    fragment.photoIcon.setVisibility(View.INVISIBLE);
                    if (fragment.avatarImage != null)
                        fragment.avatarImage.setVisibility(View.GONE);
                    // With an empty first path the previews are hidden, but the count badge stays
                    // visible.
                    bCanClock = false;
                }

                fragment.dismissRemarkPopup();
            } else {
                fragment.photoIcon.setVisibility(View.INVISIBLE);
                if (fragment.avatarImage != null)
                    fragment.avatarImage.setVisibility(View.GONE);
                fragment.tipText.setVisibility(View.GONE);
            }

            // neither a remark nor a photo was given
            if (!bHasRemark && !bCanClock) {
                // Example: an empty remark and no pictures hide the summary and show the outdoor
                // button again.
                fragment.remarkLayout.setVisibility(View.GONE);
                fragment.outdoorButton.setVisibility(View.VISIBLE);
            } else {
                fragment.remarkLayout.setVisibility(View.VISIBLE);
                fragment.outdoorButton.setVisibility(View.GONE);
            }

            fragment.remarkPopup.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
