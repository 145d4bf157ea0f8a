/*
 * Shows a list of remind panels, held as a Gson JsonArray, in a RecyclerView. Each panel is drawn
 * as a foldable form list backed by a nested RemindItemAdapter, or as a web-based line, bar or pie
 * chart. setData replaces the contents of the shared items array with a deep copy and redraws.
 * getItemViewType reads each panel's panelShowType and, for chart panels, the echarttype of the
 * first content entry; onCreateViewHolder maps that number to one of four holder classes. Each
 * holder's bindItem reads its panel from items by position at bind time. Chart holders install a
 * WebViewClient whose onPageFinished turns the panel's "list" series into a ChartOptionBuilder
 * option string and hands it to the chart view. Fold-icon and form-id taps leave through
 * OnRemindClickListener as strings. The adapter never rewrites "fold" itself, so a new fold state
 * reaches the views only through new data.
 */
package com.yc.onbus.erp.ui.adapter.remind;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.tools.DensityUtils;
import com.yc.onbus.erp.tools.StringUtils;
import com.yc.onbus.erp.tools.chart.ChartOptionBuilder;
import com.yc.onbus.erp.ui.custom.ChildRecyclerView;
import com.yc.onbus.erp.ui.view.EchartBarView;
import com.yc.onbus.erp.ui.view.EchartPieView;
import com.yc.onbus.erp.ui.view.EchartView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Extends the raw RecyclerView.Adapter type, so onBindViewHolder tells the holders apart by their
 * runtime class instead of by a typed holder parameter.
 */
public class RemindAdapter extends RecyclerView.Adapter {
    /**
     * Used to inflate every row layout and to look up the drawables, colors and dimensions applied
     * while binding.
     */
    private Context context;
    /**
     * Panel list shared by the adapter and every holder; holders index into it only when bound, so
     * a change made without a notify call would leave drawn rows out of step with it.
     */
    JsonArray items = new JsonArray();
    /**
     * Receives fold and form-id taps; it stays null until setOnClickListener gets a non-null
     * value, and every tap handler returns early while it is null.
     */
    OnRemindClickListener clickListener;
    /**
     * Given at construction; the form-list holder compares it with "0" to choose the fixed height
     * of a long open child list.
     */
    private String listType;

    public interface OnRemindClickListener {
        /**
         * Receives one of two strings: a bare form id from a form-id tap, or
         * "formId,formName,foldFlag,0" from a fold-icon tap. There the flag is the state being
         * asked for: "0" to open a folded panel, "1" to fold an open one.
         */
        void onItemSelected(String id);
        /**
         * Called when a link in a form-list panel's child list is tapped, with the child list's
         * four values: the linked form id, its key, the filter and the unid to mark as read.
         */
        void onItemDetailSelected(String id, String formId, String formType, String itemId);
    }

    /**
     * context and listType are kept for the adapter's whole life; items starts as an empty array,
     * so the list shows nothing until setData is called.
     */
    public RemindAdapter(Context context, String listType) {
        this.context = context;
        this.listType = listType;
    }

    /**
     * Returns 0 when items is null, otherwise the number of panels.
     */
    @Override
    public int getItemCount() {
        //内容项数量
        if (items != null && items.size() >= 0)
           return items.size();
        return 0;
    }

