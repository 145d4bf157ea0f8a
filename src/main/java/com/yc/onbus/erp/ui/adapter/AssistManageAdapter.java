/*
 * Shows the check-in persons as a grid of avatar tiles, followed by two fixed tiles: an add tile
 * at index checkInPersons.size() and a reduce tile right after it. setCheckInPersons swaps the
 * persons and setEditable toggles delete buttons, and both trigger a full refresh. bindItem resets
 * every tile to the default avatar, an empty name, a hidden delete button and no item click, then
 * chooses the person, add or reduce layout from the position. Person tiles respond only through
 * their delete button, while the two trailing tiles respond to taps anywhere on the tile; both use
 * the same itemClickListener and tell taps apart by the position tag.
 */
package com.yc.onbus.erp.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.base.AppConfig;
import com.yc.onbus.erp.bean.clockInBean.ClockInSettingBean;

import java.util.ArrayList;

public class AssistManageAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;

    private Context context;

    /**
     * When true, person tiles show their delete button; it starts false and changes only through
     * setEditable.
     */
    private boolean editable;

    //核对人员
    ArrayList<ClockInSettingBean.CheckInPersonBean> checkInPersons;

    EmptyItemClickListener listClickListener;

    private View.OnClickListener itemClickListener = new AssistManageClickListener(this);
    private View.OnTouchListener itemTouchListener = new SubmitObserver(this);


    int headerCount;
    int footerCount;


    public AssistManageAdapter(Context c) {
        this.context = c;
        this.editable = false;
        if(checkInPersons == null){
            checkInPersons = new ArrayList<>();
        }
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // With no list, it recreates an empty one and still reports the two trailing tiles.
        if(checkInPersons == null){
            checkInPersons = new ArrayList<>();
            return 2;
        }
        // The two extra items are the add and reduce tiles, so three persons give five items, with
        // add at position 3 and reduce at position 4.
        return checkInPersons.size() + 2 ;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((AssistViewHolder) holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AssistViewHolder(inflater.inflate(R.layout.item_attendance_assist_list, parent, false));
    }

    /**
     * 设置事件监听
     */
    public void setListClick(EmptyItemClickListener l) {
        this.listClickListener = l;
    }

    //设置核对人员集合
    public void setCheckInPersons(ArrayList<ClockInSettingBean.CheckInPersonBean> checkPersons){
        if(checkPersons == null){
            return;
        }
        // The list is cleared and refilled in place, so the caller's list is copied; an empty
        // argument leaves only the add and reduce tiles.
        if(checkInPersons == null){
            checkInPersons = new ArrayList<>();
        }
        checkInPersons.clear();
        if(checkPersons.size() > 0){
            checkInPersons.addAll(checkPersons);
        }

        notifyDataSetChanged();
    }

    public void setEditable(boolean editable){
        this.editable = editable;
        notifyDataSetChanged();
    }


    /**
     * 绑定头像布局
     */
    private void bindItem(AssistViewHolder holder, int position) {
        if (checkInPersons == null){
            return;
        }

        // Every field is reset first because holders are recycled between person tiles and the
        // trailing tiles.
        Glide.with(context).load(R.drawable.head).into(holder.avatarView);
        holder.nameView.setText("");
        holder.deleteButton.setVisibility(View.GONE);
        // Clearing the item click means a recycled add or reduce tile does not keep responding to
        // taps once it is reused as a person tile.
        holder.itemView.setOnClickListener(null);

        // Both the tile and its delete button carry the position, so the shared itemClickListener
        // can tell which tile was tapped.
        holder.itemView.setTag(position);
        holder.deleteButton.setTag(position);

        // Positions below the list size are persons; the next two positions are the add and reduce
        // tiles.
        if(position < checkInPersons.size()){
            ClockInSettingBean.CheckInPersonBean checkInPerson = checkInPersons.get(position);
            if(checkInPerson == null){
                return;
            }

            String imagePath = "";
            if(!TextUtils.isEmpty(imagePath)){
                String imageUrl = imagePath + AppConfig.imageBaseUrl;
                Glide.with(context).load(imageUrl).transition(DrawableTransitionOptions.withCrossFade()).into(holder.avatarView);
            }

            // The avatar background is set to opaque light grey.
            holder.avatarView.setBackgroundColor(0xFFF5F5F5);

            //姓名
            String name = checkInPerson.getUsername();
            if(!TextUtils.isEmpty(name)){
                holder.nameView.setText(name);
            }

            // The delete button is shown only while editable; the tile itself keeps no click
            // handler.
            if(editable){
                holder.deleteButton.setVisibility(View.VISIBLE);
            }else {
                holder.deleteButton.setVisibility(View.GONE);
            }
            if(itemClickListener != null){
                holder.deleteButton.setOnClickListener(itemClickListener);
            }
        }else if(position == checkInPersons.size()){
            Glide.with(context).load(R.drawable.ic_add_circle_grey_32).into(holder.avatarView);

            if(itemClickListener != null){
                holder.itemView.setOnClickListener(itemClickListener);
            }
        }else if(position == checkInPersons.size() + 1){
            Glide.with(context).load(R.drawable.ic_reduce_circle_32).into(holder.avatarView);

            if(itemClickListener != null){
                holder.itemView.setOnClickListener(itemClickListener);
            }
        }
    }

    private class AssistViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private ImageView avatarView;
        private TextView nameView;
        private FrameLayout deleteButton;

        private AssistViewHolder(View itemView) {
            super(itemView);

            try {
                this.itemView = itemView;
                avatarView = (ImageView) itemView.findViewById(R.id.attendance_avatar_item);
                nameView = (TextView) itemView.findViewById(R.id.attendance_name_item);
                deleteButton = (FrameLayout)itemView.findViewById(R.id.layout_attendance_delete_item);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
