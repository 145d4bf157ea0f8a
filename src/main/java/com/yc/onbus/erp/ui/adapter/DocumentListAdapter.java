/*
 * Lists the user's scan documents in one of two modes. In select mode the rows match the documents
 * one to one. In link mode one extra row at the end stands for the blank document, so getItemCount
 * adds one. The click listeners are attached once per holder and look up getAdapterPosition at
 * click time. Each listener then forwards to a method of the single ItemActionListener, chosen by
 * which view was tapped and by the current mode. bind only sets texts and the delete view's
 * visibility, and it treats any position at or past the document count as the blank row.
 */
package com.yc.onbus.erp.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.yc.onbus.erp.R;
import com.yc.onbus.erp.bean.ScanDocInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's scan documents (form name, document code, time). In select mode (the switch screen)
 * each row offers "select" (make it the current scan document) and "delete"; otherwise (linking
 * cart goods) each row offers "link", and a last row stands for the blank document (its position
 * is the number of documents).
 */
public class DocumentListAdapter extends RecyclerView.Adapter<DocumentListAdapter.DocumentViewHolder> {

    private final Context context;
    private final List<ScanDocInfoBean> items;
    /**
     * Decides both the row count and how the action button behaves, so it must not change without
     * a full redraw.
     */
    private boolean selectMode;
    ItemActionListener actionListener;

    public interface ItemActionListener {
        /** "Select" (select mode). */
        void onItemSelected(int position);

        /** The row itself: the document's form. */
        void onItemClick(int position);

        /** "Link" (link mode); position == number of documents is the blank document. */
        void onLinkClick(int position);

        /** "Delete" (select mode). */
        default void onDeleteClick(int position) {
        }
    }

    public DocumentListAdapter(Context context, boolean selectMode) {
        this.context = context;
        this.selectMode = selectMode;
        this.items = new ArrayList<>();
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        // A full redraw is needed because switching modes changes the row count by one and every
        // row's action text.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(ItemActionListener listener) {
        this.actionListener = listener;
    }

    /**
     * The documents are copied; a null list empties the adapter.
     */
    public void setData(List<ScanDocInfoBean> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // E.g. 3 documents give 3 rows in select mode and 4 in link mode, where position 3 is the
        // blank row.
        return selectMode ? items.size() : items.size() + 1;
    }

    @NonNull
    @Override
    public DocumentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_document_list, parent, false);
        return new DocumentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DocumentViewHolder holder, int position) {
        holder.bind(position);
    }

    /**
     * Turns a null or empty value into "" so TextView never receives null.
     */
    private static String text(String value) {
        return TextUtils.isEmpty(value) ? "" : value;
    }

    class DocumentViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout contentLayout;
        private final TextView nameView;
        private final TextView codeView;
        private final TextView timeView;
        private final TextView actionView;
        private final TextView deleteView;

        DocumentViewHolder(@NonNull View itemView) {
            super(itemView);
            contentLayout = itemView.findViewById(R.id.item_document_content);
            nameView = itemView.findViewById(R.id.item_document_name);
            codeView = itemView.findViewById(R.id.item_document_code);
            timeView = itemView.findViewById(R.id.item_document_time);
            actionView = itemView.findViewById(R.id.item_document_action);
            deleteView = itemView.findViewById(R.id.item_document_delete);
            // Using getAdapterPosition instead of a captured bind position keeps clicks correct
            // after items move; NO_POSITION means the holder is being removed.
            contentLayout.setOnClickListener(v -> {
                int p = getAdapterPosition();
                // p < items.size() keeps the blank row (position == size) from reaching
                // onItemClick.
                if (p != RecyclerView.NO_POSITION && p < items.size() && actionListener != null) {
                    actionListener.onItemClick(p);
                }
            });
            actionView.setOnClickListener(v -> {
                int p = getAdapterPosition();
                // This button has no size check, so in link mode the blank row's position, equal
                // to the document count, does reach onLinkClick.
                if (p == RecyclerView.NO_POSITION || actionListener == null) {
                    return;
                }
                if (selectMode) {
                    actionListener.onItemSelected(p);
                } else {
                    actionListener.onLinkClick(p);
                }
            });
            deleteView.setOnClickListener(v -> {
                int p = getAdapterPosition();
                // The delete view is hidden in link mode, but the size check still keeps the blank
                // row from reaching onDeleteClick.
                if (p != RecyclerView.NO_POSITION && p < items.size() && actionListener != null) {
                    actionListener.onDeleteClick(p);
                }
            });
        }

        void bind(int position) {
            // Set before the early return so the blank row also gets the link-mode texts.
            actionView.setText(selectMode ? "选择" : "关联");
            deleteView.setVisibility(selectMode ? View.VISIBLE : View.GONE);
            // In select mode this branch is never reached, since there are only as many rows as
            // documents.
            if (position >= items.size()) {
                nameView.setText("空白单");
                codeView.setText("");
                timeView.setText("");
                return;
            }
            ScanDocInfoBean item = items.get(position);
            nameView.setText(item == null ? "" : text(item.getTargetFormName()));
            // The "单号：" prefix appears only for a non-null bean; a null bean shows an empty line.
            codeView.setText(item == null ? "" : "单号：" + text(item.getRefDocCode()));
            timeView.setText(item == null ? "" : text(item.getCreateTime()));
        }
    }
}
