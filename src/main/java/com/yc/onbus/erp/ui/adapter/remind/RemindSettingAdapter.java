/*
 * Lists reminder settings from a JsonArray, one row per object, showing its formName and a toggle
 * button that is selected when isShow is 1. setItems replaces the rows in place and refreshes the
 * list. bind reads each object and passes the holder, the object, the parsed flag and the position
 * to an AuditLogObserver set on the toggle. items and clickListener are package-private, and the
 * holder's adapter field lets classes in this package reach them.
 */
package com.yc.onbus.erp.ui.adapter.remind;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.tools.StringUtils;

public class RemindSettingAdapter extends RecyclerView.Adapter<RemindSettingAdapter.RemindSettingViewHolder> {
    private Context context;
    /**
     * Created at declaration, so getItemCount and bind work before any setItems call.
     */
    JsonArray items = new JsonArray();
    OnSettingClickListener clickListener;

    public RemindSettingAdapter(Context context) {
        this.context = context;
    }

    public interface OnSettingClickListener {
        void onClick(JsonObject object);
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    public void setOnClickListener(OnSettingClickListener listener) {
        this.clickListener = listener;
    }

    public void setItems(JsonArray array) {
        // A null array leaves the current rows in place, while an empty array clears them.
        if (array == null) {
            return;
        }
        if (items == null) {
            items = new JsonArray();
        }
        // Removes the old elements from the same instance instead of replacing it, then appends
        // the new ones.
        while (items.size() > 0) {
            items.remove(0);
        }
        items.addAll(array);
        notifyDataSetChanged();
    }


    @Override
    public RemindSettingViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_remind_setting_layout, viewGroup, false);
        RemindSettingViewHolder viewHolder = new RemindSettingViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RemindSettingViewHolder remindSettingViewHolder, int position) {
        if (remindSettingViewHolder == null) {
            return;
        }
        remindSettingViewHolder.bind(position);
    }

    class RemindSettingViewHolder extends RecyclerView.ViewHolder {
        final RemindSettingAdapter adapter = RemindSettingAdapter.this;
        private TextView nameText;
        private Button toggleButton;

        public RemindSettingViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.item_remind_setting_name_text);
            toggleButton = itemView.findViewById(R.id.item_remind_setting_toggle_btn);
        }

        public void bind(int position) {
            // A position past the end or a non-object element returns without touching the views.
            if (items == null) {
                return;
            }
            if (items.size() <= position) {
                return;
            }
            JsonElement element = items.get(position);
            if (element == null) {
                return;
            }
            if (!element.isJsonObject()) {
                return;
            }
            JsonObject o = element.getAsJsonObject();
            if (o == null) {
                return;
            }
            String name = StringUtils.jsonToString(o.get("formName"));
            nameText.setText(name);
            int isShowed;
            // If isShow is missing or cannot be read as an int, the lookup throws and the catch
            // sets 0, so the toggle shows unselected.
            try {
                JsonElement el = o.get("isShow");
                isShowed = el.getAsInt();
            } catch (Exception e) {
                isShowed = 0;
                e.printStackTrace();
            }
            if (isShowed == 1) {
                toggleButton.setSelected(true);
            } else {
                toggleButton.setSelected(false);
            }
            // A new listener is made on every bind so it carries this row's object, flag and
            // position.
            toggleButton.setOnClickListener(new AuditLogObserver(this, o, isShowed, position));
        }
    }
}
