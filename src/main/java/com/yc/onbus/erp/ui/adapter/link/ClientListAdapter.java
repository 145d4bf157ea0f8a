/*
 * Shows client beans by name, with a check icon on the row whose client code equals the selected
 * code. setClients replaces the list, addClients appends with per-row insert notices, and clear
 * empties it. setSelectedClientCode redraws every row so the check moves. Each bind attaches a new
 * ClientClickListener carrying the row position, which calls back through the holder to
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
import com.yc.onbus.erp.bean.link.EmpowerClientBean;

import java.util.ArrayList;
import java.util.List;

public class ClientListAdapter extends RecyclerView.Adapter<ClientListAdapter.ClientHolder> {

    private Context context;

    public interface ClientItemClickListener {
        void onItemClick(int position);
    }

    ClientItemClickListener onItemClickListener;

    public void setOnItemClickListener(ClientItemClickListener listener) {
        onItemClickListener = listener;
    }

    private List<EmpowerClientBean> clients;
    private String selectedClientCode;

    /**
     * Read in each holder's constructor, so it applies to every row this adapter creates.
     */
    private boolean hideDivider;

    public ClientListAdapter(Context context, boolean hideDivider) {
        this.context = context;
        clients = new ArrayList<>();
        this.hideDivider = hideDivider;
    }


    @Override
    public int getItemCount() {
        return null == clients ? 0 : clients.size();
    }

    public void setSelectedClientCode(String code) {
        selectedClientCode = code;
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public ClientHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ClientHolder(LayoutInflater.from(context).inflate(R.layout.layout_list_item_no_divider, parent, false));
    }

    /**
     * A null or empty list is ignored and the current clients stay; clear is the way to empty the
     * view.
     */
    public void setClients(List<EmpowerClientBean> clients) {
        if (null != clients && clients.size() > 0) {
            if (null == this.clients) {
                this.clients = new ArrayList<>();
            }
            this.clients.clear();
            this.clients.addAll(clients);
            notifyDataSetChanged();
        }
    }

    public void addClients(List<EmpowerClientBean> clients) {
        if (null != clients && clients.size() > 0) {
            if (null == this.clients) {
                this.clients = new ArrayList<>();
            }

            // Null entries are skipped. Each added item is reported at the last index right after
            // it is added. For example, with 3 clients and 2 new ones, the inserts are reported at
            // 3 and then at 4.
            for (EmpowerClientBean clientBean : clients) {
                if (null==clientBean){
                    continue;
                }
                this.clients.add(clientBean);
                ClientListAdapter.this.notifyItemInserted(getItemCount() - 1);
            }
        }
    }

    public void clear(){
        if (null!=clients){
            clients.clear();
            notifyDataSetChanged();
        }
    }


    @Override
    public void onBindViewHolder(@NonNull ClientHolder holder, int position) {
        if (holder == null){
            return;
        }
        holder.bind(position);
    }

    class ClientHolder extends RecyclerView.ViewHolder {

        // outer adapter, reached by the click listener
        final ClientListAdapter adapter = ClientListAdapter.this;

        private LinearLayout container;

        private TextView nameText;

        private View divider;

        private ImageView checkIcon;

        public ClientHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.layout_list_item_no_divider_container);
            nameText = itemView.findViewById(R.id.layout_list_item_no_divider_text_name);
            divider = itemView.findViewById(R.id.layout_list_item_no_divider_item_divider);
            checkIcon = itemView.findViewById(R.id.layout_list_item_no_divider_img_icon_check);
            if (hideDivider){
                divider.setVisibility(View.GONE);
            }
        }

        public void bind(int position) {
            // Hidden first because holders are reused. A row that is out of range or has a null
            // client returns with the icon hidden and its old text still shown.
            checkIcon.setVisibility(View.GONE);
            if (null == clients || clients.size() <= position) {
                return;
            }
            EmpowerClientBean client = clients.get(position);
            if (null == client) {
                return;
            }

            String tmpStr = client.getCltCode();

            // A match needs both codes to be non-empty, so an empty or null selection marks no
            // row.
            if (!TextUtils.isEmpty(tmpStr) && !TextUtils.isEmpty(selectedClientCode)) {
                if (tmpStr.equals(selectedClientCode)) {
                    checkIcon.setVisibility(View.VISIBLE);
                }
            }
            tmpStr = client.getCltName();
            if (TextUtils.isEmpty(tmpStr)) {
                tmpStr = "";
            }
            nameText.setText(tmpStr);
            // The position is fixed in the listener when the row is bound and changes only when
            // the row is bound again.
            container.setOnClickListener(new ClientClickListener(this, position));
        }
    }
}
