/*
 * Keeps the get180210 reply as a string in ruleJson and hands it to the two child pages by two
 * routes. setRuleJson feeds any page whose view already exists. A child lifecycle callback feeds a
 * page whose view is created later, so the reply and the page views may come in either order. The
 * view and both pages are built once and cached. showFirstPage runs when the views are built and
 * again when the reply arrives, because only the reply can tell whether the outdoor page comes
 * first. Activity and permission results are passed on to each added page.
 */
package com.yc.onbus.erp.clockin;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.base.BaseFragment;
import com.yc.onbus.erp.tools.UserUtils;
import com.yc.onbus.erp.ui.activity.ClockInMainActivity;

/**
 * First page of the clock-in screen: the on-site clock-in page (ClockInFragment) and the outdoor
 * clock-in page (OutdoorClockInFragment) in a pager under two tabs, and a "more" menu that opens
 * the user's records, the user's clock-in settings and, for an administrator, the rule editor. The rules reply that ClockInMainActivity loaded is handed to each page once
 * its views exist. showWork (the rules were reloaded after an update) opens the on-site page;
 * otherwise the outdoor page comes first when the user prefers outdoor clock-in
 * (t180217.isPriorityOutAttendance 1).
 */
public class ClockInTabsFragment extends BaseFragment {

    /**
     * The "more" popup is built on first use and then reused; the popup's click listeners close it
     * through this field.
     */
    PopupWindow popupWindow;
    /**
     * The selected tab label is drawn at full alpha and the other at 0.6; recordTab holds the
     * outdoor tab (clock_in_tab_outdoor).
     */
    TextView clockInTab;
    TextView recordTab;
    private ViewPager pager;
    private ClockInFragment clockInPage;
    /**
     * Package-private so that ClockInRuleClickListener can read the clock-in settings this page
     * loaded.
     */
    OutdoorClockInFragment outdoorPage;
    /**
     * Null until setRuleJson runs; while null, the lifecycle callback hands nothing over and
     * prefersOutdoor answers false.
     */
    private String ruleJson;
    /**
     * Cached so that a second onCreateView returns the same view instead of building new pages and
     * a new adapter.
     */
    private View mView;

