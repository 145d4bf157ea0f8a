/*
 * Shows a tree flattened into a JsonArray, one row per node, and draws each row's indent columns,
 * icons and connector lines from the node's depth, tree, state, last and indexes fields. Each
 * holder measures its click area once and uses that width for every indent column. bindItem
 * removes indents left by a recycled row before it adds new ones. Taps on a parent's click area or
 * on any name, and long presses on a name, pass the position stored in the tag to the listeners;
 * the adapter itself changes no node.
 */
package com.yc.onbus.erp.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.api.JsonUtils;

/**
 * 功    能：带层级的树 Adapter
 */
public class TreeAdapter extends RecyclerView.Adapter<TreeAdapter.TreeViewHolder> {

    /**
     * Nodes in display order; last is read on every row and indexes on the rows scanned, both
     * without null checks.
     */
    private JsonArray items;
    private Context context;
    int selectedPosition;
    int selectedTag;

    ItemClickListener clickListener;
    ItemLongClickListener longClickListener;

    /**
     * Keeps the caller's array rather than a copy, so replaceItems changes that array too.
     */
    public TreeAdapter(Context context,JsonArray items) {
        super();
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setListClick(ItemClickListener listener) {
        this.clickListener = listener;
    }

    public void setListLongClick(ItemLongClickListener listener) {
        this.longClickListener = listener;
    }

    @Override
    public TreeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recyler_tree_adapterlayout,parent,false);
        return new TreeViewHolder(view);
    }

    /**
     * Empties the array in place and then refills it, so passing the adapter's own array leaves it
     * empty. No change notice is sent, so the list redraws only after a notify call.
     */
    public void replaceItems(JsonArray items) {
        while (this.items.size() > 0) {
            this.items.remove(0);
        }
        this.items.addAll(items);
    }

    @Override
    public void onBindViewHolder(TreeViewHolder holder, int position) {
        holder.bindItem(position);
    }

    public class TreeViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        private FrameLayout clickArea;
        private ImageView expandIcon;
        private ImageView collapseIcon;

        private LinearLayout indentContainer;
        private TextView upperLineText;
        private TextView lowerLineText;
        private TextView leafLabel;
        private int measuredWidth;//首层树缩进宽度
        private LinearLayout leafLayout;//子节点placeholder
        public TreeViewHolder(View itemView) {
            super(itemView);
            indentContainer = itemView.findViewById(R.id.indent_container);
            nameText = itemView.findViewById(R.id.name_text);
            expandIcon = itemView.findViewById(R.id.expand_icon);
            collapseIcon = itemView.findViewById(R.id.collapse_icon);
            clickArea = itemView.findViewById(R.id.click_area);
            leafLayout = itemView.findViewById(R.id.leaf_layout);
            upperLineText = itemView.findViewById(R.id.upper_line_text);
            leafLabel = itemView.findViewById(R.id.leaf_label);
            lowerLineText = itemView.findViewById(R.id.lower_line_text);
            //measure click area
            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            clickArea.measure(widthMeasureSpec, heightMeasureSpec);
            // The width comes from measuring the click area with no size limit; if that gives 0,
            // each indent column is 75 pixels wide instead.
            this.measuredWidth = clickArea.getMeasuredWidth();
        }

        /**
         * Holders are reused across nodes, so each branch below sets the state of every view it
         * touches again.
         */
        public void bindItem(int position) {
            JsonObject item = items.get(position).getAsJsonObject();
            // A node is open unless state is exactly "closed", so a missing state counts as open;
            // it has children whenever the tree key is present, and depth defaults to 0.
            boolean isOpen = !JsonUtils.getString(item.get("state"),"").equals("closed");
            boolean hasChild = item.get("tree") != null;
            int depth = JsonUtils.getInt(item.get("depth"),0);
            if(hasChild){
                collapseIcon.setVisibility(View.VISIBLE);
                leafLayout.setVisibility(View.INVISIBLE);
                leafLabel.setVisibility(View.INVISIBLE);
                if (isOpen) {
                    collapseIcon.setImageResource(R.drawable.ic_indeterminate_checkbox_parent);
                    expandIcon.setImageResource(R.drawable.ic_expand_more_black_24dp);
                } else {
                    collapseIcon.setImageResource(R.drawable.ic_add_border_black_24dp);
                    expandIcon.setImageResource(R.drawable.ic_chevron_right_green_24dp);
                }
                // Only parents get the click-area listener; for leaves it is cleared, so a
                // recycled row does not keep a parent's listener.
                clickArea.setOnClickListener(itemClickListener);
            }else{
                collapseIcon.setVisibility(View.INVISIBLE);
                leafLayout.setVisibility(View.VISIBLE);
                leafLabel.setVisibility(View.VISIBLE);
                expandIcon.setImageResource(R.drawable.ic_expand_24dp);
                clickArea.setOnClickListener(null);
            }
            // The container starts with 3 base children. Indents left from an earlier bind are
            // removed first, so indents are prepended onto exactly those 3.
            int size = indentContainer.getChildCount();
            for (int k = 3; k < size; k++) {
                indentContainer.removeViewAt(0);
            }
            size = indentContainer.getChildCount();
            // Nodes at depth 0 or 1 get no indent, and deeper nodes get depth minus 1 columns.
            // Example: depth 3 adds two columns, each inserted at index 0, so the i == 1 column
            // ends up next to the base children.
            if(depth>1){
                if(size==3){
                    // Scans back for an earlier row whose indexes string is shorter than this
                    // node's and whose last is 1; if one is found, the nearest indent column is a
                    // plain color instead of a vertical line. Example: length 6 here against an
                    // earlier length 3 with last 1 gives true.
                    boolean isSiblingAfterChildren = false;
                    if(position>0){
                        JsonElement indexes = item.get("indexes");
                        String indexStr = indexes.getAsString();
                        for(int j=position-1;j>=0;j--){
                            if(j>=0){
                                JsonObject brotherItem = items.get(j).getAsJsonObject();
                                JsonElement indexes2 = brotherItem.get("indexes");
                                String indexStr2 = indexes2.getAsString();
                                int brotherIsLast = brotherItem.get("last").getAsInt();
                                if(!TextUtils.isEmpty(indexStr2) && !TextUtils.isEmpty(indexStr)){
                                    if(indexStr2.length()<indexStr.length() && brotherIsLast==1){
                                        isSiblingAfterChildren = true;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    for(int i=1;i<depth;i++){
                        TextView indentView = new TextView(context);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        if(measuredWidth!=0){
                            layoutParams.width = measuredWidth;
                        }else{
                            layoutParams.width = 75;
                        }
                        indentView.setLayoutParams(layoutParams);
                        if(i==1){
                            if(isSiblingAfterChildren){
                                indentView.setBackgroundColor(context.getResources().getColor(R.color.sync_down_color));
                            }else{
                                indentView.setBackground(context.getResources().getDrawable(R.drawable.tree_vertical_line));
                            }
                        }else{
                            indentView.setBackground(context.getResources().getDrawable(R.drawable.tree_vertical_line));
                        }
                        indentView.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
                        indentContainer.addView(indentView,0);
                    }
                }
            } else {
                if(size > 3) {
                    for (int j = 3;j < size;j++){
                        indentContainer.removeViewAt(0);
                    }
                }
            }
            // Last nodes hide both connector lines.
            boolean isLast = item.get("last").getAsInt()==1;
            if(isLast){
                upperLineText.setVisibility(View.INVISIBLE);
                lowerLineText.setVisibility(View.INVISIBLE);
            }else{
                upperLineText.setVisibility(View.VISIBLE);
                lowerLineText.setVisibility(View.VISIBLE);
            }
            nameText.setText(JsonUtils.getString(item.get("name"),""));

            // Both views carry the position at bind time, and the shared listeners below read it
            // back; a row that moves without a rebind reports its old position.
            clickArea.setTag(position);
            nameText.setTag(position);

            nameText.setOnClickListener(itemClickListener);
            nameText.setOnLongClickListener(itemLongClickListener);
            nameText.setOnTouchListener(itemTouchListener);
        }
    }

    /**
     * The tag is cast to int, so this listener only works on views tagged in bindItem; with no
     * clickListener set the click is dropped.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tagObj = v.getTag();
            if(tagObj != null){
                int position = (int)tagObj;
                if(clickListener != null){
                    clickListener.onItemClick(position);
                }
            }
        }
    };

    /**
     * Returning false lets the touch still reach the name's click and long-click handling.
     */
    private View.OnTouchListener itemTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return false;
        }
    };

    private View.OnLongClickListener itemLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            Object tagObj = v.getTag();
            if(tagObj != null){
                int position = (int)tagObj;
                if(longClickListener != null){
                    longClickListener.onItemLongClick(position, v, 0, 0);
                }
            }
            // Returning true consumes the long press even when no longClickListener is set, so
            // Android does not also fire a click for it.
            return true;
        }
    };
}
