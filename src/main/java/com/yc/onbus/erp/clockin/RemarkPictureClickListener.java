package com.yc.onbus.erp.clockin;

import android.content.Intent;

import com.yc.onbus.erp.bean.PictureBean;
import com.yc.onbus.erp.ui.activity.SelectPhotoActivity;
import com.yc.onbus.erp.ui.adapter.ClockInOutRemarkPictureAdapter;

import java.util.ArrayList;

/**
 * Taps on the note photos of OutdoorClockInFragment: the add tile opens the camera/gallery choice,
 * a photo opens the photo picker with the current photos (result 233, which replaces them), and
 * delete drops the photo.
 */
class RemarkPictureClickListener implements ClockInOutRemarkPictureAdapter.ClockIsOutRemarkClickListener {
    final OutdoorClockInFragment fragment;

    RemarkPictureClickListener(OutdoorClockInFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDeleteClick(int position) {
        if (fragment.pictures == null || fragment.pictures.size() <= position || position < 0) {
            return;
        }
        PictureBean removed = fragment.pictures.remove(position);
        if (removed != null && fragment.picturePaths != null) {
            fragment.picturePaths.remove(removed.getPhotoPath());
        }
        if (fragment.pictureAdapter != null) {
            fragment.pictureAdapter.setPhotos(fragment.pictures);
        }
    }

    @Override
    public void onPhotoClick(int position) {
        if (fragment.getActivity() == null) {
            return;
        }
        Intent intent = new Intent(fragment.getActivity(), SelectPhotoActivity.class);
        intent.putExtra("type", 3);
        ArrayList<String> paths = new ArrayList<>();
        if (fragment.picturePaths != null) {
            paths.addAll(fragment.picturePaths);
        }
        intent.putExtra("selected_pics", paths);
        intent.putExtra("SELECT_MAX", 4);
        intent.putExtra("PREVIEW_MODE", 1);
        // Not in append mode: the picked list replaces the photos.
        fragment.pictureMode = 0;
        fragment.getActivity().startActivityForResult(intent, 233);
    }

    @Override
    public void onCameraClick() {
        fragment.pictureMode = 1;
        if (fragment.notePhotoDialog != null) {
            fragment.notePhotoDialog.show();
        }
    }
}
