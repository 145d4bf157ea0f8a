/*
 * Shows company beans by company name in rows built from the has-divider layout. It marks with a
 * check icon the row whose companyid equals the selected company code. setCompanies replaces the
 * rows, and setSelectedCompanyCode redraws all of them so the check moves. Each bind attaches a
 * CompanyClickListener holding that row's position, which forwards clicks through the holder to
 * onItemClickListener.
 */
package com.yc.onbus.erp.ui.adapter.link;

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
import com.yc.onbus.erp.bean.link.EmpowerCompanyBean;

import java.util.ArrayList;
import java.util.List;

public class EmpowerCompanyListAdapter extends RecyclerView.Adapter<EmpowerCompanyListAdapter.CompanyHolder> {

    private Context context;

    public interface CompanyItemClickListener {
        void onItemClick(int position);
    }

    CompanyItemClickListener onItemClickListener;

    public void setOnItemClickListener(CompanyItemClickListener listener) {
        onItemClickListener = listener;
    }

    private List<EmpowerCompanyBean> companies;
    private String selectedCompanyCode;

    public EmpowerCompanyListAdapter(Context context) {
        this.context = context;
        companies = new ArrayList<>();
    }


    @Override
    public int getItemCount() {
        return null == companies ? 0 : companies.size();
    }

    public void setSelectedCompanyCode(String code) {
        selectedCompanyCode = code;
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public CompanyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CompanyHolder(LayoutInflater.from(context).inflate(R.layout.layout_list_item_has_divider, parent, false));
    }

    /**
     * Null or empty input is ignored, so the companies already shown stay on screen. Otherwise the
     * items are copied into the adapter's own list.
     */
    public void setCompanies(List<EmpowerCompanyBean> companies) {
        if (null != companies && companies.size() > 0) {
            if (null == this.companies) {
                this.companies = new ArrayList<>();
            }
            this.companies.clear();
            this.companies.addAll(companies);
            notifyDataSetChanged();
        }
    }


    @Override
    public void onBindViewHolder(@NonNull CompanyHolder holder, int position) {
        if (holder == null){
            return;
        }
        holder.bind(position);
    }

    class CompanyHolder extends RecyclerView.ViewHolder {

        // outer adapter, reached by the click listener
        final EmpowerCompanyListAdapter adapter = EmpowerCompanyListAdapter.this;

        private LinearLayout container;

        private TextView nameText;

        private ImageView checkIcon;

        public CompanyHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.layout_list_item_has_divider_container);
            nameText = itemView.findViewById(R.id.layout_list_item_has_divider_item_text_name);
            checkIcon = itemView.findViewById(R.id.layout_list_item_has_divider_img_icon_check);
        }

        public void bind(int position) {
            // Hidden first because holders are reused. An out-of-range position or a null company
            // returns with the icon hidden.
            checkIcon.setVisibility(View.GONE);
            if (null == companies || companies.size() <= position) {
                return;
            }
            EmpowerCompanyBean company = companies.get(position);
            if (null == company) {
                return;
            }

            String tmpStr = company.getCompanyid();

            // The check appears only when both values are non-empty and equal; for example,
            // companyid "A1" with a selected code of "A1" marks the row.
            if (!TextUtils.isEmpty(tmpStr) && !TextUtils.isEmpty(selectedCompanyCode)) {
                if (tmpStr.equals(selectedCompanyCode)) {
                    checkIcon.setVisibility(View.VISIBLE);
                }
            }
            tmpStr = company.getCompanyName();
            if (TextUtils.isEmpty(tmpStr)) {
                tmpStr = "";
            }
            nameText.setText(tmpStr);
            // A new listener is made on each bind, so the position it reports is the one from the
            // latest bind of this row.
            container.setOnClickListener(new CompanyClickListener(this, position));
        }
    }
}