    /**
     * The show_work argument is read by showFirstPage and forces the on-site page.
     */
    public static ClockInTabsFragment newInstance(boolean showWork) {
        ClockInTabsFragment fragment = new ClockInTabsFragment();
        Bundle args = new Bundle();
        args.putBoolean("show_work", showWork);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The get180210 reply. Pages that already have their views get it at once; the others when
     * their views are created.
     */
    public void setRuleJson(String json) {
        ruleJson = json;
        // pager is null before onCreateView, which then picks the first page itself, now with the
        // reply at hand.
        if (pager != null) {
            showFirstPage();
        }
        // A page with no view yet gets the reply later from the lifecycle callback registered in
        // onCreate.
        if (clockInPage != null && clockInPage.getView() != null) {
            clockInPage.parseResponse(json, false);
        }
        if (outdoorPage != null && outdoorPage.getView() != null) {
            outdoorPage.parseRules(json, true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any child view exists; recursive is false, so only direct children of
        // this fragment are watched.
        getChildFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull View v, Bundle savedInstanceState) {
                // With no reply yet there is nothing to hand over; setRuleJson delivers it once it
                // arrives.
                if (ruleJson == null) {
                    return;
                }
                if (f instanceof ClockInFragment) {
                    ((ClockInFragment) f).parseResponse(ruleJson, false);
                } else if (f instanceof OutdoorClockInFragment) {
                    ((OutdoorClockInFragment) f).parseRules(ruleJson, true);
                }
            }
        }, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returning the cached view keeps the existing pager and pages.
        if (mView != null) {
            return mView;
        }
        mView = inflater.inflate(R.layout.fragment_clock_in_tabs, container, false);
        clockInTab = mView.findViewById(R.id.clock_in_tab_on_site);
        clockInTab.setOnClickListener(this);
        recordTab = mView.findViewById(R.id.clock_in_tab_outdoor);
        recordTab.setOnClickListener(this);
        mView.findViewById(R.id.clock_in_tab_more).setOnClickListener(this);

        // getItem returns these two instances, so setRuleJson and the result forwarding reach the
        // same objects the pager shows.
        clockInPage = new ClockInFragment();
        outdoorPage = new OutdoorClockInFragment();
        pager = mView.findViewById(R.id.clock_in_tab_pager);
        // Only the visible page is resumed; the other page stays merely started.
        pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Index 0 is on-site and 1 is outdoor; onClick and showFirstPage rely on these two
                // indices.
                return position == 0 ? clockInPage : outdoorPage;
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        pager.addOnPageChangeListener(new PageChangeListener(this));
        // Usually ruleJson is still null here, so this first run lands on index 0 and setRuleJson
        // may switch it later.
        showFirstPage();
        return mView;
    }

    /** The page to start on; the views may be built before the rules reply is handed over. */
    private void showFirstPage() {
        // For example, show_work false with t180217.isPriorityOutAttendance 1 gives first = 1: the
        // outdoor tab at alpha 1.0 and the on-site tab at 0.6. show_work true always gives 0.
        int first = 0;
        boolean showWork = getArguments() != null && getArguments().getBoolean("show_work", false);
        if (!showWork && prefersOutdoor()) {
            first = 1;
        }
        clockInTab.setAlpha(first == 0 ? 1.0f : 0.6f);
        recordTab.setAlpha(first == 1 ? 1.0f : 0.6f);
        // Records the starting index in a static field of the activity.
        ClockInMainActivity.sTabIndex = first;
        pager.setCurrentItem(first);
    }

    private boolean prefersOutdoor() {
        try {
            if (ruleJson == null) {
                return false;
            }
            // Any missing or wrong-typed level, and any exception such as a non-numeric flag,
            // yields false.
            JsonElement root = JsonUtils.parse(ruleJson);
            if (root == null || !root.isJsonObject()) {
                return false;
            }
            JsonElement personal = root.getAsJsonObject().get("t180217");
            if (personal == null || !personal.isJsonObject()) {
                return false;
            }
            JsonElement flag = personal.getAsJsonObject().get("isPriorityOutAttendance");
            // Only the value 1 counts; 0, a JSON null or a missing flag keep the on-site page
            // first.
            return flag != null && !flag.isJsonNull() && flag.getAsInt() == 1;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        // The two tabs and the "more" button were given this fragment as their listener in
        // onCreateView.
        int id = v.getId();
        if (id == R.id.clock_in_tab_on_site) {
            pager.setCurrentItem(0);
        } else if (id == R.id.clock_in_tab_outdoor) {
            pager.setCurrentItem(1);
        } else if (id == R.id.clock_in_tab_more) {
            showMorePopup(v);
        }
    }

    private void showMorePopup(View anchor) {
        // The administrator check runs only when the popup is first built; later permission
        // changes do not alter the cached popup.
        if (popupWindow == null) {
            View content = LayoutInflater.from(getContext()).inflate(R.layout.popup_clock_in_more, null);
            content.findViewById(R.id.popup_clock_in_record).setOnClickListener(new ClockInRecordClickListener(this));
            content.findViewById(R.id.popup_clock_in_setting).setOnClickListener(new ClockInSettingClickListener(this));
            if (UserUtils.hasClockInManagePermission()) {
                View rule = content.findViewById(R.id.popup_clock_in_rule);
                rule.setVisibility(View.VISIBLE);
                rule.setOnClickListener(new ClockInRuleClickListener(this));
            }
            content.findViewById(R.id.popup_clock_in_shadow).setOnClickListener(new DismissClickListener(this));
            // Full-screen, so its shadow view covers the page; focusable and outside-touchable let
            // the back key and outside touches close it.
            popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
        }
        // The anchor only supplies the window; the popup is placed at the top of that window.
        popupWindow.showAtLocation(anchor, Gravity.TOP, 0, 0);
    }

    /**
     * The docCode of the rule in the get180210 reply (t180210), "" before the reply or without a
     * rule.
     */
    String ruleDocCode() {
        // Before the reply, ruleJson is null; a null root and an exception both end in "".
        try {
            JsonElement root = JsonUtils.parse(ruleJson);
            JsonElement rule = root != null && root.isJsonObject() ? root.getAsJsonObject().get("t180210") : null;
            JsonElement docCode = rule != null && rule.isJsonObject() ? rule.getAsJsonObject().get("docCode") : null;
            // For example, {"t180210":{"docCode":"A1"}} gives "A1", while a missing or JSON-null
            // docCode gives "".
            return docCode == null || docCode.isJsonNull() ? "" : docCode.getAsString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Results of screens started from the activity (shift choice, photos) reach the pages here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both added pages see every result, so the request code tells them apart; 18319, for
        // instance, is the shift choice.
        super.onActivityResult(requestCode, resultCode, data);
        // A page that is not added to the child manager is skipped.
        if (clockInPage != null && clockInPage.isAdded()) {
            clockInPage.onActivityResult(requestCode, resultCode, data);
        }
        if (outdoorPage != null && outdoorPage.isAdded()) {
            outdoorPage.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwarded the same way as activity results.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (clockInPage != null && clockInPage.isAdded()) {
            clockInPage.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        if (outdoorPage != null && outdoorPage.isAdded()) {
            outdoorPage.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
