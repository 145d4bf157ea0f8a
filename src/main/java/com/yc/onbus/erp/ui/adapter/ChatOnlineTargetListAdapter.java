/*
 * Lists chat target users by name in a RecyclerView and marks those found in a separate selected
 * list with a check mark and a highlight color. replaceTargets and replaceSelectedTargets copy the
 * given lists into the adapter's own lists. Only replaceTargets triggers a redraw, so after
 * changing only the selection the caller must refresh the adapter for the marks to update. Each
 * fully bound row stores its position as the layout's tag and shares one click listener built with
 * this adapter.
 */
package com.yc.onbus.erp.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yc.onbus.erp.R;
import com.yc.onbus.erp.bean.ChatTargetBean;

import java.util.ArrayList;
import java.util.List;

public class ChatOnlineTargetListAdapter extends RecyclerView.Adapter<ChatOnlineTargetListAdapter.TargetViewHolder> {

    /**
     * Package-visible so listener classes constructed with this adapter can read the rows.
     */
    List<ChatTargetBean> targets;
    private Context context;
    private List<ChatTargetBean> selectedTargets;
    /**
     * One instance shared by every row; rows are told apart by the Integer position tag set in
     * bindData.
     */
    private View.OnClickListener clickListener = new TargetClickListener(this);
    ItemClickListener listClickListener;

    private View.OnLongClickListener longClickListener = new TargetLongClickListener(this);
    ItemLongClickListener listLongClickListener;

    /**
     * Touch point kept package-visible for listener classes that receive this adapter.
     */
    int touchX;
    int touchY;

    public ChatOnlineTargetListAdapter(Context c) {
        this.context = c;
        this.targets = new ArrayList<>();
        this.selectedTargets = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        if (targets == null) {
            return 0;
        }
        return targets.size();
    }

    public void setListClick(ItemClickListener l) {
        this.listClickListener = l;
    }

    public void setListLongClick(ItemLongClickListener l) {
        this.listLongClickListener = l;
    }

    public void replaceTargets(List<ChatTargetBean> targets) {
        if (this.targets != null) {
            this.targets.clear();
            this.targets.addAll(targets);
            notifyDataSetChanged();
        }
    }

    /**
     * Copies the selection without notifying. bindData matches rows with contains, so
     * ChatTargetBean equality decides which rows get the check mark.
     */
    public void replaceSelectedTargets(List<ChatTargetBean> selects) {
        if (this.selectedTargets != null) {
            this.selectedTargets.clear();
            this.selectedTargets.addAll(selects);
        }
    }

    @Override
    public TargetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_chat_person, parent, false);
        return new TargetViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TargetViewHolder holder, int position) {
        holder.bindData(position);
    }

    public class TargetViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout layout;
        private TextView nameView;

        public TargetViewHolder(View view) {
            super(view);
            layout = view.findViewById(R.id.item_chat_person_layout);
            nameView = view.findViewById(R.id.item_chat_person_text_name);
        }

        public void bindData(int position) {
            // Positions past the end return early and leave the recycled row's earlier content in
            // place.
            if (targets.size() <= position) {
                return;
            }

            ChatTargetBean user = targets.get(position);
            if (user == null) {
                return;
            }

            String userName = user.getUserName();
            String userCode = user.getUserCode();

            // Rows missing either the name or the code are cleared and return without a tag or
            // click listener.
            if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(userCode)) {
                nameView.setText(userName);
                nameView.setTextColor(context.getResources().getColor(R.color.black_333333));
                layout.setTag(null);
                layout.setOnClickListener(null);
                return;
            }

            // Selected rows get a tab-padded check mark and the blue color. All other rows reset
            // their text and color, which is needed because a recycled row may still show an
            // earlier selection.
            if (selectedTargets != null) {
                if (selectedTargets.contains(user)) {
                    String show = userName + "\t\t√";
                    nameView.setText(show);
                    int color = context.getResources().getColor(R.color.atb_color_0E69FD);
                    nameView.setTextColor(color);
                } else {
                    nameView.setText(userName);
                    int color = context.getResources().getColor(R.color.black_333333);
                    nameView.setTextColor(color);
                }
            } else {
                nameView.setText(userName);
                int color = context.getResources().getColor(R.color.black_333333);
                nameView.setTextColor(color);
            }


            // Holds the row position for the shared click listener to read back.
            layout.setTag(new Integer(position));
            layout.setOnClickListener(clickListener);
        }
    }
}
