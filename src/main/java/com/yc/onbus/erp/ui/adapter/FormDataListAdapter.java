/*
 * Shows a JsonArray of form records, one card per element, whose content is laid out from the
 * master-slave field settings in functionSetting. For each card, bind collects the row numbers of
 * the fields that can be placed and builds one DataPropertiesLinearNew line per row, from 1 up to
 * the highest row. Those lines share the adapter's selectDataMap, formData, multi-select flag and
 * callbacks. Multi-select mode adds a select marker to each card, ticked when the card's position
 * appears in selectedPositions. setFunctionSetting must run before the first bind, because bind
 * reads functionSetting without checking it.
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

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.tools.LogUtils;
import com.yc.onbus.erp.ui.view.DataPropertiesLinearNew;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FormDataListAdapter extends RecyclerView.Adapter<FormDataListAdapter.FormViewHolder> {
    private Context context;
    private JsonArray dataArray;
    public FunctionSettingBean functionSetting;
    //解析好的数据集合
    private Map<String, List<SelectDataBean>> selectDataMap;
    //表单数据
    private JsonObject formData;
    //是否为多选模式
    private boolean multiSelectMode;
    //选中的位置
    private List<Integer> selectedPositions;
    ItemClickListener listClickListener;
    ItemLongClickListener listLongClickListener;
    private View.OnClickListener itemClickListener = new AdapterItemClickListener(this);
    private View.OnLongClickListener itemLongClickListener = new FormDataLongClickListener(this);
    private View.OnTouchListener itemTouchListener = new FormDataTouchListener(this);
    private DataPropertiesLinearNew.ActionListener onExecuteListener;
    int posX;
    int posY;
    private DataPropertiesLinearNew.LoadListener onProgressListener;


    public FormDataListAdapter(Context ctx, JsonArray array){
        this.context = ctx;
        this.dataArray = array;
        selectDataMap = new HashMap<>();
        formData = new JsonObject();
        multiSelectMode = false;
        selectedPositions = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        // dataArray comes straight from the constructor and is never replaced, so it must not be
        // null.
        return dataArray.size();
    }

    public void setListClick(ItemClickListener listener){
        this.listClickListener = listener;
    }

    public void setListLongClick(ItemLongClickListener listener){
        this.listLongClickListener = listener;
    }

    //设置执行事件的监听
    public void setOnExecuteListener(DataPropertiesLinearNew.ActionListener listener){
        onExecuteListener = listener;
    }

    public void setOnProgressListener(DataPropertiesLinearNew.LoadListener progressListener){
        onProgressListener = progressListener;
    }

    @Override
    public FormViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_main_form_list_15, parent,false);
        return new FormViewHolder(v);
    }

    /**
     * 设置是否为多选模式
     * */
    public void setMultiSelectMode(boolean multiSelect){
        multiSelectMode = multiSelect;

        // Leaving multi-select discards any selection, so entering the mode again starts with
        // nothing ticked.
        if(!multiSelectMode){
            //非多选模式就清空选中数据
            if(selectedPositions != null){
                selectedPositions.clear();
            }else {
                selectedPositions = new ArrayList<>();
            }
        }

        notifyDataSetChanged();
    }

    //设置选中的位置集合
    public void setSelectedPositions(List<Integer> poss, int startPos){
        // The selection is replaced, not merged; poss must be non-null.
        if(selectedPositions != null){
            selectedPositions.clear();
        }else {
            selectedPositions = new ArrayList<>();
        }

        selectedPositions.addAll(poss);

        // A negative startPos refreshes every row, while any other value redraws only that single
        // position (for example, after one card was toggled).
        if(startPos < 0){
            notifyDataSetChanged();
        }else {
            notifyItemChanged(startPos);
        }
    }


    //设置解析好的选择数据
    public void setSelectDataMap(Map<String, List<SelectDataBean>> selectDataMap) {
        // Entries are copied into the adapter's own map, so the map object shared with the row
        // lines stays the same and the caller's map is not kept.
        if(this.selectDataMap != null){
            this.selectDataMap.clear();
            this.selectDataMap.putAll(selectDataMap);

            notifyDataSetChanged();
        }
    }

    public void setFormData(JsonObject formData) {
        if(formData == null){
            return;
        }

        if(this.formData == null){
            this.formData = new JsonObject();
        }

        // A deep copy keeps later edits to the caller's object from changing what the cards show.
        this.formData = formData.deepCopy();

        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(FormViewHolder holder, int position) {
        holder.bind(position);

        // Logs each bind with its position.
        LogUtils.log("FormType15ListAdapter","---------onBindViewHolder FormType15ListAdapter--------:" + position);
    }


    public class FormViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout container;
        private TextView countText;
        private LinearLayout selectLayout;

        public FormViewHolder(View itemView) {
            super(itemView);

            container = (LinearLayout)itemView.findViewById(R.id.data_linear_content_item);
            countText = (TextView)itemView.findViewById(R.id.text_main_list_number_item);
            selectLayout = (LinearLayout)itemView.findViewById(R.id.layout_main_item_select_15);
        }

        public void bind(int position){
            // Each element is expected to be a JSON object; any other element type makes
            // getAsJsonObject throw.
            JsonObject dataObj = dataArray.get(position).getAsJsonObject();

            List<Integer> rows = new ArrayList<>();
            // Collects the row numbers of the fields that can be placed on a card, and skips those
            // that cannot.
            for (int i = 0; i < functionSetting.getMasterSlaveList().size(); i++) {
                String row = functionSetting.getMasterSlaveList().get(i).getApprowno();//行
                String col = functionSetting.getMasterSlaveList().get(i).getAppcolno();//列
                String len = functionSetting.getMasterSlaveList().get(i).getApplength(); //长度
                String hei = functionSetting.getMasterSlaveList().get(i).getAppheight(); //高度
                String show = functionSetting.getMasterSlaveList().get(i).getAppvisible();//是否显示
                String label = functionSetting.getMasterSlaveList().get(i).getApphidelabel();//是否隐藏标签

                // A field is skipped if its row, column, length or height is empty or the literal
                // string "null", or if its head flag is not 0.
                if (TextUtils.isEmpty(col) || col.equals("null") || TextUtils.isEmpty(hei) || hei.equals("null") || TextUtils.isEmpty(len) || len.equals("null") || TextUtils.isEmpty(row) || row.equals("null") ||
                        functionSetting.getMasterSlaveList().get(i).getHeadflag() != 0) {
                    continue;
                }

                // A row value that is not an integer makes parseInt throw out of bind.
                rows.add(Integer.parseInt(row));
            }

            if(rows.size() > 0){
                countText.setVisibility(View.GONE);

                container.removeAllViews();
                LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                // Lines are built for every row from 1 to the highest row found, so fields only on
                // rows 1 and 3 still produce three lines, including one for row 2.
                int maxRow = Collections.max(rows);
                for(int i=1;i<=maxRow;i++){
                    // The row index i tells each line which fields to show; the 15 and the boolean
                    // flags are passed through unchanged.
                    DataPropertiesLinearNew dataProperties = new DataPropertiesLinearNew(context,functionSetting,i,dataObj,true,true,false,onExecuteListener,selectDataMap,15,formData,null,multiSelectMode,null,onProgressListener);

                    //设置事件
                    dataProperties.setItemClickListener(position,itemClickListener);
                    dataProperties.setItemLongClickListener(itemLongClickListener);
                    dataProperties.setItemTouchListener(itemTouchListener);

                    container.addView(dataProperties,param1);
                }
            }

            // The label "第N个数据" uses a 1-based number, so position 0 reads "第1个数据"; it is hidden
            // above whenever any field row was laid out.
            String countDesc = "第" + (position + 1) + "个数据";
            countText.setText(countDesc);
            container.setTag(position);
            container.setOnClickListener(itemClickListener);
            container.setOnLongClickListener(itemLongClickListener);
            container.setOnTouchListener(itemTouchListener);

            // Reset before the check because recycled holders may still show another card's
            // selection.
            selectLayout.setSelected(false);
            if(multiSelectMode){
                selectLayout.setVisibility(View.VISIBLE);
                selectLayout.setTag(position);
                selectLayout.setOnClickListener(itemClickListener);

                //是否选中
                if(selectedPositions != null){
                    // Linear scan of the selection; the first match ticks the marker.
                    for(int id:selectedPositions){
                        if(id == position){
                            selectLayout.setSelected(true);
                            break;
                        }
                    }
                }
            }else {
                selectLayout.setVisibility(View.GONE);
            }
        }
    }

    //设置功能设置
    public FunctionSettingBean setFunctionSetting(FunctionSettingBean functionBean){
        // A null argument stores an empty FunctionSettingBean rather than null; the stored bean is
        // returned either way.
        if(functionBean != null){
            functionSetting = functionBean;
        }else {
            functionSetting = new FunctionSettingBean();
        }

        return functionSetting;
    }
}
