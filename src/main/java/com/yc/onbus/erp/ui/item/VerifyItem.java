/*
 * A grid tile showing one form's icon, name and pending count; VerifyItemParentFilterType creates
 * one per form entry and fills it through bindData. The one-argument constructor inflates the
 * layout and keeps the context that bindData later hands to Glide.
 */
package com.yc.onbus.erp.ui.item;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.base.AppConfig;

public class VerifyItem
        extends LinearLayout {

    private FrameLayout container;
    private ImageView  icon;
    private TextView   titleView;
    private TextView   badge;
    private Context    context;

    public VerifyItem(Context context) {
        super(context);
        this.context = context;
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflating with attachToRoot true places the layout's views inside this LinearLayout,
        // which is why the findViewById calls below find them.
        LayoutInflater.from(context)
                      .inflate(R.layout.verify_item, this, true);
        container = findViewById(R.id.item_container);
        icon = findViewById(R.id.item_icon);
        titleView = findViewById(R.id.item_title);
        badge = findViewById(R.id.item_badge);
    }

    public void setClickListener(View.OnClickListener listener) {
        // A null listener leaves any earlier listener on the inner container in place.
        if (listener != null) {
            container.setOnClickListener(listener);
        }
    }

    public VerifyItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerifyItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bindData(String iconUrl, String title, String pendingCountStr) {
        RequestOptions reqOpts = new RequestOptions()
                .placeholder(R.drawable.default_pic);
        // The icon path is appended to the API base URL; the placeholder stays while loading and
        // if the load fails.
        Glide.with(context)
             .load(AppConfig.apiBaseUrl + iconUrl)
             .apply(reqOpts)
             .into(icon);

        // An empty title keeps whatever text the view already had.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        // Empty text or "0" hides the badge. Otherwise the text is shown as given; a value that
        // fails to parse leaves count at 0, so "5a" stays on the badge as "5a".
        if (TextUtils.isEmpty(pendingCountStr) || pendingCountStr.equals("0")) {
            badge.setVisibility(View.GONE);
        } else {
            int count = 0;
            badge.setText(pendingCountStr);
            try {
                count = Integer.valueOf(pendingCountStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (count > 999) {
                badge.setText("99+");
            }
            badge.setVisibility(View.VISIBLE);
        }
    }
}
