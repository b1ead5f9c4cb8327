package com.lanlelio.android.ui.mypanli.order;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

/**
 * The older screens' pager adapter (for their ViewPager): a page per fragment, added to the
 * screen's FragmentManager, or a page per view; each page may have a title. setFragments swaps in
 * new fragments, dropping the old ones.
 */
public class OrderPagerAdapter extends PagerAdapter {
    private final FragmentManager fragmentManager;
    private Fragment[] fragments;
    private final List<View> views;
    private final String[] titles;

    public OrderPagerAdapter(FragmentManager fm, Fragment[] fragments, String[] titles) {
        this.fragmentManager = fm;
        this.fragments = fragments;
        this.views = null;
        this.titles = titles;
    }

    public OrderPagerAdapter(List<View> views, String[] titles) {
        this.fragmentManager = null;
        this.views = views;
        this.titles = titles;
    }

    public OrderPagerAdapter(List<View> views) {
        this(views, null);
    }

    public void setFragments(Fragment[] fragments) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (Fragment old : this.fragments) {
            transaction.remove(old);
        }
        transaction.commitNowAllowingStateLoss();
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return views != null ? views.size() : fragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles == null ? null : titles[position];
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (views != null) {
            container.addView(views.get(position));
            return views.get(position);
        }
        Fragment fragment = fragments[position];
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (fragment.isAdded()) {
            transaction.attach(fragment);
        } else {
            transaction.add(container.getId(), fragment);
        }
        transaction.commitNowAllowingStateLoss();
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (views != null) {
            container.removeView((View) object);
        } else {
            fragmentManager.beginTransaction().detach((Fragment) object).commitNowAllowingStateLoss();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return object instanceof Fragment ? ((Fragment) object).getView() == view : view == object;
    }
}
