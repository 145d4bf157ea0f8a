/*
 * Lists check-in records, one row each, showing the clock time, the person's name, the location
 * title and an optional photo. The name is not on the record. bind looks up the record's usercode
 * in the check-in staff list of the setting supplied through setSetting, so names stay blank until
 * a setting is given, and giving one rebinds all rows. setRecords copies caller records into the
 * adapter's list. Each row is tagged with its position and given one shared click listener
 * constructed with this adapter.
 */
package com.yc.onbus.erp.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.bean.clockInBean.ClockInRecordBean;
import com.yc.onbus.erp.bean.clockInBean.ClockInSettingBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 考勤外勤 列表 适配器
 */
public class ClockInOutRecordListAdapter extends RecyclerView.Adapter<ClockInOutRecordListAdapter.ClockInOutRecordViewHolder> {

    private Context context;
    /**
     * Public and can be replaced from outside. getItemCount and bind both tolerate null.
     */
    public List<ClockInRecordBean> records;
    private ClockInSettingBean setting;
    ItemClickListener listClickListener;
    ItemLongClickListener listLongClickListener;

    /**
     * Package-visible coordinates that this class does not use.
     */
    int touchX, touchY;

    private View.OnClickListener rowClickHandler = new ClockInOutRecordClickListener(this);
    private View.OnLongClickListener rowLongClickHandler = new ClockInOutRecordLongClickListener(this);
    private View.OnTouchListener rowTouchHandler = new ClockInOutRecordTouchListener(this);

    //构造方法
    public ClockInOutRecordListAdapter(Context context) {
        this.context = context;
        records = new ArrayList<>();
        setting = null;
    }

    @Override
    public int getItemCount() {
        return (records != null) ? records.size() : 0;
    }

    //设置列表行点击事件
    public void setListClick(ItemClickListener l) {
        this.listClickListener = l;
    }

    //设置列表行长按事件
    public void setListLongClick(ItemLongClickListener l) {
        this.listLongClickListener = l;
    }

    @Override
    public ClockInOutRecordViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ClockInOutRecordViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_clockin_outrecord, viewGroup, false));
    }

    //设置记录集合
    public void setRecords(List<ClockInRecordBean> m) {
        // A null argument is ignored. The elements are copied, not the caller's list.
        if (m != null) {
            if (this.records == null) {
                this.records = new ArrayList<>();
            }
            this.records.clear();
            this.records.addAll(m);
            this.notifyDataSetChanged();
        }
    }

    //设置考勤设置对象
    public void setSetting(ClockInSettingBean s) {
        // May be null, in which case every row shows a blank name.
        this.setting = s;
        this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ClockInOutRecordViewHolder clockInOutRulesViewHolder, int position) {
        clockInOutRulesViewHolder.bind(position);
    }

    public class ClockInOutRecordViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout rowLayout;
        private TextView timeText;
        private TextView nameText;
        private TextView locationText;
        private ImageView photoView;

        public ClockInOutRecordViewHolder(View itemView) {
            super(itemView);
            rowLayout = itemView.findViewById(R.id.clockin_list_outrecord_rowlayout);
            timeText = itemView.findViewById(R.id.clockin_list_outrecord_time);
            nameText = itemView.findViewById(R.id.clockin_list_outrecord_name);
            locationText = itemView.findViewById(R.id.clockin_list_outrecord_location);
            photoView = itemView.findViewById(R.id.clockin_list_outrecord_photo);
        }

        /**
         * An early return leaves a recycled view showing the previous record. Exceptions are
         * printed and swallowed.
         */
        public void bind(int position) {
            try {
                if (records == null) {
                    return;
                }
                ClockInRecordBean item = records.get(position);
                if (item == null) {
                    return;
                }
                // When the time is empty, the text of this row is cleared.
                String checkInTime = item.getCheckInDateTime();
                if (!TextUtils.isEmpty(checkInTime)) {
                    // Values of 6 or more characters keep their first five, so "09:35:12" becomes
                    // "09:35". Values of 5 or fewer characters are shown unchanged.
                    if (checkInTime.length() >= 6) {
                        checkInTime = checkInTime.substring(0, 5);
                    }
                    timeText.setText(checkInTime);
                } else {
                    timeText.setText("");
                }

                // The name stays blank when the usercode is empty, the setting is null, or no
                // staff entry matches.
                String name = "";
                String usercode = item.getUsercode();
                if (!TextUtils.isEmpty(usercode) && setting != null) {
                    ArrayList<ClockInSettingBean.CheckInPersonBean> staffList = setting.getCheckInStaffList();
                    if (staffList != null && staffList.size() > 0) {
                        for (ClockInSettingBean.CheckInPersonBean p : staffList) {
                            if (p == null) {
                                continue;
                            }
                            String code = p.getUsercode();
                            if (!TextUtils.isEmpty(code)) {
                                // The match is exact and case-sensitive. The first match ends the
                                // search even if its username is empty, and a non-empty username
                                // is trimmed.
                                if (usercode.equals(code)) {
                                    String username = p.getUsername();
                                    if (!TextUtils.isEmpty(username)) {
                                        name = username.trim();
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }
                nameText.setText(name);

                String location = item.getLocationTitle();
                // When the location title is empty, the text is cleared.
                if (!TextUtils.isEmpty(location)) {
                    locationText.setText(location);
                } else {
                    locationText.setText("");
                }

                //设置图片
                String photoUrl = item.getPhotoUrl();
                // Glide loads the URL as given, with no base URL prefixed, and cross-fades it in.
                // An empty URL hides the view so a recycled row does not show the previous
                // record's photo.
                if (!TextUtils.isEmpty(photoUrl)) {
                    Glide.with(context).load(photoUrl)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(photoView);
                    photoView.setVisibility(View.VISIBLE);
                } else {
                    photoView.setVisibility(View.GONE);
                }

                if (rowClickHandler != null) {
                    // The position tag is set only together with the listener.
                    rowLayout.setTag(position);
                    rowLayout.setOnClickListener(rowClickHandler);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