    // a chart panel (panelShowType 2) takes its view type from the "echarttype" of its first content entry
    @Override
    public int getItemViewType(int position) {

        // Resulting view types are 0 for a form list, otherwise the chart panel's echarttype.
        // onCreateViewHolder sends 1 and 4 to the line-chart holder, 2 to bar, 3 to pie, and every
        // other value, including 0, to the form-list holder.
        if (items == null) {
            return 0;
        } else {
            if (items != null && items.size() > position) {
                JsonElement element = items.get(position);
                if (element != null && element.isJsonObject()) {
                    JsonObject item = element.getAsJsonObject();
                    if (item == null)
                        return 0;
                    // A missing or non-numeric panelShowType throws inside the try, is logged, and
                    // leaves -1, which falls to the default case and gives type 0.
                    int panelShowType = -1;
                    try {
                        panelShowType = item.get("panelShowType").getAsInt();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // Example: {panelShowType: 2, content: [{echarttype: 3}]} gives 3, a pie
                    // holder; {panelShowType: 1} gives 0, a form-list holder.
                    switch (panelShowType) {
                        case 1:
                            return 0;
                        case 2:
                            {
                                // A chart panel whose content is missing, not an array or empty,
                                // or whose first entry is not an object or lacks a non-null
                                // echarttype, reaches the break and is drawn as a form list (type
                                // 0).
                                JsonElement contentList = item.get("content");
                                if (contentList == null || !contentList.isJsonArray())
                                    return 0;
                                JsonArray content = contentList.getAsJsonArray();
                                if (content == null || content.size() <= 0)
                                    return 0;
                                JsonElement section = content.get(0);
                                if (section != null && section.isJsonObject()) {
                                    JsonObject sectionItem = section.getAsJsonObject();
                                    if (sectionItem != null) {
                                        if (sectionItem.has("echarttype")) {
                                            JsonElement echarttypeElem = sectionItem.get("echarttype");
                                            if (echarttypeElem != null && !echarttypeElem.isJsonNull()) {
                                                // An echarttype that cannot be read as an int is
                                                // logged and gives 0.
                                                int et = 0;
                                                try {
                                                    et = echarttypeElem.getAsInt();
                                                } catch (Exception ex) {
                                                    ex.printStackTrace();
                                                }
                                                return et;
                                            }
                                        }
                                    }
                                }
                            }
                            break;
                        default:
                            return 0;
                    }
                }
            }
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each holder looks its panel up in items itself, so only the position is passed on.
        if (holder == null) return;
        if (holder instanceof FormViewHolder) {
            FormViewHolder fh = (FormViewHolder) holder;
            fh.bindItem(position);
        } else if (holder instanceof EchartViewHolder) {
            EchartViewHolder eh = (EchartViewHolder) holder;

            eh.bindItem(position);
        } else if (holder instanceof BarViewHolder) {
            BarViewHolder bh = (BarViewHolder) holder;

            bh.bindItem(position);
        } else if (holder instanceof PieViewHolder) {
            PieViewHolder ph = (PieViewHolder) holder;

            ph.bindItem(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        // Types 1 and 4 share the line-chart layout and holder; any value not matched here gets
        // the form-list layout.
        if (viewType == 1) {
            return new EchartViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_remindechart, parent, false));
        } else if (viewType == 2) {
            return new BarViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_bar, parent, false));
        } else if (viewType == 3) {
            return new PieViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_pie, parent, false));
        } else if (viewType == 4) {
            return new EchartViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_remindechart, parent, false));
        }

        View view = LayoutInflater.from(context).inflate(R.layout.layout_item_remind, parent, false);
        return new FormViewHolder(view);
    }

    /**
     * A null listener is ignored, so an existing listener cannot be cleared through this method.
     */
    public void setOnClickListener(OnRemindClickListener listener) {
        if (listener == null) return;
        this.clickListener = listener;
    }

    /**
     * Redraws one panel only when its view type is one of the chart types 1 to 4; form-list panels
     * (type 0) and positions outside items are left as they are. The type is read from the current
     * items, so a panel is judged by the data it holds now.
     */
    public void refreshItem(int position) {

        try {
                // Bounds are checked before getItemViewType, so notifyItemChanged only ever gets
                // an index inside items.
                if (items == null || items.size() <= position) return;
                if (position < 0) return;

                int type = getItemViewType(position);
                if (type == 1) {
                    this.notifyItemChanged(position);
                } else if (type == 2) {
                    this.notifyItemChanged(position);
                } else if (type == 3) {
                    notifyItemChanged(position);
                }
                else if (type == 4) {
                    notifyItemChanged(position);
                }

        } catch (Exception ex) {
            // Any exception from reading the type or notifying is logged and swallowed.
            ex.printStackTrace();
        }
    }

    /**
     * Refills the existing items array instead of replacing the reference, so the field keeps the
     * same object; a null argument leaves the current data untouched and sends no notification.
     */
    public void setData(JsonArray _items) {
        if (_items == null) return;
        if (items == null)
            items = new JsonArray();
        // Removes from the front until the array is empty, clearing it in place before the new
        // panels go in.
        while(true) {
            if (items.size() <= 0)
                break;
            items.remove(0);
        }
        // deepCopy detaches the adapter's panels from the caller's array, so later edits by the
        // caller show only after another setData.
        items.addAll(_items.deepCopy());
        notifyDataSetChanged();
    }

    /**
     * Holder for form-list panels: a title, a fold icon, a form-id label and a nested list. The
     * nested list's adapter is made once per holder and reused across binds.
     */
    class FormViewHolder extends RecyclerView.ViewHolder {
        final RemindAdapter adapter = RemindAdapter.this;

        private TextView title;
        private ChildRecyclerView childList;
        private TextView formIdView;
        private LinearLayout content;
        private RemindItemAdapter childAdapter;
        private ImageView foldIcon;

        public FormViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.tv_title);
            content = view.findViewById(R.id.ll_content);
            childList = view.findViewById(R.id.rv_grid_list);
            formIdView = view.findViewById(R.id.tv_form_id);
            foldIcon = view.findViewById(R.id.iv_fold_icon);

            // The nested adapter is created here, not in bindItem, so rebinding a recycled holder
            // only swaps its items, fold flag and click listener.
            childList.setLayoutManager(new LinearLayoutManager(context));
            childAdapter = new RemindItemAdapter(context);
            childList.setAdapter(childAdapter);

        }

        public void bindItem(int position) {

            // All of binding runs in one try. A panel without a "fold" key throws in getAsBoolean
            // after the title is set; the rest of the row then keeps what the recycled holder last
            // showed.
            try {
                if (items == null || items.size() <= position) return;

                JsonElement element = items.get(position);
                if (element == null || !element.isJsonObject())
                    return;
                final JsonObject item = element.getAsJsonObject();
                if (item == null)
                    return;

                String formName = StringUtils.asString(item.get("formName"));
                title.setText(formName);
                final String formId = StringUtils.asString(item.get("formId"));
                StringUtils.asString(item.get("formType"));
                // fold picks the collapsed or open icon, both tinted red below, and is also passed
                // to the child adapter as its collapsed flag.
                final boolean fold = item.get("fold").getAsBoolean();
                if (fold) {
                    foldIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.btn_folder_col));
                } else {
                    foldIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.btn_folder_open));
                }
                foldIcon.setColorFilter(context.getResources().getColor(R.color.red));
                childList.setIsFold(false);

                JsonElement  contentChild = item.get("content");

                // The child list's layout params are rebuilt on every bind, so a fixed height set
                // for a long list does not carry over to a recycled holder bound to a short one.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                float margin_horizontal_float = 0;
                try {
                    // If the dimension lookup fails, the base stays 0 and is passed to
                    // DensityUtils.toPixels as is.
                    margin_horizontal_float = context.getResources().getDimension(R.dimen.margin_horizontal);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                int margin_horizontal = DensityUtils.toPixels(margin_horizontal_float, 10);
                // Margins are left and bottom at twice the base, top and right at once the base: a
                // converted base of 8 px gives 16, 8, 8 and 16.
                params.setMargins(margin_horizontal * 2, margin_horizontal, margin_horizontal, margin_horizontal * 2);
                boolean has = false;
                if (contentChild != null && contentChild.isJsonArray()) {
                    JsonArray childItems = contentChild.getAsJsonArray();

                    if (childItems != null && childItems.size() > 0) {
                        if (!fold) {
                            childList.setIsFold(false);
                        }
                        // An open list with ten or more children gets a fixed height of 350 px
                        // when listType is "0" and 600 px otherwise; shorter or folded lists wrap
                        // their content.
                        if ((childItems.size() >= 10) && !fold) {

                            params.height = 350;
                            if (!listType.equals("0"))
                                params.height = 600;
                        }

                        // has stays false when content is missing, not an array or empty, and that
                        // hides the whole content area below.
                        has = true;

                        if (childAdapter != null) {
                            // A link in the child list is passed on to onItemDetailSelected as is.
                            childAdapter.setOnClickListener(new ChildAdapterClickListener(this));
                            // The child adapter gets the fold flag and the child rows on every
                            // bind; a folded panel still hands over all its rows.
                            childAdapter.setCollapsed(fold);
                            childAdapter.setItems(childItems);
                        }
                    }
                }
                childList.setLayoutParams(params);
                if (has) {
                    content.setVisibility(View.VISIBLE);
                } else {
                    content.setVisibility(View.GONE);
                }

                // The tap asks for the opposite of the bound fold state; the icon changes only
                // once new data is bound. Example: formId F1, formName Stock, currently folded
                // sends "F1,Stock,0,0".
                foldIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String isFold;
                        if (fold) {
                            isFold = "0";
                        } else {
                            isFold = "1";
                        }

                        if (clickListener == null) return;
                        clickListener.onItemSelected(StringUtils.asString(item.get("formId")) + "," + StringUtils.asString(item.get("formName")) + "," + isFold + ",0");
                    }
                });

               // A tap on the form-id label sends the bare formId, not the comma string the fold
               // icon sends.
               formIdView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener == null) return;
                        clickListener.onItemSelected(formId);
                    }
                });

            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }

    /**
     * Holder for line-chart panels, view types 1 and 4. The chart content is set only after the
     * chart's page finishes loading, through a SectionWebViewClient.
     */
    class EchartViewHolder extends RecyclerView.ViewHolder {
        final RemindAdapter adapter = RemindAdapter.this;

        private TextView title;
        private EchartView chart;
        private LinearLayout content;
        private ImageView foldIcon;

        public EchartViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.tv_title);
            chart = view.findViewById(R.id.ev_chart);
            foldIcon = view.findViewById(R.id.iv_fold_icon);
            content = view.findViewById(R.id.ll_content);
        }

        public void bindItem(int position) {

            // Returns before the fold state is read when content is missing or empty; in that case
            // only the title is updated.
            if (items == null || items.size() <= position) return;
            JsonElement jsonElement = items.get(position);
            if (jsonElement == null || !jsonElement.isJsonObject())
                return;
            final JsonObject wholeItem = jsonElement.getAsJsonObject();
            if (wholeItem == null)
                return;

            String formName = StringUtils.asString(wholeItem.get("formName"));
            title.setText(formName);
            JsonElement cont = wholeItem.get("content");
            if (cont == null || !cont.isJsonArray())
                return;
            JsonArray charts = cont.getAsJsonArray();
            if (charts == null || charts.size() <= 0)
                return;

            // The panel must carry a boolean "fold"; a missing key throws out of bindItem.
            final boolean fold = wholeItem.get("fold").getAsBoolean();

            // Folding hides the content area that holds the chart; the chart view also gets the
            // flag below.
            if (fold) {
                content.setVisibility(View.GONE);
                foldIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.btn_folder_col));
            } else {
                content.setVisibility(View.VISIBLE);
                foldIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.btn_folder_open));

            }
            foldIcon.setColorFilter(context.getResources().getColor(R.color.red));

            foldIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String isFold;
                    if (fold) {
                        isFold = "0";
                    } else {
                        isFold = "1";
                    }

                    if (clickListener == null) return;
                    clickListener.onItemSelected(StringUtils.asString(wholeItem.get("formId")) + "," + StringUtils.asString(wholeItem.get("formName")) + "," + isFold + ",0");

                }
            });

            // Only the first content entry is charted, and its "list" array holds the series.
            final JsonElement ce = charts.get(0);

            if (ce == null || !ce.isJsonObject())
                return;
            final JsonObject item = ce.getAsJsonObject();
            if (item == null)
                return;

            JsonElement td = item.get("list");
            if (td == null || !td.isJsonArray())
                return;
            final JsonArray templateDataArray = td.getAsJsonArray();
            // An empty or missing list leaves the chart's previous WebViewClient in place.
            if (templateDataArray != null && templateDataArray.size() > 0) {

                if (chart != null) {
                    chart.setIsFold(fold);
                    // Drawing waits for onPageFinished; the client carries the position, title and
                    // series so that loadEchartData gets them then.
                    chart.setWebViewClient(new SectionWebViewClient(this, position, formName, templateDataArray));
                }
            }
        }

        /**
         * Turns series of {name, data: [{key, value}]} into parallel arrays: seriesNames per
         * series, one Object[] of values per series, and one array of category keys. It then asks
         * ChartOptionBuilder.echartOption for the option string. Example: two series, each with
         * keys a, b, c, give seriesNames of length 2, two 3-value arrays in objArray and names [a,
         * b, c].
         */
        final void loadEchartData(int position, String formName, JsonArray data) {

            try {
                Object[] seriesNames = new Object[data.size()];
                List<Object[]> objArray = new ArrayList<>();
                // names is replaced for every series, so the category keys used are those of the
                // last series that reached this point.
                Object [] names = null;

                for (int j = 0; j < data.size(); ++j) {

                    try {
                        JsonElement seriesElement = data.get(j);
                        // A non-object series is skipped; its seriesNames slot stays null and
                        // objArray ends one short, so the length check at the end then draws
                        // nothing.
                        if (seriesElement == null || !seriesElement.isJsonObject())
                            continue;
                        JsonObject seriesObj = seriesElement.getAsJsonObject();
                        if (seriesObj == null)
                            return;
                        // A series without a data array ends the whole method, and the chart keeps
                        // whatever it already showed.
                        JsonElement seriesDataElement = seriesObj.get("data");
                        if (seriesDataElement == null || !seriesDataElement.isJsonArray())
                            return;
                        JsonArray seriesDataArray = seriesDataElement.getAsJsonArray();
                        if (seriesDataArray == null)
                            return;

                        String seriesName = StringUtils.asString(seriesObj.get("name"));
                        // An empty series name leaves a null slot, but the series still counts.
                        if (!TextUtils.isEmpty(seriesName))
                            seriesNames[j] = seriesName;
                        Object [] values = new Object[seriesDataArray.size()];
                        names = new Object[seriesDataArray.size()];

                        for (int i = 0; i < seriesDataArray.size(); ++i) {
                            try {
                                JsonElement dataElement = seriesDataArray.get(i);
                                if (dataElement == null || !dataElement.isJsonObject())
                                    continue;
                                JsonObject dataObj = dataElement.getAsJsonObject();
                                if (dataObj == null)
                                    continue;

                                String name = StringUtils.asString(dataObj.get("key"));
                                JsonElement valueElement = dataObj.get("value");

                                // Points with an empty key are skipped and leave null at that
                                // index in both names and values.
                                if (TextUtils.isEmpty(name)) {
                                    continue;
                                }
                                // A missing or JSON-null value is charted as 0; a value that
                                // cannot be read as a float is logged and also becomes 0.
                                float value = 0;
                                if (valueElement != null && !valueElement.isJsonNull()) {
                                    try {
                                        value = valueElement.getAsFloat();
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                                names[i] = name;
                                values[i] = value;

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        // values is added even when every point was skipped, so such a series
                        // still counts toward the length check.
                        objArray.add(values);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }


                // The option is built only when at least one series got as far as its key array
                // and every series slot received a values array.
                if (names != null && seriesNames.length == objArray.size()) {
                    String option = ChartOptionBuilder.echartOption(formName, seriesNames, names, objArray);
                    chart.setOption(option);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

    /**
     * Holder for bar-chart panels, view type 2. It reads the panel like the line holder but
     * applies the fold state before checking content, and draws through loadBarData in an
     * anonymous client.
     */
    class BarViewHolder extends RecyclerView.ViewHolder {
        final RemindAdapter adapter = RemindAdapter.this;

        private TextView title;
        private EchartBarView chart;
        private LinearLayout content;
        private ImageView foldIcon;

        public BarViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.tv_title);
            chart = view.findViewById(R.id.ev_bar_chart);
            foldIcon = view.findViewById(R.id.iv_fold_icon);
            content = view.findViewById(R.id.ll_content);
        }

        public void bindItem(int position) {
            try {
            if (items == null || items.size() <= position) return;
            JsonElement jsonElement = items.get(position);
            if (jsonElement == null || !jsonElement.isJsonObject())
                return;
            final JsonObject wholeItem = jsonElement.getAsJsonObject();
            if (wholeItem == null)
                return;

            final String formName = StringUtils.asString(wholeItem.get("formName"));
            title.setText(formName);

            // Read before content is checked, so the icon and visibility update even for a panel
            // without chart data; a missing key throws and is caught at the end of bindItem.
            final boolean fold = wholeItem.get("fold").getAsBoolean();

            if (fold) {
                content.setVisibility(View.GONE);
                foldIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.btn_folder_col));
            } else {
                content.setVisibility(View.VISIBLE);
                foldIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.btn_folder_open));

            }
            foldIcon.setColorFilter(context.getResources().getColor(R.color.red));

            foldIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String isFold;
                    if (fold) {
                        isFold = "0";
                    } else {
                        isFold = "1";
                    }
                    if (clickListener == null) return;
                    clickListener.onItemSelected(StringUtils.asString(wholeItem.get("formId")) + "," + StringUtils.asString(wholeItem.get("formName")) + "," + isFold + ",0");

                }
            });

            JsonElement cont = wholeItem.get("content");
            if (cont == null || !cont.isJsonArray())
                return;
            JsonArray charts = cont.getAsJsonArray();
            if (charts == null || charts.size() <= 0)
                return;

            final JsonElement ce = charts.get(0);

            if (ce == null || !ce.isJsonObject())
                return;
            final JsonObject item = ce.getAsJsonObject();
            if (item == null)
                return;

            JsonElement td = item.get("list");
            if (td == null || !td.isJsonArray())
                return;
            final JsonArray templateDataArray = td.getAsJsonArray();

            if (templateDataArray != null && templateDataArray.size() > 0) {
                if (chart != null) {
                    chart.setIsFold(fold);
                    // position is copied into a final local so the anonymous client can pass it to
                    // loadBarData later.
                    final int itemPosition = position;
                    chart.setWebViewClient(new WebViewClient() {
                        @Override
                        public void onPageFinished(WebView view, String url) {
                            loadBarData(itemPosition, formName, templateDataArray);
                        }
                    });
                }
            }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        /**
         * Walks the series exactly as loadEchartData does, with the same skip, zero and length
         * rules. The only difference is that the option string comes from
         * ChartOptionBuilder.barOption.
         */
        final void loadBarData(int position, String formName, JsonArray data) {
            try {
                Object[] seriesNames = new Object[data.size()];
                List<Object[]> objArray = new ArrayList<>();
                Object [] names = null;

                for (int j = 0; j < data.size(); ++j) {

                    try {
                        JsonElement seriesElement = data.get(j);
                        if (seriesElement == null || !seriesElement.isJsonObject())
                            continue;
                        JsonObject seriesObj = seriesElement.getAsJsonObject();
                        if (seriesObj == null)
                            return;
                        JsonElement seriesDataElement = seriesObj.get("data");
                        if (seriesDataElement == null || !seriesDataElement.isJsonArray())
                            return;
                        JsonArray seriesDataArray = seriesDataElement.getAsJsonArray();
                        if (seriesDataArray == null)
                            return;

                        String seriesName = StringUtils.asString(seriesObj.get("name"));
                        if (!TextUtils.isEmpty(seriesName))
                            seriesNames[j] = seriesName;
                        Object [] values = new Object[seriesDataArray.size()];
                        names = new Object[seriesDataArray.size()];

                        for (int i = 0; i < seriesDataArray.size(); ++i) {
                            try {
                                JsonElement dataElement = seriesDataArray.get(i);
                                if (dataElement == null || !dataElement.isJsonObject())
                                    continue;
                                JsonObject dataObj = dataElement.getAsJsonObject();
                                if (dataObj == null)
                                    continue;

                                String name = StringUtils.asString(dataObj.get("key"));
                                JsonElement valueElement = dataObj.get("value");

                                if (TextUtils.isEmpty(name)) {
                                    continue;
                                }
                                float value = 0;
                                if (valueElement != null && !valueElement.isJsonNull()) {
                                    try {
                                        value = valueElement.getAsFloat();
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                                names[i] = name;
                                values[i] = value;

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        // As in the line loader, a series whose points were all skipped still adds
                        // an array of nulls here.
                        objArray.add(values);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }


                // Draws nothing unless every series slot got a values array; the chart keeps its
                // previous option otherwise.
                if (names != null && seriesNames.length == objArray.size()) {
                    String option = ChartOptionBuilder.barOption(formName, seriesNames, names, objArray);
                    chart.setOption(option);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Holder for pie-chart panels, view type 3. It collects series like the other chart holders
     * but draws only the first series, as name/value slices.
     */
    class PieViewHolder extends RecyclerView.ViewHolder {
        final RemindAdapter adapter = RemindAdapter.this;

        private TextView title;
        private EchartPieView chart;
        private LinearLayout content;
        private ImageView foldIcon;

        public PieViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.tv_title);
            chart = view.findViewById(R.id.ev_pie_chart);
            foldIcon = view.findViewById(R.id.iv_fold_icon);
            content = view.findViewById(R.id.ll_content);
        }

        public void bindItem(int position) {

            try {
            if (items == null || items.size() <= position) return;
            JsonElement jsonElement = items.get(position);
            if (jsonElement == null || !jsonElement.isJsonObject())
                return;
            final JsonObject wholeItem = jsonElement.getAsJsonObject();
            if (wholeItem == null)
                return;

            final String formName = StringUtils.asString(wholeItem.get("formName"));
            title.setText(formName);

            // A missing "fold" key throws here and is caught at the end, after the title is set.
            final boolean fold = wholeItem.get("fold").getAsBoolean();

            if (fold) {
                content.setVisibility(View.GONE);
                foldIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.btn_folder_col));
            } else {
                content.setVisibility(View.VISIBLE);
                foldIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.btn_folder_open));

            }
            foldIcon.setColorFilter(context.getResources().getColor(R.color.red));

            foldIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (clickListener == null) return;
                    String isFold;
                    if (fold) {
                        isFold = "0";
                    } else {
                        isFold = "1";
                    }
                    clickListener.onItemSelected(StringUtils.asString(wholeItem.get("formId")) + "," + StringUtils.asString(wholeItem.get("formName")) + "," + isFold + ",0");
                }
            });


            JsonElement cont = wholeItem.get("content");
            if (cont == null || !cont.isJsonArray())
                return;
            JsonArray charts = cont.getAsJsonArray();
            if (charts == null || charts.size() <= 0)
                return;

            JsonElement ce = charts.get(0);

            if (ce == null || !ce.isJsonObject())
                return;
            final JsonObject item = ce.getAsJsonObject();
            if (item == null)
                return;

            JsonElement td = item.get("list");
            if (td == null || !td.isJsonArray())
                return;
            final JsonArray templateDataArray = td.getAsJsonArray();

            if (templateDataArray != null && templateDataArray.size() > 0) {
                if (chart != null) {
                    chart.setIsFold(fold);
                    chart.setWebViewClient(new WebViewClient() {
                        @Override
                        public void onPageFinished(WebView view, String url) {
                            // The pie loader needs no position, so only the title and series are
                            // captured.
                            loadPieData(formName, templateDataArray);
                        }
                    });
                }
            }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        /**
         * Builds the same seriesNames, objArray and names as the other loaders, then turns the
         * first series into slice maps for ChartOptionBuilder.pieOption.
         */
        final void loadPieData(String formName, JsonArray data) {
            try {

                Object[] seriesNames = new Object[data.size()];
                List<Object[]> objArray = new ArrayList<>();
                Object [] names = null;

                for (int j = 0; j < data.size(); ++j) {

                    try {
                        JsonElement seriesElement = data.get(j);
                        if (seriesElement == null || !seriesElement.isJsonObject())
                            continue;
                        JsonObject seriesObj = seriesElement.getAsJsonObject();
                        if (seriesObj == null)
                            return;
                        JsonElement seriesDataElement = seriesObj.get("data");
                        if (seriesDataElement == null || !seriesDataElement.isJsonArray())
                            return;
                        JsonArray seriesDataArray = seriesDataElement.getAsJsonArray();
                        if (seriesDataArray == null)
                            return;

                        String seriesName = StringUtils.asString(seriesObj.get("name"));
                        if (!TextUtils.isEmpty(seriesName))
                            seriesNames[j] = seriesName;
                        Object [] values = new Object[seriesDataArray.size()];
                        names = new Object[seriesDataArray.size()];

                        for (int i = 0; i < seriesDataArray.size(); ++i) {
                            try {
                                JsonElement dataElement = seriesDataArray.get(i);
                                if (dataElement == null || !dataElement.isJsonObject())
                                    continue;
                                JsonObject dataObj = dataElement.getAsJsonObject();
                                if (dataObj == null)
                                    continue;

                                String name = StringUtils.asString(dataObj.get("key"));
                                JsonElement valueElement = dataObj.get("value");

                                if (TextUtils.isEmpty(name)) {
                                    continue;
                                }
                                float value = 0;
                                if (valueElement != null && !valueElement.isJsonNull()) {
                                    try {
                                        value = valueElement.getAsFloat();
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                                names[i] = name;
                                values[i] = value;

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        objArray.add(values);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }


                // Also needs at least one series array. The slices pair the first series' values
                // with the last series' keys, and these line up when the list holds one series.
                if (names != null && seriesNames.length == objArray.size() && objArray.size() > 0) {
                    // datas has one slot per key; keys skipped as empty leave their slot null.
                    Object[] datas = new Object[names.length];
                    Object [] arr = objArray.get(0);
                    // Slices are filled only when the key and value counts match.
                    if (names != null && names.length > 0 && arr != null && names.length == arr.length) {
                        for (int j = 0; j < names.length; ++j) {
                            Object name = names[j];
                            if (name == null)
                                continue;
                            Object obj = arr[j];
                            // A point whose value slot is null becomes 0f.
                            if (obj == null)
                                obj = 0f;
                            // Each slice is a map {name, value}; for example, key a with value
                            // 12.5 gives {name=a, value=12.5}.
                            Map<String, Object > map = new HashMap<>();
                            map.put("name", name);
                            map.put("value", obj);
                            datas[j] = map;
                        }
                    }
                    String option = ChartOptionBuilder.pieOption(formName, datas);
                    chart.setOption(option);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

    /**
     * Named client for the line-chart holder. It carries the bind-time panel data to
     * loadEchartData once the chart page finishes loading; the bar and pie holders do the same
     * with anonymous clients.
     */
    class SectionWebViewClient extends WebViewClient {
        private final EchartViewHolder holder;
        private final int position;
        private final String formName;
        private final JsonArray templateDataArray;

        SectionWebViewClient(EchartViewHolder holder, int position, String formName, JsonArray templateDataArray) {
            this.holder = holder;
            this.position = position;
            this.formName = formName;
            this.templateDataArray = templateDataArray;
        }

        /**
         * Runs on every page finish, so a reload of the chart page draws the same captured data
         * again.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            holder.loadEchartData(position, formName, templateDataArray);
        }
    }
}
