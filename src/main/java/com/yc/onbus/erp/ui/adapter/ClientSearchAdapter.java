/*
 * Shows client search results, one row per client with name, code, phone and first address, each
 * after a label. For every field, a companion _expr value of "0" or "0.0" replaces the value with
 * asterisks, and a missing value shows as blank after its label. replaceClients copies the results
 * into the adapter's own list and redraws. Each row carries its position as a tag for one shared
 * click listener built with this adapter, and OnClientClickListener is the callback type stored
 * for it.
 */
package com.yc.onbus.erp.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yc.onbus.erp.R;
import com.yc.onbus.erp.bean.ClientSearchBean;

import java.util.ArrayList;
import java.util.List;

public class ClientSearchAdapter extends RecyclerView.Adapter<ClientSearchAdapter.ClientViewHolder> {

    private Context context;
    private List<ClientSearchBean> clients;
    /**
     * Shared by all rows; the Integer tag set in bindData identifies which row was tapped.
     */
    private View.OnClickListener itemClickListener = new ClientClickListener(this);
    OnClientClickListener clientClickListener;

    public ClientSearchAdapter(Context c) {
        this.context = c;
        this.clients = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        if (clients == null) {
            return 0;
        }
        return clients.size();
    }

    /**
     * A null callback is ignored and any earlier one stays in place.
     */
    public void setOnClientClickListener(OnClientClickListener callback) {
        if (callback != null) {
            this.clientClickListener = callback;
        }
    }

    /**
     * Null leaves the current results. Otherwise the list is cleared and refilled, so the adapter
     * holds its own list of the given items.
     */
    public void replaceClients(List<ClientSearchBean> clients) {
        if (clients == null) {
            return;
        }

        if (this.clients == null) {
            this.clients = new ArrayList<>();
        }
        this.clients.clear();
        this.clients.addAll(clients);
        notifyDataSetChanged();
    }

    @Override
    public ClientViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_search_client, parent, false);
        return new ClientViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ClientViewHolder holder, int position) {
        if (holder != null) {
            holder.bindData(position);
        }
    }

    class ClientViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout layout;
        private TextView nameView;
        private TextView codeView;
        private TextView telView;
        private TextView addressView;

        public ClientViewHolder(View view) {
            super(view);

            this.layout = view.findViewById(R.id.item_search_client_layout);
            this.nameView = view.findViewById(R.id.item_search_client_text_name);
            this.codeView = view.findViewById(R.id.item_search_client_text_code);
            this.telView = view.findViewById(R.id.item_search_client_text_tel);
            this.addressView = view.findViewById(R.id.item_search_client_text_address);
        }

        public void bindData(int position) {
            if (clients == null) return;
            if (clients.size() <= position) return;

            ClientSearchBean client = clients.get(position);
            if (client == null) return;

            String name = client.getCltname();
            if (TextUtils.isEmpty(name)) {
                name = "";
            }
            // An _expr of "0" or "0.0" masks the field as four asterisks even when a value exists;
            // any other or empty _expr shows the real value. The same rule repeats for code, phone
            // and address.
            String nameExpr = client.getCltname_expr();
            if(!TextUtils.isEmpty(nameExpr)){
                if(nameExpr.equals("0")||nameExpr.equals("0.0")){
                    name = "****";
                }
            }
            nameView.setText("客户名称：" + name);

            String code = client.getCltcode();
            if (TextUtils.isEmpty(code)) {
                code = "";
            }
            String codeExpr = client.getCltcode_expr();
            if(!TextUtils.isEmpty(codeExpr)){
                if(codeExpr.equals("0")||codeExpr.equals("0.0")){
                    code = "****";
                }
            }
            codeView.setText("客户编号：" + code);

            String tel = client.getTel();
            if (TextUtils.isEmpty(tel)) {
                tel = "";
            }
            String telExpr = client.getTel_expr();
            if(!TextUtils.isEmpty(telExpr)){
                if(telExpr.equals("0")||telExpr.equals("0.0")){
                    tel = "****";
                }
            }
            telView.setText("客户电话：" + tel);

            // Only the first address in the list is shown; with no addresses, the whole line,
            // label included, is blank.
            List<String> addresses = client.getFulladdress();
            if (addresses != null && addresses.size() > 0) {
                String fulladdress = addresses.get(0);
                if (TextUtils.isEmpty(fulladdress)) {
                    fulladdress = "";
                }

                String fulladdressExpr = client.getFulladdress_expr();
                if(!TextUtils.isEmpty(fulladdressExpr)){
                    if(fulladdressExpr.equals("0")||fulladdressExpr.equals("0.0")){
                        fulladdress = "****";
                    }
                }
                addressView.setText("客户地址：" + fulladdress);
            } else {
                addressView.setText("");
            }

            // Position tag that the shared listener reads back to report which client was tapped.
            layout.setTag(new Integer(position));
            layout.setOnClickListener(itemClickListener);
        }
    }

    /**
     * Receives the adapter position of the tapped client.
     */
    public interface OnClientClickListener {
        void onClientClick(int position);
    }
}
