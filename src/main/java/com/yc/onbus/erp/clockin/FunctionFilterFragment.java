/*
 * Shows the search screen's filter fields as a list and gives each row a popup of comparison
 * options. initView hands the items to FilterFieldAdapter and routes row clicks through
 * FilterListClickListener. showFilterPopup(i) connects five option buttons to listeners that read
 * row i's text box and icon and write into the hosting SearchActivity. The popup is kept in a
 * package-visible field so those listeners can close it.
 */
package com.yc.onbus.erp.clockin;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yc.onbus.erp.base.BaseFragment;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.ui.activity.search.SearchActivity;
import com.yc.onbus.erp.ui.adapter.FilterFieldAdapter;

import java.util.List;

public class FunctionFilterFragment extends BaseFragment {

    private View mView;

    private RecyclerView recyclerView;

    private FilterFieldAdapter adapter;

    /**
     * Package-visible so FilterConfirmListener can read a row's field id; initView passes this
     * same list to the adapter.
     */
    List<FunctionSettingBean.MasterSlaveBean> items;

    /**
     * A new popup is built on each showFilterPopup call, and the option listeners dismiss
     * whichever one is current.
     */
    PopupWindow popup;

    public static FunctionFilterFragment newInstance() {
        return new FunctionFilterFragment();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.mView = layoutInflater.inflate(2131493131, viewGroup, false);
        // Must run before showFilterPopup, which reads the recyclerView set up here.
        initView(this.mView);
        return this.mView;
    }

    private void initView(View view) {
        this.adapter = new FilterFieldAdapter(getActivity(), this.items);
        // Row clicks reach FilterListClickListener together with this fragment.
        this.adapter.setListClick(new FilterListClickListener(this));
        this.recyclerView = (RecyclerView) view.findViewById(2131298273);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.setNestedScrollingEnabled(false);
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setFocusable(false);
    }

    /**
     * Expected before onCreateView, since initView passes the current items to the adapter.
     */
    public void setItems(List<FunctionSettingBean.MasterSlaveBean> list) {
        this.items = list;
    }

    /**
     * Row i is found with recyclerView.getChildAt(i), so there must be an attached child view at
     * that index when this is called.
     */
    public void showFilterPopup(int i) {
        View viewInflate = LayoutInflater.from(getActivity()).inflate(2131493381, (ViewGroup) null);
        this.popup = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.popup.setContentView(viewInflate);
        this.popup.setFocusable(true);
        // Being outside-touchable and having a background drawable set lets a touch outside the
        // popup dismiss it.
        this.popup.setOutsideTouchable(true);
        this.popup.setBackgroundDrawable(new BitmapDrawable());
        this.popup.update();
        // each option button acts on the input and icon of row i
        ((ImageView) viewInflate.findViewById(2131298016)).setOnClickListener(new FirstFilterOptionListener(this, (EditText) this.recyclerView.getChildAt(i).findViewById(2131298300), i, (SearchActivity) getActivity(), (ImageView) this.recyclerView.getChildAt(i).findViewById(2131298280)));
        ((ImageView) viewInflate.findViewById(2131298017)).setOnClickListener(new SecondFilterOptionListener(this, (EditText) this.recyclerView.getChildAt(i).findViewById(2131298300), i, (SearchActivity) getActivity(), (ImageView) this.recyclerView.getChildAt(i).findViewById(2131298280)));
        ((ImageView) viewInflate.findViewById(2131298019)).setOnClickListener(new ThirdFilterOptionListener(this, (EditText) this.recyclerView.getChildAt(i).findViewById(2131298300), i, (SearchActivity) getActivity(), (ImageView) this.recyclerView.getChildAt(i).findViewById(2131298280)));
        ((ImageView) viewInflate.findViewById(2131298018)).setOnClickListener(new FourthFilterOptionListener(this, (EditText) this.recyclerView.getChildAt(i).findViewById(2131298300), i, (SearchActivity) getActivity(), (ImageView) this.recyclerView.getChildAt(i).findViewById(2131298280)));
        ((ImageView) viewInflate.findViewById(2131298020)).setOnClickListener(new FilterConfirmListener(this, (EditText) this.recyclerView.getChildAt(i).findViewById(2131298300), i, (SearchActivity) getActivity(), (ImageView) this.recyclerView.getChildAt(i).findViewById(2131298280)));
        // the options open under the row's comparison icon
        this.popup.showAsDropDown(this.recyclerView.getChildAt(i).findViewById(2131298280));
    }
}
