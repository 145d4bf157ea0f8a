/*
 * Shows one help article passed in the launching intent. The "title" extra sets the header, or a
 * default title when empty. Each string in the "content" list becomes one view added in order to
 * contentLayout. A string starting with "http" becomes an ImageView that Glide loads from that
 * address; any other string becomes a black TextView, parsed as HTML on API 24 and later and shown
 * as plain text otherwise. Spacing and text size come from dimension resources passed through
 * DensityUtils.scale. loadData must assign contentLayout before initTipPopup builds the views.
 */
package com.yc.onbus.erp.ui.activity.help;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.tools.DensityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HelpDocDetailActivity extends BaseActivity {

    private LinearLayout contentLayout;

    /**
     * Builds the article body from the intent's string list; a null or empty list leaves the
     * layout as inflated.
     */
    private void initTipPopup() {
        ArrayList<String>  contentList = getIntent().getStringArrayListExtra("content");

        if(contentList != null && contentList.size() > 0){
            // Clears the layout first, so it holds only the items from this intent.
            contentLayout.removeAllViews();
            for(String content : contentList){
                try {
                    // Null or empty entries are skipped, so they leave no blank view.
                    if(TextUtils.isEmpty(content))
                        continue;
                    // The item type is chosen only by the "http" prefix. A text entry that happens
                    // to start with "http" is therefore treated as an image address.
                    if(content.startsWith("http")){
                        ImageView imageView = new ImageView(this);
                        LinearLayout.LayoutParams llp1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        float margin = 0;
                        try {
                            margin = getResources().getDimension(R.dimen.rsp_3);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        // If the dimension lookup fails, margin stays 0 before scaling.
                        margin = DensityUtils.scale(margin, 20);
                        // Images get doubled side and bottom spacing. With a scaled margin of 6,
                        // the margins are left 12, top 6, right 12 and bottom 12.
                        llp1.setMargins((int)(margin * 2), (int) margin, (int) (margin * 2), (int) (margin * 2));
                        imageView.setLayoutParams(llp1);
                        contentLayout.addView(imageView);

                        RequestOptions options = new RequestOptions()
                                .override(Target.SIZE_ORIGINAL)
                                .error(R.drawable.app_loading_failed);
                        // Glide ties the load to this activity's lifecycle and fills the
                        // full-width view; height wraps the loaded image.
                        Glide.with(this)
                                .load(content)
                                .into(imageView);
                    }else {
                        TextView tv_content = new TextView(this);
                        tv_content.setTextColor(Color.parseColor("#000000"));
                        float size = 0;
                        try {
                            size = getResources().getDimension(R.dimen.rsp_12);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        // The size is passed as a float, which TextView.setTextSize treats as sp;
                        // a failed lookup starts it at 0 before scaling.
                        tv_content.setTextSize(DensityUtils.scale(size, 16));
                        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        float margin = 0;
                        try {
                            margin = getResources().getDimension(R.dimen.rsp_3);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        margin = DensityUtils.scale(margin, 20);
                        // Text gets a doubled top gap and a quarter-size bottom gap. With margin
                        // 6, this gives left 6, top 12, right 6 and bottom 1, since 1.5 is cut to
                        // an int.
                        llp.setMargins((int) margin, (int) (margin * 2), (int) margin, (int) (margin / 4));
                        tv_content.setLayoutParams(llp);

                        Spanned spanned = null;
                        // FROM_HTML_MODE_COMPACT needs API 24, so older devices keep spanned null
                        // and show the raw string, tags included.
                        if(Build.VERSION.SDK_INT >= 24) {
                            spanned = Html.fromHtml(content, Html.FROM_HTML_MODE_COMPACT);
                        }
                        if(spanned != null){
                            tv_content.setText(spanned);
                        }else {
                            tv_content.setText(content);
                        }
                        contentLayout.addView(tv_content);
                    }
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_help_detail;
    }

    @Override
    public void initView() {

    }

    /**
     * Views are looked up here, and initTipPopup runs last because it needs contentLayout to be
     * assigned first.
     */
    @Override
    public void loadData() {
        ImageView top_back = findViewById(R.id.top_back);
        top_back.setOnClickListener(new DetailBackClickListener(HelpDocDetailActivity.this));
        String activity_title = getIntent().getStringExtra("title");
        // A missing or empty title extra falls back to a default title meaning "Details".
        if(TextUtils.isEmpty(activity_title)){
            activity_title = "详情";
        }

        TextView tv_title = findViewById(R.id.activity_title);
        tv_title.setText(activity_title);

        contentLayout = findViewById(R.id.contentLayout);

        initTipPopup();
    }

    @Override
    protected void fillSelectData(Map<String, List<SelectDataBean>> selectData, boolean isInitData) {

    }

    @Override
    protected void fillFormData(JsonObject formBean) {

    }
}
