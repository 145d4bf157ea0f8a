/*
 * Builds one full-screen ImageView per address in the list passed in. PhotoPagerActivity passes
 * its own photoList, so the removals it makes change getCount directly. Each page resolves its
 * address through PhotoActivity.imageSource.
 */
package com.yc.onbus.erp.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.yc.onbus.erp.R;

import java.util.List;

/**
 * Pages of PhotoPagerActivity: one picture each, loaded with Glide; a tap closes the screen.
 */
class PhotoPagerAdapter extends PagerAdapter {
    private final PhotoPagerActivity activity;
    private final List<String> photos;

    PhotoPagerAdapter(PhotoPagerActivity activity, List<String> photos) {
        this.activity = activity;
        this.photos = photos;
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The key returned by instantiateItem is the view itself, so an identity check is enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Glide.with(activity)
                .load(PhotoActivity.imageSource(photos.get(position)))
                .apply(RequestOptions.errorOf(R.drawable.default_photo))
                .into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        // The page fills the pager and also serves as its own key object.
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    /** Rebuilds every page after a picture is removed. */
    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes ViewPager destroy and rebuild every page on notifyDataSetChanged.
        // For example, after deleting index 1 of three pictures, page 1 shows what was index 2.
        return POSITION_NONE;
    }
}
