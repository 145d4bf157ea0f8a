/*
 * Paints the background image view with a small bitmap tiled in both directions. loadData decodes
 * the bg_daily drawable and shrinks it to 30 by 30 pixels through loadScaledDrawable. It then sets
 * the bitmap to repeat, so a view 1080 pixels wide shows 36 copies across.
 */
package com.yc.onbus.erp.radar.activity;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.bean.SelectDataBean;

import java.util.List;
import java.util.Map;

/**
 * 名片每日
 */
public class CardDailyActivity extends BaseActivity {
    private ImageView background;
    @Override
    public int getLayoutId() {
        return R.layout.activity_card_daily_one;
    }

    @Override
    public void loadData() {

        background = (ImageView) findViewById(R.id.background);

        // 缩放后的图片平铺作为背景
        BitmapDrawable rvDayBitmapDrawable = loadScaledDrawable(R.drawable.bg_daily, 30, 30);
        // Without REPEAT the drawable would be stretched over the whole view instead of tiled.
        rvDayBitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        rvDayBitmapDrawable.setDither(true);
        background.setBackgroundDrawable(rvDayBitmapDrawable);
    }

    @Override
    protected void fillSelectData(Map<String, List<SelectDataBean>> dataMap, boolean succeed) {

    }

    @Override
    protected void fillFormData(JsonObject formData) {

    }

    @Override
    public void initView() {

    }


    /**
     * Decodes the resource at full size, then scales it; width and height are raw pixels, not dp,
     * so tiles look smaller on denser screens.
     */
    public BitmapDrawable loadScaledDrawable(int resId, int width, int height) {
        Resources res = getResources();

        Bitmap originalBitmap = BitmapFactory.decodeResource(res, resId);
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(originalBitmap, width, height, true);

        return new BitmapDrawable(res, scaledBitmap);
    }
}
