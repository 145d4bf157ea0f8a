/*
 * Shows a list of items, each filled with prebuilt DataPropertiesLinearNew views that are taken
 * from rows at the item's position and moved into the item's container. The item count comes from
 * the data array, while rows only supplies views for positions it has an entry for. Every bound
 * container and select button is tagged with its position, and a small set of shared listeners
 * reads that tag back to report taps and long presses through ItemClickListener and
 * ItemLongClickListener. When showSelectButton is on, each item's select button is marked if its
 * position appears in selectedPositions.
 */
package com.yc.onbus.erp.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.ui.view.DataPropertiesLinearNew;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FormType18ListAdapterNew extends RecyclerView.Adapter<FormType18ListAdapterNew.FormType18ViewHolder> {
    private Context context;

    /**
     * Only its size is read here: it decides how many items the list reports, independently of how
     * many entries rows has.
     */
    private JsonArray data;

    /**
     * One list of views per item position; bindItem moves the views for a position into that
     * item's container, so each view has at most one parent at a time.
     */
    private List<List<DataPropertiesLinearNew>> rows;

    private DataPropertiesLinearNew.ActionListener executeListener;

    private DataPropertiesLinearNew.LoadListener progressListener;

    /**
     * Read only when a view holder is created, so holders made before a change keep the visibility
     * they were built with.
     */
    private boolean showSelectView;
    boolean isAutoSalary;

    private FormType18SelectButtonListener selectButtonListener;

    //额外数据
    private JsonObject extraData;
    //下拉框选项数据
    private Map<String , List<SelectDataBean>> selectData;

    /**
     * When true, each item shows its select button, and the button's selected state comes from
     * whether the position is in selectedPositions.
     */
    private boolean showSelectButton;

    private List<Integer> selectedPositions;

    public FormType18ListAdapterNew(Context context) {
        this.context = context;


        this.data = new JsonArray();
        showSelectView = false;
        isAutoSalary=true;
        selectData=new HashMap<>();
        extraData=new JsonObject();

        showSelectButton = false;
        selectedPositions = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    ItemClickListener clickListener;
    public void setListClick(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }
    ItemLongClickListener longClickListener;
    public void setListLongClick(ItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    /**
     * Passed unchanged to the long-click listener as its last two arguments.
     */
    int columnCount, rowCount;

    /**
     * 设置执行监听
     */
    public void setOnExecuteListener(DataPropertiesLinearNew.ActionListener listener){
        this.executeListener = listener;
    }

    /**
     * 设置进度监听
     */
    public void setOnProgressListener(DataPropertiesLinearNew.LoadListener progressListener){
        this.progressListener = progressListener;
    }

    /**
     * 设置选择框点击监听
     */
    public void setOnSelectButtonClickListener(FormType18SelectButtonListener listener){
        this.selectButtonListener = listener;
    }

    @Override
    public FormType18ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        return new FormType18ViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_forum_type18_new, parent, false));
    }

    @Override
    public void onBindViewHolder(FormType18ViewHolder holder, int position) {
        holder.bindItem(position);
    }

    public class FormType18ViewHolder extends RecyclerView.ViewHolder{

        private LinearLayout rowContainer;
        private TextView indexText;

        private View selectView;

        private LinearLayout selectButton;

        public FormType18ViewHolder(View itemView) {
            super(itemView);
            rowContainer = (LinearLayout) itemView.findViewById(R.id.layout_container);
            indexText = (TextView) itemView.findViewById(2131297945);

            selectView = itemView.findViewById(R.id.v_select);
            selectButton = (LinearLayout) itemView.findViewById(2131297700);

            if (showSelectView) {
                selectView.setVisibility(View.VISIBLE);
            }else {
                selectView.setVisibility(View.GONE);
            }
        }

        public void bindItem(int position) {
            // Views are moved in only when rows has an entry for this position; otherwise the
            // container is left as it was.
            if (rows!=null&&rows.size()>position) {
                    indexText.setVisibility(View.GONE);
                    // Clears views from an earlier binding, since holders are reused for other
                    // positions.
                    rowContainer.removeAllViews();
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                List<DataPropertiesLinearNew>rowlList= rows.get(position);
                if (rowlList!=null&&rowlList.size()>0){
                    for (DataPropertiesLinearNew item:rowlList){
                        if (item==null){
                            continue;
                        }
                        // A view can have only one parent, and addView throws
                        // IllegalStateException for a child that is still attached elsewhere. A
                        // view still held by another holder's container is therefore detached
                        // first.
                        ViewGroup p= (ViewGroup) item.getParent();
                        if (p!=null&&p instanceof ViewGroup){
                            p.removeView(item);
                        }
                        // A failure while adding one view is printed and the loop moves on to the
                        // next view.
                        try {
                            rowContainer.addView(item, params);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }

            }
            indexText.setText("第" + (position + 1) + "个数据");

            // The position tag is how the shared listeners below learn which item was touched.
            rowContainer.setTag(position);
            rowContainer.setOnClickListener(itemClickListener);
            rowContainer.setOnLongClickListener(itemLongClickListener);
            rowContainer.setOnTouchListener(itemTouchListener);
            // Reset first because this holder may have last shown a selected item.
            selectButton.setSelected(false);
            if (showSelectButton) {
                selectButton.setVisibility(View.VISIBLE);
                selectButton.setTag(position);
                selectButton.setOnClickListener(itemClickListener);
                boolean selected = false;
                if (selectedPositions != null) {
                    // Linear search of the selection; for example, with selectedPositions [2, 5]
                    // and position 5 the button ends up selected.
                    for (Integer index : selectedPositions) {
                        if (index == position) {
                            selected = true;
                            break;
                        }
                    }
                }
                selectButton.setSelected(selected);
            }else {
                selectButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shared by every row container and select button; both call onItemClick with the tagged
     * position.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (clickListener == null) {
                return;
            }
            if (v == null) {
                return;
            }

            if (v.getTag() == null) {
                return;
            }
            int tag = (int) v.getTag();
            clickListener.onItemClick(tag);
        }
    };
    /**
     * Returns true only when a listener received the event, which consumes the press so no click
     * follows. The tag supplies the position.
     */
    private View.OnLongClickListener itemLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if (longClickListener == null) {
                return false;
            }
            if (v == null) {
                return false;
            }

            if (v.getTag() == null) {
                return false;
            }
            int tag = (int) v.getTag();
            longClickListener.onItemLongClick(tag, v, rowCount, columnCount);
            return true;
        }
    };

    /**
     * Requests focus on the touched view and returns false, so the touch still goes on to the
     * click and long-click handling.
     */
    private View.OnTouchListener itemTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (v == null) {
                return false;
            }

            v.requestFocus();
            return false;
        }
    };

    /**
     * Declares no methods; the listener passed to setOnSelectButtonClickListener is only stored.
     */
    public interface FormType18SelectButtonListener {
    }
}
