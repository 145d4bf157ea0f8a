package com.yc.onbus.erp.ui.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of a screen made of fragments (radar home, clock-in home, the tabs of a 496/497
 * document), with optional tab titles in the same order. The page set can be replaced with
 * setFragments; each fragment gets its own page id, so a new fragment at an old position is never
 * taken for the cached old one.
 */
public class RadarPagerAdapter extends FragmentPagerAdapter {

    private final Context context;
    private final FragmentManager fragmentManager;
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    private ViewPager viewPager;

    public RadarPagerAdapter(Context context, FragmentManager fragmentManager, List<Fragment> fragments) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
        this.fragmentManager = fragmentManager;
        if (fragments != null) {
            this.fragments.addAll(fragments);
        }
    }

    public void setTitles(List<String> titles) {
        this.titles.clear();
        if (titles != null) {
            this.titles.addAll(titles);
        }
        notifyDataSetChanged();
    }

    /** The pager whose pages setFragments replaces. */
    public void attachViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    /**
     * Shows fragments instead of the current pages. With an attached pager that shows this adapter,
     * the pager first lets go of its pages (so they are detached the normal way), then the old
     * fragments are removed from the fragment manager; the caller sets the adapter on the pager
     * again.
     */
    public void setFragments(List<Fragment> newFragments) {
        List<Fragment> kept = newFragments == null ? new ArrayList<Fragment>() : new ArrayList<>(newFragments);
        if (viewPager != null && viewPager.getAdapter() == this) {
            viewPager.setAdapter(null);
        }
        if (fragmentManager != null && !fragmentManager.isDestroyed() && !fragmentManager.isStateSaved()) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            boolean removed = false;
            for (Fragment old : fragments) {
                if (old != null && old.isAdded() && !kept.contains(old)) {
                    transaction.remove(old);
                    removed = true;
                }
            }
            if (removed) {
                transaction.commitNowAllowingStateLoss();
            }
        }
        fragments.clear();
        fragments.addAll(kept);
        notifyDataSetChanged();
    }

    /** The fragment of page position, or null outside the pages. */
    @Nullable
    public Fragment getFragment(int position) {
        return position >= 0 && position < fragments.size() ? fragments.get(position) : null;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /** Pages whose fragment is no longer in the list are dropped and rebuilt. */
    @Override
    public int getItemPosition(@NonNull Object object) {
        int index = fragments.indexOf(object);
        return index >= 0 ? index : POSITION_NONE;
    }

    /** Tags are made from the fragment, so a new fragment at an old position is not mistaken for the old one. */
    @Override
    public long getItemId(int position) {
        return System.identityHashCode(fragments.get(position));
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return position < titles.size() ? titles.get(position) : null;
    }
}
