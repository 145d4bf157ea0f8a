/*
 * Lists the names of the scheduled persons, one row per person, from a copy held in persons.
 * setPersons replaces the copy and redraws. Each bound row stores its position as a tag and gets
 * the adapter's shared click and long-click handlers, so one handler instance serves every row.
 * The callbacks they report to are set through setListClick and setListLongClick.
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
import com.yc.onbus.erp.bean.clockInBean.ClockInSettingBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 排班人员名单 适配器: the names beside the schedule rows, one per person in row order.
 */
public class NameListAdapter extends RecyclerView.Adapter<NameListAdapter.NameViewHolder> {

    private Context context;
    /**
     * Starts empty, so getItemCount is 0 until setPersons brings data.
     */
    ArrayList<ClockInSettingBean.CheckInPersonBean> persons;
    ItemClickListener listClickCallback;
    ItemClickListener deleteClickCallback;
    ItemLongClickListener listLongClickCallback;
    int touchX, touchY;

    /**
     * Created once with the adapter and attached to every row in onBindViewHolder; the row's
     * position is in the view's tag.
     */
    private View.OnClickListener rowHandler = new NameListClickListener(this);
    private View.OnClickListener deleteHandler = new NameListActionClickListener(this);
    private View.OnLongClickListener rowLongHandler = new NameListLongClickListener(this);

    public NameListAdapter(Context context) {
        this.context = context;
        persons = new ArrayList<>();
    }

    public void setListClick(ItemClickListener l) {
        this.listClickCallback = l;
    }

    public void setDeleteClick(ItemClickListener l) {
        this.deleteClickCallback = l;
    }

    public void setListLongClick(ItemLongClickListener l) {
        this.listLongClickCallback = l;
    }

    /**
     * The persons are copied; null is ignored.
     */
    public void setPersons(List<ClockInSettingBean.CheckInPersonBean> list) {
        // With null, the previous names stay on screen and no redraw happens.
        if (list == null) {
            return;
        }
        persons.clear();
        persons.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return persons.size();
    }

    @Override
    public NameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NameViewHolder(LayoutInflater.from(context).inflate(R.layout.item_schedule_name, parent, false));
    }

    @Override
    public void onBindViewHolder(NameViewHolder holder, int position) {
        ClockInSettingBean.CheckInPersonBean person = persons.get(position);
        // A null person or an empty username shows an empty name, which also clears text left on a
        // recycled row.
        holder.nameText.setText(person == null || TextUtils.isEmpty(person.getUsername()) ? "" : person.getUsername());
        // The tag is reset on each bind because rows are recycled, and a stale tag would point at
        // another person.
        holder.rowLayout.setTag(position);
        holder.rowLayout.setOnClickListener(rowHandler);
        holder.rowLayout.setOnLongClickListener(rowLongHandler);
        holder.nameText.setTag(position);
    }

    public class NameViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout rowLayout;
        private TextView nameText;

        public NameViewHolder(View itemView) {
            super(itemView);
            rowLayout = itemView.findViewById(R.id.item_schedule_name_row);
            nameText = itemView.findViewById(R.id.item_schedule_name_text);
        }
    }
}
