/*
 * Builds a full-screen, top-anchored dialog that shows grids of function-link buttons. Each grid
 * has its own FunLinksAdapter: common links, order-navigation links, scan links and other links.
 * The constructor copies the caller's permissions and link lists into its own fields. onCreateView
 * then inflates either the compact or the full layout, and initViews wires the grids, tabs and
 * click handlers and derives the common and navigation lists from permissions and status links.
 * setHasQrCode, setHasLogisticsInfo, showScanOut and showScanIn record a flag and only touch lists
 * and adapters once the adapters exist; initViews reads those flags back when it builds its lists.
 * One ItemClickListener is shared by all four adapters.
 */
package com.yc.onbus.erp.ui.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.base.AppConfig;
import com.yc.onbus.erp.bean.FunLinksBean;
import com.yc.onbus.erp.ui.adapter.FunLinksAdapter;
import com.yc.onbus.erp.ui.adapter.ItemClickListener;
import com.yc.onbus.erp.ui.custom.ScrollInterceptScrollView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FunLinksDialog extends DialogFragment {
    /**
     * Package-private views used by the compact layout: emptyView replaces scrollView when both
     * the other and scan grids end up empty.
     */
    LinearLayout emptyView;
    ScrollInterceptScrollView scrollView;

    /**
     * Selects the layout in onCreateView and the branch taken in initViews; only the compact
     * branch builds the tabs, the common grid and the navigation grid.
     */
    private boolean compact;
    private boolean editable;
    private boolean showAll;
    private boolean hasQrCode;
    private boolean hasLogisticsInfo;
    /**
     * Set by showScanOut and showScanIn and replayed in initViews, so calls made before the views
     * exist still add their scan entries.
     */
    private boolean scanOutEnabled;
    private boolean scanInEnabled;
    /**
     * Gates the navigation grid and the extra common entries (document list, QR code, logistics
     * info).
     */
    private boolean showExtras;
    private boolean deleteMode;

    private LinearLayout headerLayout;
    private LinearLayout closeLayout;
    private LinearLayout confirmLayout;
    private LinearLayout rightLayout;
    private TextView titleText;

    private LinearLayout tabsContainer;
    private RecyclerView commonRecycler;
    private RecyclerView orderRecycler;
    private RecyclerView scanRecycler;
    private RecyclerView otherRecycler;
    private TabLayout tabLayout;
    private LinearLayout otherContainer;
    private View divider;

    private FunLinksAdapter commonAdapter;
    private FunLinksAdapter orderAdapter;
    private FunLinksAdapter scanAdapter;
    private FunLinksAdapter otherAdapter;
    private ItemClickListener listClickListener;

    /**
     * orderLinks is rebuilt by initOrderLinks; the constructor's orderLinks argument is stored in
     * otherLinks, and its extraLinks argument in statusLinks.
     */
    private List<FunLinksBean> orderLinks;
    private List<FunLinksBean> commonLinks;
    private List<FunLinksBean> scanLinks;
    private List<FunLinksBean> statusLinks;
    private List<FunLinksBean> otherLinks;

    /**
     * Permission flags, matched against AppConfig bits through containsPermission.
     */
    private ArrayList<Integer> permissions;
    /**
     * Zero means the confirm button keeps its layout height and visibility from XML.
     */
    private int buttonHeight;
    /**
     * In the non-compact layout, the other grid is shown only when this equals 18.
     */
    private int moduleType;
    private Context context;

    public FunLinksDialog() {
        // Delegates with null context and lists, false flags and zeros, so every list starts
        // empty; a public no-argument constructor is what the fragment framework uses when it
        // recreates a fragment.
        this(null, false, null, false, false, false, null, null, null, 0, 0);
    }

    public FunLinksDialog(Context context, boolean editable, List<Integer> permissions, boolean compact, boolean showAll, boolean showExtras, List<FunLinksBean> scanLinks, List<FunLinksBean> extraLinks, List<FunLinksBean> orderLinks, int buttonHeight) {
        // Same as the full constructor with moduleType 0, which keeps the other grid hidden in the
        // non-compact layout.
        this(context, editable, permissions, compact, showAll, showExtras, scanLinks, extraLinks, orderLinks, buttonHeight, 0);
    }

    public FunLinksDialog(Context context, boolean editable, List<Integer> permissions, boolean compact, boolean showAll, boolean showExtras, List<FunLinksBean> scanLinks, List<FunLinksBean> extraLinks, List<FunLinksBean> orderLinks, int buttonHeight, int moduleType) {
        this.context = context;
        this.editable = editable;
        // Fresh lists are filled with addAll, so later insertions at index 0 change only the
        // dialog's copies and not the caller's lists; a null or empty argument leaves the matching
        // list empty.
        this.permissions = new ArrayList();
        this.commonLinks = new ArrayList();
        this.orderLinks = new ArrayList();
        this.scanLinks = new ArrayList();
        this.statusLinks = new ArrayList();
        this.otherLinks = new ArrayList();
        this.compact = compact;
        this.showAll = showAll;
        this.deleteMode = false;
        this.showExtras = showExtras;
        this.buttonHeight = buttonHeight;
        this.moduleType = moduleType;
        if (permissions != null) {
            this.permissions.addAll(permissions);
        }

        if (scanLinks != null && scanLinks.size() > 0) {
            this.scanLinks.addAll(scanLinks);
        }

        if (extraLinks != null && extraLinks.size() > 0) {
            // Status links are read only by initOrderLinks, to enable navigation buttons.
            this.statusLinks.addAll(extraLinks);
        }

        if (orderLinks != null && orderLinks.size() > 0) {
            // The caller's order links feed the other grid, not the navigation grid.
            this.otherLinks.addAll(orderLinks);
        }

    }

    /**
     * Rebuilds the navigation grid with a fixed order: an overview entry, then first, previous,
     * next and last. Each navigation entry gets showbutton 1 only when a status link has exactly
     * that description, and it takes that link's warn message. For example, statusLinks [null,
     * "下一单" with warn "w", "foo"] enables only the next entry with warn "w"; the null and
     * unmatched items are skipped. Expects orderAdapter to exist already, which initViews ensures
     * by creating it before the call.
     */
    private void initOrderLinks() {
        if (this.orderLinks == null) {
            this.orderLinks = new ArrayList();
        }

        // Clearing first keeps a second call from appending a second set of entries.
        this.orderLinks.clear();
        FunLinksBean overviewBean = new FunLinksBean();
        overviewBean.setLinkscope(1);
        overviewBean.setLinkdescribe("概况");
        this.orderLinks.add(overviewBean);
        FunLinksBean firstBean = new FunLinksBean();
        firstBean.setLinkscope(1);
        firstBean.setLinkdescribe("首单");
        FunLinksBean prevBean = new FunLinksBean();
        prevBean.setLinkscope(1);
        prevBean.setLinkdescribe("上一单");
        FunLinksBean nextBean = new FunLinksBean();
        nextBean.setLinkscope(1);
        nextBean.setLinkdescribe("下一单");
        FunLinksBean lastBean = new FunLinksBean();
        lastBean.setLinkscope(1);
        lastBean.setLinkdescribe("末单");
        // Navigation entries listed in the status links get their button enabled
        if (this.statusLinks != null && this.statusLinks.size() > 0) {
            for (FunLinksBean linksBean : this.statusLinks) {
                if (linksBean == null) {
                    continue;
                }

                String describe = linksBean.getLinkdescribe();
                String warnMessage = linksBean.getWarnmessage();
                // A null or empty warning becomes "", so a matched entry always receives a
                // non-null message.
                if (TextUtils.isEmpty(warnMessage)) {
                    warnMessage = "";
                }

                if (!TextUtils.isEmpty(describe)) {
                    if (describe.equals("首单")) {
                        firstBean.setShowbutton(1);
                        firstBean.setWarnmessage(warnMessage);
                    } else if (describe.equals("上一单")) {
                        prevBean.setShowbutton(1);
                        prevBean.setWarnmessage(warnMessage);
                    } else if (describe.equals("下一单")) {
                        nextBean.setShowbutton(1);
                        nextBean.setWarnmessage(warnMessage);
                    } else if (describe.equals("末单")) {
                        lastBean.setShowbutton(1);
                        lastBean.setWarnmessage(warnMessage);
                    }
                }
            }
        }

        // Entries are added after the loop, so their order does not depend on statusLinks; a
        // duplicated status description just sets the same fields again, and the last warning
        // wins.
        this.orderLinks.add(firstBean);
        this.orderLinks.add(prevBean);
        this.orderLinks.add(nextBean);
        this.orderLinks.add(lastBean);
        this.orderAdapter.setData(this.orderLinks);
    }

    /**
     * False only stores the flag and removes nothing already added. When the common adapter
     * exists, a "二维码" entry is appended and pushed. Before the views exist only the flag is kept,
     * and refreshCommonLinks adds the entry later when showExtras is set.
     */
    public void setHasQrCode(boolean hasQrCode){
        this.hasQrCode = hasQrCode;
        if(!hasQrCode){
            return;
        }
        if (this.commonAdapter != null && this.commonLinks != null){
            FunLinksBean qrcodeLinksBean = new FunLinksBean();
            qrcodeLinksBean.setLinkdescribe("二维码");
            qrcodeLinksBean.setLinkscope(1);
            this.commonLinks.add(qrcodeLinksBean);
            this.commonAdapter.setData(this.commonLinks);
        }
    }

    /**
     * Stores the flag and, once the scan adapter exists, inserts "序列号扫码出库" at the front of
     * scanLinks unless an entry with that exact description is already there. The outer loop body
     * runs once: the inner loop scans until it finds a match or the end, then the insert check
     * runs and the method returns.
     */
    public void showScanOut(){
        this.scanOutEnabled = true;
        if(this.scanAdapter != null && this.scanLinks != null){
            boolean contains = false;
            Iterator iterator = this.scanLinks.iterator();
            while(true) {
                while(iterator.hasNext()) {
                    FunLinksBean linksBean = (FunLinksBean)iterator.next();
                    if (linksBean != null) {
                        String describe = linksBean.getLinkdescribe();
                        if (!TextUtils.isEmpty(describe) && describe.equals("序列号扫码出库")) {
                            contains = true;
                            break;
                        }
                    }
                }
                if(contains == false){
                    FunLinksBean linksBean = new FunLinksBean();
                    linksBean.setLinkdescribe("序列号扫码出库");
                    linksBean.setLinkscope(1);
                    this.scanLinks.add(0, linksBean);
                    this.scanAdapter.setData(this.scanLinks);
                }
                return;
            }
        }
    }

    /**
     * Same pattern as showScanOut for "序列号扫码入库"; because both insert at index 0, whichever runs
     * later puts its entry first.
     */
    public void showScanIn(){
        this.scanInEnabled = true;
        if(this.scanAdapter != null && this.scanLinks != null){
            boolean contains = false;
            Iterator iterator = this.scanLinks.iterator();
            while(true) {
                while(iterator.hasNext()) {
                    FunLinksBean linksBean = (FunLinksBean)iterator.next();
                    if (linksBean != null) {
                        String describe = linksBean.getLinkdescribe();
                        if (!TextUtils.isEmpty(describe) && describe.equals("序列号扫码入库")) {
                            contains = true;
                            break;
                        }
                    }
                }
                if(contains == false){
                    FunLinksBean linksBean = new FunLinksBean();
                    linksBean.setLinkdescribe("序列号扫码入库");
                    linksBean.setLinkscope(1);
                    this.scanLinks.add(0, linksBean);
                    this.scanAdapter.setData(this.scanLinks);
                }
                return;
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set here, before the dialog is created, for DialogTheme to apply to
        // it.
        this.setStyle(STYLE_NORMAL, R.style.DialogTheme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view ;
        // The compact flag picks between the two layouts, and initViews looks up views to match
        // the one inflated.
        if (this.compact) {
            view  = inflater.inflate(R.layout.dialog_fun_links_cp, container);
        } else {
            view  = inflater.inflate(R.layout.dialog_fun_links, container);
        }

        this.initViews(view);
        return view ;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Makes the window transparent and undimmed, anchored at the top and sized to match the
        // parent in both directions, so the inflated layout controls what is visible.
        Window dialogWindow = this.getDialog().getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(this.getResources().getColor(R.color.color_transparent_tmp_1)));
        DisplayMetrics metrics = new DisplayMetrics();
        this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        WindowManager.LayoutParams attributes = dialogWindow.getAttributes();
        attributes.dimAmount = 0.0F;
        attributes.gravity = Gravity.TOP;
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(attributes);
    }

    /**
     * A null listener is ignored and the previous one kept. The listener is stored so that
     * bindListClick can apply it to adapters created later, and it is pushed now to whichever
     * adapters already exist.
     */
    public void setListClick(ItemClickListener listener) {
        if (listener != null) {
            this.listClickListener = listener;
            if (this.commonAdapter != null) {
                this.commonAdapter.setListClick(listener);
            }

            if (this.orderAdapter != null) {
                this.orderAdapter.setListClick(listener);
            }

            if (this.scanAdapter != null) {
                this.scanAdapter.setListClick(listener);
            }

            if (this.otherAdapter != null) {
                this.otherAdapter.setListClick(listener);
            }

        }
    }

    /**
     * Pushes the stored listener, which may still be null, to every adapter created by initViews.
     */
    private void bindListClick() {
        if (this.commonAdapter != null) {
            this.commonAdapter.setListClick(this.listClickListener);
        }

        if (this.orderAdapter != null) {
            this.orderAdapter.setListClick(this.listClickListener);
        }

        if (this.scanAdapter != null) {
            this.scanAdapter.setListClick(this.listClickListener);
        }

        if (this.otherAdapter != null) {
            this.otherAdapter.setListClick(this.listClickListener);
        }

    }

    /**
     * The compact path builds the common grid (5 columns), the navigation grid (5), two tabs and
     * the other grid (4). The non-compact path builds the other grid and may add a delete entry.
     * Both paths then build the 4-column scan grid, replay the scan flags, load scanLinks and bind
     * clicks. Any exception is caught and printed, so setup stops at the failing step without the
     * exception leaving this method.
     */
    private void initViews(View view ) {
        try {
            this.headerLayout = (LinearLayout)view.findViewById(R.id.header_layout);
            this.closeLayout = (LinearLayout)view.findViewById(R.id.close_layout);
            this.getDialog().getWindow().requestFeature(1);
            // A single listener instance is attached to every header button wired below.
            DialogClickListener clickListener = new DialogClickListener(this);
            this.tabsContainer = (LinearLayout)view.findViewById(R.id.tabs_container);
            this.emptyView = (LinearLayout)view.findViewById(R.id.empty_view);
            this.scrollView = (ScrollInterceptScrollView)view.findViewById(R.id.scrollView);
            if (this.compact) {
                view.findViewById(R.id.general_op_layout).setOnClickListener(clickListener);
                this.confirmLayout = (LinearLayout)view.findViewById(R.id.confirm_layout);
                this.titleText = (TextView)view.findViewById(R.id.title_text);
                this.rightLayout = (LinearLayout)view.findViewById(R.id.right_layout);
                this.confirmLayout.setOnClickListener(clickListener);
                // Height and visibility are changed only for a nonzero buttonHeight; a
                // setButtonHeight call after this point has no effect on the built button.
                if (this.buttonHeight != 0) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)this.confirmLayout.getLayoutParams();
                    layoutParams.height = this.buttonHeight;
                    this.confirmLayout.setLayoutParams(layoutParams);
                    this.confirmLayout.setVisibility(View.VISIBLE);
                }

                this.divider = view.findViewById(R.id.divider);
                this.commonRecycler = (RecyclerView)view.findViewById(R.id.grid_view);
                this.commonRecycler.setLayoutManager(new GridLayoutManager(this.getContext(), 5));
                this.commonAdapter = new FunLinksAdapter(this.getContext(), true);
                this.commonRecycler.setAdapter(this.commonAdapter);
                if (this.compact) {
                    // Runs after commonAdapter is set, so refreshCommonLinks can push the list it
                    // builds.
                    this.refreshCommonLinks(this.permissions);
                    this.divider.setVisibility(View.VISIBLE);
                } else {
                    this.divider.setVisibility(View.GONE);
                }

                this.orderRecycler = (RecyclerView)view.findViewById(R.id.grid_view_order);
                this.orderRecycler.setLayoutManager(new GridLayoutManager(this.getContext(), 5));
                this.orderAdapter = new FunLinksAdapter(this.getContext(), true);
                this.orderRecycler.setAdapter(this.orderAdapter);
                // Without showExtras the navigation adapter is left with no data.
                if (this.showExtras) {
                    this.initOrderLinks();
                }

                // The tabs carry tags 0 and 1. The first tab is selected before the listener is
                // added, so this initial selection is not reported to TabSelectListener.
                this.tabLayout = (TabLayout)view.findViewById(R.id.tab_layout);
                TabLayout.Tab commonTab = this.tabLayout.newTab();
                commonTab.setText("常用");
                commonTab.setTag(0);
                TabLayout.Tab otherTab = this.tabLayout.newTab();
                otherTab.setText("其他");
                otherTab.setTag(1);
                this.tabLayout.addTab(commonTab);
                this.tabLayout.addTab(otherTab);
                this.tabLayout.getTabAt(0).select();
                this.scrollView.setVisibility(View.VISIBLE);
                this.emptyView.setVisibility(View.GONE);
                this.tabLayout.addOnTabSelectedListener(new TabSelectListener(this));
                this.otherContainer = (LinearLayout)view.findViewById(R.id.other_container);
                this.otherRecycler = (RecyclerView)view.findViewById(R.id.other_recycle);
                this.otherRecycler.setLayoutManager(new GridLayoutManager(this.getContext(), 4));
                this.otherAdapter = new FunLinksAdapter(this.getContext(), false);
                this.otherRecycler.setAdapter(this.otherAdapter);
                // The other grid is shown only when the constructor received non-empty order
                // links.
                if (this.otherLinks != null && this.otherLinks.size() > 0) {
                    this.otherContainer.setVisibility(View.VISIBLE);
                    this.otherAdapter.setData(this.otherLinks);
                } else {
                    this.otherContainer.setVisibility(View.GONE);
                }
            } else {
                view.findViewById(R.id.back_layout).setOnClickListener(clickListener);
                this.otherContainer = (LinearLayout)view.findViewById(R.id.other_container);
                this.otherRecycler = (RecyclerView)view.findViewById(R.id.other_recycle);
                this.otherRecycler.setLayoutManager(new GridLayoutManager(this.getContext(), 4));
                this.otherAdapter = new FunLinksAdapter(this.getContext(), false);
                this.otherRecycler.setAdapter(this.otherAdapter);
                // The non-compact layout shows the other grid only for moduleType 18 with
                // non-empty links, and hides it otherwise.
                if(this.moduleType == 18){
                    if (this.otherLinks != null && this.otherLinks.size() > 0) {
                        this.otherContainer.setVisibility(View.VISIBLE);
                        this.otherAdapter.setData(this.otherLinks);
                    } else {
                        this.otherContainer.setVisibility(View.GONE);
                    }
                } else {
                    this.otherContainer.setVisibility(View.GONE);
                }

                FunLinksBean deleteLinksBean = new FunLinksBean();
                deleteLinksBean.setLinkscope(1);
                // With the FLAG_BIT_4 permission, a "删除" entry goes to the front of scanLinks
                // unless one with that description already exists.
                if (this.containsPermission(this.permissions, AppConfig.FLAG_BIT_4)) {
                    deleteLinksBean.setLinkdescribe("删除");
                    boolean contains = false;
                    if (this.scanLinks != null) {
                        Iterator iterator = this.scanLinks.iterator();

                        while(iterator.hasNext()) {
                            FunLinksBean linksBean = (FunLinksBean)iterator.next();
                            if (linksBean != null) {
                                String describe = linksBean.getLinkdescribe();
                                if (!TextUtils.isEmpty(describe) && describe.equals("删除")) {
                                    contains = true;
                                    break;
                                }
                            }
                        }

                        if (contains == false) {
                            this.scanLinks.add(0, deleteLinksBean);
                        }
                    }
                }
            }

            // The scan grid is built in both layouts, after any delete entry has been inserted.
            this.scanRecycler = (RecyclerView)view.findViewById(R.id.scan_grid_view);
            this.scanRecycler.setLayoutManager(new GridLayoutManager(this.getContext(), 4));
            this.scanAdapter = new FunLinksAdapter(this.getContext(), false);
            this.scanRecycler.setAdapter(this.scanAdapter);
            boolean contains;
            Iterator iterator;
            // Replays the scan flags. Each insert goes to index 0, so in the non-compact path with
            // delete permission and both flags set, the list starts "序列号扫码入库", "序列号扫码出库", "删除",
            // followed by the caller's scan links.
            if(this.scanOutEnabled == true && this.scanLinks != null){
                contains = false;
                iterator = this.scanLinks.iterator();
                while(true) {
                    while(iterator.hasNext()) {
                        FunLinksBean linksBean = (FunLinksBean)iterator.next();
                        if (linksBean != null) {
                            String describe = linksBean.getLinkdescribe();
                            if (!TextUtils.isEmpty(describe) && describe.equals("序列号扫码出库")) {
                                contains = true;
                                break;
                            }
                        }
                    }
                    if(contains == false){
                        FunLinksBean linksBean = new FunLinksBean();
                        linksBean.setLinkdescribe("序列号扫码出库");
                        linksBean.setLinkscope(1);
                        this.scanLinks.add(0, linksBean);
                    }
                    break;
                }
            }

            if(this.scanInEnabled == true && this.scanLinks != null){
                contains = false;
                iterator = this.scanLinks.iterator();
                while(true) {
                    while(iterator.hasNext()) {
                        FunLinksBean linksBean = (FunLinksBean)iterator.next();
                        if (linksBean != null) {
                            String describe = linksBean.getLinkdescribe();
                            if (!TextUtils.isEmpty(describe) && describe.equals("序列号扫码入库")) {
                                contains = true;
                                break;
                            }
                        }
                    }
                    if(contains == false){
                        FunLinksBean linksBean = new FunLinksBean();
                        linksBean.setLinkdescribe("序列号扫码入库");
                        linksBean.setLinkscope(1);
                        this.scanLinks.add(0, linksBean);
                    }
                    break;
                }
            }
            if(this.scanLinks != null) {
                this.scanAdapter.setData(this.scanLinks);
            }
            // Binding runs after all adapters exist, so a listener given through setListClick
            // before the views existed takes effect here.
            this.bindListClick();
            if (this.compact) {
                // Only the other and scan grids count here; if both are empty, the tabs and scroll
                // area give way to the empty view even when the common grid has entries.
                if (this.otherAdapter.getItemCount() > 0 || this.scanAdapter.getItemCount() > 0) {
                    this.tabsContainer.setVisibility(View.VISIBLE);
                } else {
                    this.tabsContainer.setVisibility(View.GONE);
                    this.scrollView.setVisibility(View.GONE);
                    this.emptyView.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True inserts "删除" at the front of scanLinks unless an entry with that description exists.
     * False only stores the mode and removes nothing. The scan adapter is refreshed in both cases
     * without a null check, so this expects initViews to have run.
     */
    public void setDeleteMode(boolean mode) {
        this.deleteMode = mode;
        FunLinksBean deleteLinksBean = new FunLinksBean();
        deleteLinksBean.setLinkscope(1);
        if (mode) {
            deleteLinksBean.setLinkdescribe("删除");
            boolean contains = false;
            if (this.scanLinks != null) {
                Iterator iterator = this.scanLinks.iterator();

                while(iterator.hasNext()) {
                    FunLinksBean linksBean = (FunLinksBean)iterator.next();
                    if (linksBean != null) {
                        String describe = linksBean.getLinkdescribe();
                        if (!TextUtils.isEmpty(describe) && describe.equals("删除")) {
                            contains = true;
                            break;
                        }
                    }
                }

                if (contains == false) {
                    this.scanLinks.add(0, deleteLinksBean);
                }
            }
        }

        this.scanAdapter.setData(this.scanLinks);
    }

    /**
     * Zero is ignored and the current height kept; the value is read only when initViews builds
     * the compact confirm button.
     */
    public void setButtonHeight(int buttonHeight){
        if(buttonHeight != 0){
            this.buttonHeight = buttonHeight;
        }
    }

    /**
     * Same pattern as setHasQrCode, appending a "物流信息" entry; before the views exist only the flag
     * is kept, for refreshCommonLinks to use.
     */
    public void setHasLogisticsInfo(boolean hasLogisticsInfo){
        this.hasLogisticsInfo = hasLogisticsInfo;
        if(!hasLogisticsInfo){
            return;
        }
        if (this.commonAdapter != null && this.commonLinks != null){
            FunLinksBean qrcodeLinksBean = new FunLinksBean();
            qrcodeLinksBean.setLinkdescribe("物流信息");
            qrcodeLinksBean.setLinkscope(1);
            this.commonLinks.add(qrcodeLinksBean);
            this.commonAdapter.setData(this.commonLinks);
        }
    }

    /**
     * Rebuilds the common list. The calculator entry always comes first. When showExtras is set,
     * it is followed by the document-list entry if FLAG_BIT_17 is held, then the QR entry if
     * hasQrCode, then logistics if hasLogisticsInfo. For example, with showExtras, FLAG_BIT_17 and
     * hasQrCode all true and no logistics, the list is ["计算器", "单据列表", "二维码"]; with showExtras
     * false it is just ["计算器"].
     */
    private void refreshCommonLinks(ArrayList<Integer> permissions) {
        if (this.commonLinks == null) {
            this.commonLinks = new ArrayList();
        }

        // Clearing first lets a rebuild replace any entries appended earlier by setHasQrCode or
        // setHasLogisticsInfo.
        this.commonLinks.clear();
        FunLinksBean calculatorBean = new FunLinksBean();
        calculatorBean.setLinkscope(1);
        // The permission result is computed once and used both to label the entry and to decide
        // whether it is added.
        boolean containsPermission = this.containsPermission(permissions, AppConfig.FLAG_BIT_17);
        if(containsPermission){
            calculatorBean.setLinkdescribe("单据列表");
        }

        FunLinksBean forumBean = new FunLinksBean();
        forumBean.setLinkscope(1);
        FunLinksBean calculatorBean1 = new FunLinksBean();
        calculatorBean1.setLinkdescribe("计算器");
        calculatorBean1.setLinkscope(1);
        this.commonLinks.add(calculatorBean1);


        if(this.showExtras == true) {
            if (containsPermission) {
                this.commonLinks.add(calculatorBean);
            }

            if(this.hasQrCode){
                FunLinksBean qrcodeLinksBean = new FunLinksBean();
                qrcodeLinksBean.setLinkdescribe("二维码");
                qrcodeLinksBean.setLinkscope(1);
                this.commonLinks.add(qrcodeLinksBean);
            }

            if(this.hasLogisticsInfo){
                FunLinksBean logisticsInfoBean = new FunLinksBean();
                logisticsInfoBean.setLinkdescribe("物流信息");
                logisticsInfoBean.setLinkscope(1);
                this.commonLinks.add(logisticsInfoBean);
            }
        }

        // The list is pushed only when the adapter exists; the result is kept in commonLinks
        // either way.
        if (this.commonAdapter != null) {
            this.commonAdapter.setData(this.commonLinks);
        }

    }

    /**
     * A null list gives false; List.contains compares Integer values with equals, so boxed values
     * that are equal but not the same object still match.
     */
    private boolean containsPermission(List<Integer> permissions, Integer permission) {
        boolean contains = false;
        if (permissions != null && permissions.contains(permission)) {
            contains = true;
        }

        return contains;
    }
}
