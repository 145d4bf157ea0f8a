/*
 * Shows check-in persons as RecyclerView rows, each with a name and a state icon drawn from the
 * selected and disabled lists. Callers fill persons, selectedPersons and disabledPersons through
 * the setters, each of which copies into the adapter's own list and refreshes every row. During
 * bind each row stores its index as its tag and receives one shared click handler built with this
 * adapter, so the handler can map a tap back to a person. In multi-select mode a disabled person
 * is drawn checked but faded and gets no click handler; single-select mode ignores the disabled
 * list.
 */
package com.yc.onbus.erp.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.yc.onbus.erp.R;
import com.yc.onbus.erp.bean.clockInBean.ClockInSettingBean;

import java.util.ArrayList;
import java.util.List;

/**
 *  考勤人员列表
 */
public class ClockInPersonAdapter extends RecyclerView.Adapter<ClockInPersonAdapter.ClockInPersonViewHolder> {

    private Context context;
    int rowCount;
    int columnCount;

    //列表点击事件
    ItemClickListener listClickListener;
    //删除按钮点击事件
    ItemClickListener deleteListener;
    //多选模式
    private boolean multiSelect;
    //长按事件
    ItemLongClickListener listLongClickListener;

    private String searchText;
    public List<ClockInSettingBean.CheckInPersonBean> persons;
    //列表中不可选的数据
    public List<ClockInSettingBean.CheckInPersonBean> disabledPersons;
    //当前已选中的列表项目
    public List<ClockInSettingBean.CheckInPersonBean> selectedPersons;

    public ClockInPersonAdapter(Context context, boolean multiSelect) {
        this.context = context;
        this.multiSelect = multiSelect;

        persons = new ArrayList<>();
        disabledPersons = new ArrayList<>();
        selectedPersons = new ArrayList<>();

        searchText = "";
    }

    @Override
    public int getItemCount() {
        // persons starts non-null and the setters never null it, but the field is public and can
        // be assigned directly, so null is treated as zero rows.
        if (persons != null) {
            return persons.size();
        } else {
            return 0;
        }
    }

    public class ClockInPersonViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout rowLayout;
        private TextView nameView;
        private ImageView avatarView;
        private ImageView stateIcon;

        public ClockInPersonViewHolder(View view) {
            super(view);

            rowLayout = view.findViewById(R.id.row_layout);
            nameView = view.findViewById(R.id.person_name_view);
            avatarView = view.findViewById(R.id.person_avatar_view);
            stateIcon = view.findViewById(R.id.person_state_icon);
        }

        /**
         * Binds the person at index; any exception, such as an index past the end of persons, is
         * printed and leaves the row partly bound.
         */
        @SuppressLint({"SetTextI18n", "NonConstantResourceId"})
        public void bind(int index) {
            try {
                if (persons != null) {
                    ClockInSettingBean.CheckInPersonBean person = persons.get(index);
                    if (person != null) {
                        //显示姓名
                        String name = person.getUsername();
                        if (!TextUtils.isEmpty(name)) {
                            nameView.setText(name);
                        }
                        //设置点击事件
                        rowLayout.setOnClickListener(null);
                        // The listener is cleared and the icon reset to unselected at full opacity
                        // first because holders are reused; a row that was checked or disabled
                        // before would otherwise keep that look and its click handler.
                        stateIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.rect_unselected));
                        stateIcon.setAlpha(1.0f);

                        //设置选中状态
                        if (multiSelect) {
                            //多选模式
                            boolean isDisabled = false;
                            if (disabledPersons != null) {
                                // contains uses the bean's equals, so a person counts as disabled
                                // only if it equals an entry in disabledPersons.
                                if (disabledPersons.contains(person)) {
                                    //该项禁止选择
                                    stateIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.rect_selected));
                                    stateIcon.setAlpha(0.4f);
                                    // A disabled row skips the block below, so it gets neither its
                                    // index tag nor the click handler and cannot be tapped.
                                    isDisabled = true;
                                }
                            }

                            if (!isDisabled) {
                                //该项允许选择
                                if (selectedPersons != null) {
                                    if (selectedPersons.contains(person)) {
                                        stateIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.rect_selected));
                                        stateIcon.setAlpha(1.0f);
                                    }
                                }
                                // The shared click handler receives only the tapped view, so the
                                // index stored here is what ties a tap to this row.
                                rowLayout.setTag(index);
                                if (itemClickListener != null) {
                                    rowLayout.setOnClickListener(itemClickListener);
                                }
                            }
                        } else {
                            //单选模式
                            if (selectedPersons != null) {
                                // Single-select mode draws the same checked icon but never
                                // consults disabledPersons, so every row stays tappable.
                                if (selectedPersons.contains(person)) {
                                    stateIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.rect_selected));
                                    stateIcon.setAlpha(1.0f);
                                }
                            }
                            rowLayout.setTag(index);
                            if (itemClickListener != null) {
                                rowLayout.setOnClickListener(itemClickListener);
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Handler objects are field initializers, so they are created once per adapter before the
     * constructor body runs and shared by every row; each is built with this adapter so it can
     * reach its listener fields and lists.
     */
    private View.OnClickListener itemClickListener = new ClockInPersonClickHandler(this);
    private View.OnClickListener deleteClickListener = new ClockInDeleteHandler(this);
    private View.OnLongClickListener itemLongClickListener = new ClockInPersonLongClickHandler(this);
    private View.OnTouchListener itemTouchListener = new ClockInPersonTouchHandler(this);

    public void setDeleteClick(ItemClickListener deleteListener) {
        this.deleteListener = deleteListener;

    }

    public void setListClick(ItemClickListener listClickListener) {
        this.listClickListener = listClickListener;
    }

    public void setListLongClick(ItemLongClickListener listener) {
        this.listLongClickListener = listener;
    }

    public void setPersons(List<ClockInSettingBean.CheckInPersonBean> persons) {
        // A null list is ignored rather than clearing the rows; otherwise the contents are copied,
        // so later changes to the caller's list do not reach the adapter until this is called
        // again.
        if (persons != null) {
            if (this.persons == null) {
                this.persons = new ArrayList<>();
            }
            this.persons.clear();
            this.persons.addAll(persons);
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public ClockInPersonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.clock_in_person_item, parent, false);
        return new ClockInPersonViewHolder(view);
    }

    public void setSearchText(String text) {
        // Null or empty text is ignored, so this cannot reset searchText back to empty.
        if (!TextUtils.isEmpty(text)) {
            searchText = text;
        }
    }

    public void setSelectedPersons(List<ClockInSettingBean.CheckInPersonBean> selectedPersons) {
        // Same copy-and-refresh rule as setPersons: null is ignored, and every row is rebound so
        // the icons match the new selection.
        if (selectedPersons != null) {
            if (this.selectedPersons == null) {
                this.selectedPersons = new ArrayList<>();
            }
            this.selectedPersons.clear();
            this.selectedPersons.addAll(selectedPersons);
            notifyDataSetChanged();
        }
    }

    /**
     * 选中的人员中不可选择的人员列表
     * param：
     * disabledPersons
     *
     * @return void
     */
    public void setDisabledPersons(List<ClockInSettingBean.CheckInPersonBean> disabledPersons) {
        // Null leaves the previous disabled list in place; any other list replaces it and rebinds
        // every row.
        if (disabledPersons != null) {
            if (this.disabledPersons == null) {
                this.disabledPersons = new ArrayList<>();
            }
            this.disabledPersons.clear();
            this.disabledPersons.addAll(disabledPersons);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ClockInPersonViewHolder holder, int position) {
        holder.bind(position);
    }
}
