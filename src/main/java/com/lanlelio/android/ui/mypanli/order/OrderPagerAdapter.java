/*
 * Feeds a ViewPager either fixed views or fragments, chosen by the constructor: views is null
 * exactly when fragments are used, and each method branches on that. In fragment mode,
 * instantiateItem and destroyItem add, attach or detach fragments in one transaction shared across
 * a pager update. finishUpdate commits that transaction at once and clears it. setPrimaryItem
 * keeps only the current page's fragment menu visible.
 */
package com.lanlelio.android.ui.mypanli.order;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

/**
 * The older screens' pager adapter: a page per fragment (with a FragmentManager), or a page per
 * view; each page may have a title. setFragments swaps in new fragments, dropping the old ones.
 * The pager is the older screens' ViewPager (android.support, as their tab indicators are), the
 * fragments those of the screens' AndroidX FragmentManager: a page's fragment is added to the
 * pager's view the first time and attached and detached after that, as a FragmentPagerAdapter does.
 */
public class OrderPagerAdapter extends PagerAdapter {
    private final FragmentManager fragmentManager;
    /**
     * Replaced by setFragments; null in view mode.
     */
    private Fragment[] fragments;
    private final List<View> views;
    private final String[] titles;
    /**
     * Opened by the first add, attach or detach of an update and committed in finishUpdate.
     */
    private FragmentTransaction transaction;
    private Fragment primaryFragment;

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

    /**
     * Works only in fragment mode, since fragmentManager is null otherwise. The old fragments are
     * removed and the removal is committed at once, before the array is swapped and the pager is
     * told to rebuild.
     */
    public void setFragments(Fragment[] fragments) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (Fragment old : this.fragments) {
            transaction.remove(old);
        }
        transaction.commitNowAllowingStateLoss();
        this.fragments = fragments;
        notifyDataSetChanged();
    }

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
        // Every page is reported as gone, so notifyDataSetChanged makes the pager destroy and
        // recreate all pages; this is what lets the fragments from setFragments appear.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (views != null) {
            container.addView(views.get(position));
            return views.get(position);
        }
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        Fragment fragment = getItem(position);
        // A fragment that was added before, or detached by destroyItem, is only attached again. A
        // new one is added with a tag built from the container id and position: container 7, page
        // 2 gives "android:switcher:7:2".
        if (fragment.isAdded() || fragment.isDetached()) {
            transaction.attach(fragment);
        } else {
            transaction.add(container.getId(), fragment, "android:switcher:" + container.getId() + ":" + position);
        }
        // Pages built off-screen keep their menu items hidden until setPrimaryItem picks them.
        if (fragment != primaryFragment) {
            fragment.setMenuVisibility(false);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (views != null) {
            container.removeView((View) object);
            return;
        }
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        // Detach, not remove: the fragment stays in the manager, and instantiateItem attaches it
        // again.
        transaction.detach((Fragment) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Acts only when the page changes, hiding the old fragment's menu before showing the new
        // one's.
        if (views == null && object != primaryFragment) {
            if (primaryFragment != null) {
                primaryFragment.setMenuVisibility(false);
            }
            primaryFragment = (Fragment) object;
            primaryFragment.setMenuVisibility(true);
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            // Committed synchronously, so the fragment changes are done when this call returns;
            // allowing state loss keeps it from throwing after the state is saved.
            transaction.commitNowAllowingStateLoss();
            transaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A fragment page matches the view its fragment made; a plain view page matches only
        // itself.
        return views == null ? ((Fragment) object).getView() == view : view == object;
    }
}
