/*
 * Loads one picture address into an ImageView with Glide, which shows a default drawable on error.
 * Saving uses what is on screen rather than fetching the address again: the shown drawable becomes
 * a bitmap and is written through MediaStore. On older Android a permission request interrupts the
 * save, and onRequestPermissionsResult calls saveImage again once the permission is granted.
 * imageSource is static and is also used by PhotoPagerAdapter for each page.
 */
package com.yc.onbus.erp.ui.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.base.AppConfig;
import com.yc.onbus.erp.tools.ToastUtils;

import java.io.File;
import java.util.Locale;

/**
 * Shows one picture full screen: the extra "imgUrl" is a full URL, a file on the device, or a
 * server path that is joined to AppConfig.imageBaseUrl (a leading slash dropped). A tap closes the
 * screen; a long press offers to save the picture to the device's album.
 */
public class PhotoActivity extends AppCompatActivity {
    /**
     * This is the request code checked in onRequestPermissionsResult; results for any other code
     * only reach super.
     */
    private static final int REQUEST_WRITE_STORAGE = 1;

    ImageView photoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);
        photoView = findViewById(R.id.iv_photo);
        String imgUrl = getIntent().getStringExtra("imgUrl");
        // A missing or empty extra closes the screen before any listener is attached.
        if (TextUtils.isEmpty(imgUrl)) {
            ToastUtils.show("图片地址为空！");
            finish();
            return;
        }
        Glide.with(this)
                .load(imageSource(imgUrl))
                .apply(RequestOptions.errorOf(R.drawable.default_photo))
                .into(photoView);
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        photoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                new AlertDialog.Builder(PhotoActivity.this)
                        .setItems(new String[]{"保存图片", "取消"}, new PhotoDialogClickListener(PhotoActivity.this))
                        .show();
                // Returning true consumes the long press, so the tap listener's finish does not
                // also run.
                return true;
            }
        });
    }

    /**
     * What Glide loads for a picture address: URLs (http, https, content, file, data) as they are,
     * an existing absolute file path as that file, anything else as a server path under
     * AppConfig.imageBaseUrl, e.g. "/uploads/a.jpg" becomes imageBaseUrl + "uploads/a.jpg".
     */
    static Object imageSource(String path) {
        if (path == null) {
            return "";
        }
        String value = path.trim();
        // Locale.ROOT keeps the scheme check independent of the device language.
        String lower = value.toLowerCase(Locale.ROOT);
        if (lower.startsWith("http://") || lower.startsWith("https://") || lower.startsWith("content://")
                || lower.startsWith("file://") || lower.startsWith("data:")) {
            return value;
        }
        File file = new File(value);
        // Only an absolute path that exists counts as a file. A missing "/x/a.jpg" falls through
        // and becomes imageBaseUrl + "x/a.jpg", and "photos/a.jpg" becomes imageBaseUrl +
        // "photos/a.jpg".
        if (file.isAbsolute() && file.exists()) {
            return file;
        }
        if (value.startsWith("/")) {
            value = value.substring(1);
        }
        // If the base URL is null, the bare relative path is loaded.
        return (AppConfig.imageBaseUrl == null ? "" : AppConfig.imageBaseUrl) + value;
    }

    /** Saves the picture on screen to the album; before Android 10 it asks for storage first. */
    void saveImage() {
        // The drawable is null until Glide has set one, so a long press during loading only shows
        // the wait toast.
        Drawable drawable = photoView == null ? null : photoView.getDrawable();
        Bitmap bitmap = toBitmap(drawable);
        if (bitmap == null) {
            ToastUtils.show("图片尚未加载完成");
            return;
        }
        // From Android 10 (Q) this MediaStore insert needs no write permission, so the check
        // applies only below it. The method returns here, and the save resumes once the permission
        // is granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_STORAGE);
            return;
        }
        String uri = null;
        try {
            // insertImage returns the new content URI string, or null on failure. An exception
            // also leaves uri null, so both cases show "保存失败". The millisecond suffix gives
            // repeated saves distinct titles.
            uri = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap,
                    "onbus_" + System.currentTimeMillis(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ToastUtils.show(uri == null ? "保存失败" : "已保存到相册");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_WRITE_STORAGE) {
            return;
        }
        // An empty grantResults, as when the request is cancelled, is treated as a denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            saveImage();
        } else {
            ToastUtils.show("没有存储权限，无法保存图片");
        }
    }

    private static Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // Drawables without an intrinsic size report -1 (a ColorDrawable, for example), so no
        // bitmap can be sized and the save reports it as not loaded.
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
