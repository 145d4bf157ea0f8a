package com.yc.onbus.erp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.yc.onbus.erp.R;
import com.yc.onbus.erp.tools.ToastUtils;

import java.util.ArrayList;

/**
 * Pages through pictures full screen: the extra "photo_list" holds their addresses (read as in
 * PhotoActivity), "select_position" the one shown first (kept within the list). The counter
 * shows "n/total"; a tap on a picture closes the screen. deletePhoto drops the picture on screen
 * and answers RESULT_OK with the remaining list under "photo_list"; the screen closes when none
 * is left.
 */
public class PhotoPagerActivity extends AppCompatActivity {
    ViewPager viewPager;
    TextView indexText;
    ArrayList<String> photoList;
    PhotoPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_pager);
        viewPager = findViewById(R.id.vp_photo);
        indexText = findViewById(R.id.tv_photo_index);
        photoList = getIntent().getStringArrayListExtra("photo_list");
        if (photoList == null || photoList.isEmpty()) {
            ToastUtils.show("图片地址为空！");
            finish();
            return;
        }
        int position = getIntent().getIntExtra("select_position", 0);
        position = Math.max(0, Math.min(position, photoList.size() - 1));
        adapter = new PhotoPagerAdapter(this, photoList);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(position, false);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndex();
            }
        });
        updateIndex();
    }

    void updateIndex() {
        indexText.setText((viewPager.getCurrentItem() + 1) + "/" + photoList.size());
    }

    void deletePhoto() {
        if (photoList == null) {
            return;
        }
        int index = viewPager.getCurrentItem();
        if (index < 0 || index >= photoList.size()) {
            return;
        }
        photoList.remove(index);
        Intent data = new Intent();
        data.putStringArrayListExtra("photo_list", photoList);
        setResult(RESULT_OK, data);
        if (photoList.isEmpty()) {
            finish();
            return;
        }
        adapter.notifyDataSetChanged();
        viewPager.setCurrentItem(Math.min(index, photoList.size() - 1), false);
        updateIndex();
    }
}
