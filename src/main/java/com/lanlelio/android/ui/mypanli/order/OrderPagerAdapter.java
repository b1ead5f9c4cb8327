package com.lanlelio.android.ui.mypanli.order;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * The older screens' pager adapter: a page per fragment (with a FragmentManager), or a page per
 * view; each page may have a title. setFragments swaps in new fragments, dropping the old ones.
 */
public class OrderPagerAdapter extends FragmentPagerAdapter {
    private final FragmentManager fragmentManager;
    private Fragment[] fragments;
    private final List<View> views;
    private final String[] titles;

    public OrderPagerAdapter(FragmentManager fm, Fragment[] fragments, String[] titles) {
        super(fm);
        this.fragmentManager = fm;
        this.fragments = fragments;
        this.views = null;
        this.titles = titles;
    }

    public OrderPagerAdapter(List<View> views, String[] titles) {
        super(null);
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
    public Fragment getItem(int position) {
        return fragments[position];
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
    public void startUpdate(ViewGroup container) {
        if (views == null) {
            super.startUpdate(container);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (views == null) {
            return super.instantiateItem(container, position);
        }
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (views == null) {
            super.destroyItem(container, position, object);
        } else {
            container.removeView((View) object);
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        if (views == null) {
            super.setPrimaryItem(container, position, object);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return views == null ? super.isViewFromObject(view, object) : view == object;
    }
}
