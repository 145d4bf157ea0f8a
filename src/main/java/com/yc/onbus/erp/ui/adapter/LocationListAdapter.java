/*
 * Shows clock-in locations as name and address rows with an optional check mark, backed by an
 * internal list that setLocations refills and getLocations copies out. Each bind reads one
 * ClockInLocationBean by position and writes its texts. It shows the check icon only when
 * selection mode is off and the bean is marked selected, then tags the row container with its
 * position and attaches the shared click listener. setSelectable and setLocations both rebind
 * every row.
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
import com.yc.onbus.erp.bean.clockInBean.ClockInLocationBean;

import java.util.ArrayList;
import java.util.List;

public class LocationListAdapter extends RecyclerView.Adapter<LocationListAdapter.LocationViewHolder> {

    private Context context;
    /**
     * Public, so outside code can change it; such edits stay off screen until something rebinds,
     * such as setLocations or setSelectable.
     */
    public List<ClockInLocationBean> locations;
    /**
     * When true the check icon stays hidden on every row, whatever the bean's selected state.
     */
    private boolean selectable;
    ItemClickListener listClickListener;
    ItemLongClickListener listLongClickListener;
    private ClockInLocationBean selectedLocation;
    int rowCount;
    int colCount;

    public LocationListAdapter(Context context){
        this.context = context;
        this.locations = new ArrayList<>();
        selectedLocation = null;
        selectable = false;
    }

    @Override
    public int getItemCount() {
        if (locations != null){
            return locations.size();
        }
        return 0;
    }

    public void setListClick(ItemClickListener listener){
        this.listClickListener = listener;
    }

    public void setListLongClick(ItemLongClickListener listener){
        this.listLongClickListener = listener;
    }

    @NonNull
    @Override
    public LocationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LocationViewHolder(LayoutInflater.from(context).inflate(R.layout.item_location_layout_1,parent,false));
    }

    public void setSelectable(boolean isSelectable){
        this.selectable = isSelectable;
        notifyDataSetChanged();
    }

    /**
     * The locations shown, in a new list holding the same beans.
     */
    public ArrayList<ClockInLocationBean> getLocations(){
        return locations == null ? new ArrayList<>() : new ArrayList<>(locations);
    }

    /**
     * Null is ignored and keeps the current rows, while an empty list clears them. The beans are
     * copied into the adapter's own list, so later changes to the caller's list do not reach it.
     */
    public void setLocations(ArrayList<ClockInLocationBean> list){
        if (list == null){
            return;
        }
        if (locations == null){
            locations = new ArrayList<>();
        }
        locations.clear();
        locations.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull LocationViewHolder holder, final int position) {
        holder.bind(position);
    }

    public class LocationViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;
        private TextView addressView;
        private ImageView checkIcon;
        private LinearLayout container;

        public LocationViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.item_location_root);
            nameView = itemView.findViewById(R.id.item_location_name);
            addressView = itemView.findViewById(R.id.item_location_address);
            checkIcon = itemView.findViewById(R.id.item_location_check);
        }

        public void bind(int position){
            try {
                // The icon is hidden before the null checks so that a recycled row never keeps a
                // stale check mark when the bean is missing.
                checkIcon.setVisibility(View.GONE);
                if (locations == null){
                    return;
                }
                ClockInLocationBean location = locations.get(position);
                if (location == null){
                    return;
                }
                String name = location.getCheckInLocation();
                // A null or empty text is written as an empty string rather than skipped, which
                // clears what a recycled row showed before.
                if (!TextUtils.isEmpty(name)){
                    nameView.setText(name);
                } else {
                    nameView.setText("");
                }
                String address = location.getCheckInAddress();
                if (!TextUtils.isEmpty(address)){
                    addressView.setText(address);
                } else {
                    addressView.setText("");
                }
                checkIcon.setVisibility(View.GONE);
                boolean isCheck = location.isSelect();
                // For example, selectable false with isSelect true shows the icon, while
                // selectable true hides it even for a selected bean.
                if (!selectable){
                    if(isCheck){
                        checkIcon.setVisibility(View.VISIBLE);
                    } else {
                        checkIcon.setVisibility(View.GONE);
                    }
                }
                // The tag is set again on each bind because holders move between positions, and
                // the click listener reads it to tell rows apart.
                container.setTag(position);
                if (itemClickListener != null){
                    container.setOnClickListener(itemClickListener);
                }
            }catch (Exception e){
                // A position beyond the list throws from get and is only printed, so that row
                // keeps the texts from its previous bind.
                e.printStackTrace();
            }
        }
    }

    private View.OnClickListener itemClickListener = new LocationItemClickListener(this);

    private View.OnLongClickListener itemLongClickListener = new LocationItemLongClickListener(this);

    private View.OnTouchListener itemTouchListener = new LocationItemTouchListener(this);
}
