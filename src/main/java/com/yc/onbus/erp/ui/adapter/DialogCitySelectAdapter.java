/*
 * Lists the SuggestionCity objects from a map place search, each row showing the city name and the
 * number of suggestions in parentheses. setCityList copies the cities into a list the adapter owns
 * and redraws. Each bind attaches a fresh click listener that holds that row's city and hands it
 * to the single OnItemClickListener.
 */
package com.yc.onbus.erp.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.SuggestionCity;
import com.yc.onbus.erp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市选择 适配器: the cities a place search suggests (name and number of results); a tap passes
 * the city.
 */
public class DialogCitySelectAdapter extends RecyclerView.Adapter<DialogCitySelectAdapter.CityViewHolder> {

    /** A city was tapped. */
    public interface OnItemClickListener {
        void onItemClick(SuggestionCity city);
    }

    private Context context;
    /**
     * Final and owned by the adapter; setCityList changes only its contents.
     */
    private final ArrayList<SuggestionCity> cities = new ArrayList<>();
    /**
     * May stay null; the click lambda checks it on every tap.
     */
    private OnItemClickListener listener;

    public DialogCitySelectAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * The cities are copied; null shows none.
     */
    public void setCityList(List<SuggestionCity> list) {
        // Clearing first makes each call a full replacement, and null leaves no rows.
        cities.clear();
        if (list != null) {
            cities.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return cities.size();
    }

    @Override
    public CityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CityViewHolder(LayoutInflater.from(context).inflate(R.layout.item_dialog_city_select, parent, false));
    }

    @Override
    public void onBindViewHolder(CityViewHolder holder, int position) {
        final SuggestionCity city = cities.get(position);
        String name = city == null || TextUtils.isEmpty(city.getCityName()) ? "" : city.getCityName();
        // For a city named Hangzhou with 12 suggestions the row reads "Hangzhou(12)"; a null city
        // shows just an empty string, without parentheses.
        holder.nameText.setText(city == null ? name : name + "(" + city.getSuggestionNum() + ")");
        // A new lambda is attached on every bind and captures the city object itself, not its
        // position, so a tap reports the city that was bound to the row.
        holder.nameText.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(city);
            }
        });
    }

    public class CityViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;

        public CityViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.item_dialog_city_name);
        }
    }
}
