/*
 * Shows a list of check-in persons, one row per person with a name and a delete icon, and reports
 * taps on that icon to the listener set through setDeleteClick. setPersons copies the given
 * persons into the adapter's own list, and setDeleteMode decides whether the delete icons show;
 * both redraw every row. When a row is bound, its position is stored as the delete icon's tag. The
 * shared click listener reads that tag back to look up the person, then passes either the person
 * or the position to the delete listener.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.yc.onbus.erp.R;
import com.yc.onbus.erp.bean.clockInBean.ClockInSettingBean;

import java.util.ArrayList;
import java.util.List;

public class ClockInPersonListAdapter extends RecyclerView.Adapter<ClockInPersonListAdapter.PersonViewHolder> {

    private Context context;
    /**
     * The adapter owns this list. setPersons empties it and adds the given elements, so later
     * changes to the caller's list do not appear until setPersons is called again.
     */
    public List<ClockInSettingBean.CheckInPersonBean> checkInPersons;
    /**
     * Read only in bind, so a change shows on screen only after the rows are rebound, which
     * setDeleteMode does.
     */
    private boolean deleteMode;

    public ClockInPersonListAdapter(Context context) {
        this.context = context;
        checkInPersons = new ArrayList<>();
        deleteMode = false;
    }

    @Override
    public int getItemCount() {
        if (checkInPersons != null) {
            return checkInPersons.size();
        } else {
            return 0;
        }
    }

    int lastIndex;
    int selectedIndex;
    ItemClickListener listClickListener;

    /**
     * Passing a DeletePersonClick makes a delete tap report the person itself; any other listener
     * gets the row position through onItemClick.
     */
    public void setDeleteClick(ItemClickListener listClick){
        deleteClickListener = listClick;
    }

    /**
     * A delete listener that is told the person itself rather than its position.
     */
    public abstract static class DeletePersonClick extends EmptyItemClickListener {
        public abstract void delete(ClockInSettingBean.CheckInPersonBean bean);
    }
    ItemClickListener deleteClickListener;

    public void setListClick(ItemClickListener listClick){
        listClickListener = listClick;
    }

    ItemLongClickListener listLongClickListener;
    public void setListLongClick(ItemLongClickListener listLongClick){
        listLongClickListener = listLongClick;
    }

    @Override
    public PersonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PersonViewHolder(LayoutInflater.from(context).inflate(R.layout.item_clock_in_person, parent, false));
    }

    /**
     * A null list is ignored and the current rows stay, while an empty list clears them.
     */
    public void setPersons(List<ClockInSettingBean.CheckInPersonBean> persons) {
        if (persons != null) {
            if (checkInPersons == null) {
                checkInPersons = new ArrayList<>();
            }
            checkInPersons.clear();
            checkInPersons.addAll(persons);
            notifyDataSetChanged();
        }
    }

    public void setDeleteMode(boolean deleteMode){
        this.deleteMode = deleteMode;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull PersonViewHolder holder, int position) {
        holder.bind(position);
    }



    private View.OnClickListener itemClickListener = v -> {
            Object tag = v.getTag(R.id.clock_in_record_morning_layout);
            if (tag != null) {
                tag = v.getTag(R.id.clock_in_record_afternoon_layout);
                if (tag != null) {
                    return;
                }
            }
    };

    /**
     * Looks up the person from the position tag set in bind, so a tap on the third row's icon
     * reads tag 2 and gets checkInPersons.get(2). The DeletePersonClick check comes first so that
     * kind of listener gets the person; otherwise a non-null listener gets the position. With no
     * listener, a null person or no tag, the tap does nothing.
     */
    private View.OnClickListener photoClickListener = v -> {
            Object tag = v.getTag();
            if(tag != null) {
                int position = (int) tag;
                ClockInSettingBean.CheckInPersonBean checkInPersonBean = checkInPersons.get(position);
                if(checkInPersonBean != null){
                    if(deleteClickListener instanceof DeletePersonClick){
                        ((DeletePersonClick) deleteClickListener).delete(checkInPersonBean);
                    } else if(deleteClickListener != null){
                        deleteClickListener.onItemClick(position);
                    }
                }
            }
    };

    /**
     * Returns true, consuming the long press, only when the view carries a position under the
     * photo key; without that tag the press is left for other handlers.
     */
    private View.OnLongClickListener itemLongClickListener = v -> {//长按
        Object tag = v.getTag(R.id.clock_in_photo_imageview);
        if(tag != null) {
            int position = (int) tag;
            if(listLongClickListener != null){
                listLongClickListener.onItemLongClick(position, v, 0, 0);
            }
            return true;
        }

        return false;
    };

    private View.OnTouchListener itemTouchListener = (v, event) -> {
        return false;
    };

    public class PersonViewHolder extends RecyclerView.ViewHolder {

        private ImageView avatarImage;
        private TextView nameText;
        private ImageView deleteImage;
        private LinearLayout itemLayout;

        public PersonViewHolder(@NonNull View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.clock_in_person_item_layout);
            nameText = itemView.findViewById(R.id.clock_in_username_textview);
            avatarImage = itemView.findViewById(R.id.clock_in_avatar_imageview);
            deleteImage = itemView.findViewById(R.id.clock_in_delete_imageview);
        }

        /**
         * Any exception while binding, such as a position past the end of the list, is caught and
         * printed, and the row is left as it was.
         */
        public void bind(int position) {
            try {
                if (checkInPersons != null) {

                    ClockInSettingBean.CheckInPersonBean checkInPersonBean = checkInPersons.get(position);
                    if(checkInPersonBean != null){
                        String name = checkInPersonBean.getUsername();
                        if (!TextUtils.isEmpty(name)) {
                            nameText.setText(name);
                        }
                        // Both branches set visibility because holders are recycled; setting it
                        // only in delete mode would leave an icon showing on rows reused after the
                        // mode is switched off.
                        if(deleteMode){
                            deleteImage.setVisibility(View.VISIBLE);
                        }else{
                            deleteImage.setVisibility(View.GONE);
                        }


                        // The tag is the only link from the shared listener back to this row's
                        // person.
                        deleteImage.setTag(position);
                        if (photoClickListener != null) {
                            deleteImage.setOnClickListener(photoClickListener);
                        }
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
