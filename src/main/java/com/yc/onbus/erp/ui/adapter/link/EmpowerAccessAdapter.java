/*
 * Shows a RecyclerView list of EmpowerAccessedBean rows, each with a name and a more button, for
 * one access type fixed at construction. Callers fill the list with setBeans, appendBeans or
 * clearBeans, each of which notifies the RecyclerView. onCreateViewHolder inflates the row layout,
 * and onBindViewHolder hands the position to the holder, which picks which name to show by type. A
 * tap on the more button goes through MoreButtonClickListener, which reads moreButtonListener from
 * the holder's adapter and reports the bound position.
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

import androidx.recyclerview.widget.RecyclerView;

import com.yc.onbus.erp.R;
import com.yc.onbus.erp.bean.link.EmpowerAccessedBean;

import java.util.ArrayList;
import java.util.List;

public class EmpowerAccessAdapter extends RecyclerView.Adapter<EmpowerAccessAdapter.EmpowerViewHolder> {
    private Context context;
    private List<EmpowerAccessedBean> beans;
    /**
     * Fixed at construction; bind reads it for every row to choose which name field of the bean to
     * show.
     */
    private int type;
    private OnItemClickListener itemClickListener;
    /**
     * Package-private so MoreButtonClickListener, in the same package, can read it through the
     * holder's adapter field.
     */
    OnMoreButtonClickListener moreButtonListener;

    @Override
    public int getItemCount() {
        if (beans == null) {
            return 0;
        }
        return beans.size();
    }

    public EmpowerAccessAdapter(Context context, int type) {
        this.context = context;
        beans = new ArrayList<>();
        this.type = type;
    }

    public interface OnItemClickListener {

    }

    public interface OnMoreButtonClickListener {
        void onMoreClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnMoreButtonClickListener(OnMoreButtonClickListener listener) {
        this.moreButtonListener = listener;
    }

    /**
     * A null or empty list does nothing. Null beans are skipped, and each added bean is announced
     * as an insert at its new last index: appending two beans to three gives inserts at 3 and 4.
     */
    public void appendBeans(List<EmpowerAccessedBean> beanList) {
        if (beanList != null && beanList.size() > 0) {
            if (beans == null) {
                beans = new ArrayList<>();
            }
            for (EmpowerAccessedBean b : beanList) {
                if (b == null) {
                    continue;
                }
                beans.add(b);
                notifyItemInserted(getItemCount() - 1);
            }
        }
    }

    /**
     * 设置数据  并刷新
     *
     * @param beanList
     */
    public void setBeans(List<EmpowerAccessedBean> beanList) {
        // A null or empty list leaves the current rows unchanged, so clearBeans is the only way to
        // empty the list. Otherwise the old rows are replaced by the new ones and the whole list
        // is refreshed.
        if (beanList != null && beanList.size() > 0) {
            if (beans == null) {
                beans = new ArrayList<>();
            }
            beans.clear();
            beans.addAll(beanList);
            notifyDataSetChanged();
        }
    }

    @Override
    public EmpowerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_empower_accessed_layout, viewGroup, false);
        EmpowerViewHolder viewHolder = new EmpowerViewHolder(itemView);
        return viewHolder;
    }

    public void clearBeans() {
        if (beans != null) {
            beans.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(EmpowerViewHolder empowerViewHolder, int index) {
        if (empowerViewHolder == null) {
            return;
        }
        empowerViewHolder.bind(index);
    }

    class EmpowerViewHolder extends RecyclerView.ViewHolder {
        /**
         * Exposes the enclosing adapter so listener classes outside the holder, such as
         * MoreButtonClickListener, can reach moreButtonListener.
         */
        final EmpowerAccessAdapter adapter = EmpowerAccessAdapter.this;
        private LinearLayout container;
        private TextView nameText;
        private ImageView moreButton;
        private View divider;

        public EmpowerViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.item_empower_container);
            nameText = itemView.findViewById(R.id.item_empower_name_text);
            moreButton = itemView.findViewById(R.id.item_empower_more_btn);
            divider = itemView.findViewById(R.id.item_empower_divider);
        }

        public void bind(int index) {
            // A position past the end or a null bean returns before any view is touched.
            if (beans == null)
                return;
            if (beans.size() <= index)
                return;
            EmpowerAccessedBean b = beans.get(index);
            if (b == null)
                return;
            String name = "";
            // type 5112 shows the vendor name, other types the client name
            if (type == 5112) {
                name = b.getVndName();
            } else {
                name = b.getCltName();
            }
            // A null or empty name is shown as an empty string.
            name = TextUtils.isEmpty(name) ? "" : name;
            nameText.setText(name);
            // A new listener is made on every bind so it carries this row's index, and a recycled
            // holder reports the position it is currently bound to.
            moreButton.setOnClickListener(new MoreButtonClickListener(this, index));
        }
    }
}
