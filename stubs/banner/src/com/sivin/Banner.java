// Stand-in for the sivin Banner (com.sivin): a swipeable row of images (a ViewPager) with a tips line,
// filled by a BannerAdapter; tapping an image reports its index to the OnBannerItemClickListener.
package com.sivin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class Banner extends RelativeLayout {

    public interface OnBannerItemClickListener {
        void onItemClick(int index);
    }

    private final ViewPager viewPager;
    private final TextView tipsView;
    private BannerAdapter bannerAdapter;
    private OnBannerItemClickListener onBannerItemClickListener;

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        tipsView = new TextView(context);
        LayoutParams tipsParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tipsParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(tipsView, tipsParams);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (bannerAdapter != null && position < bannerAdapter.getCount()) {
                    bannerAdapter.selectTips(tipsView, position);
                }
            }
        });
    }

    public void setBannerAdapter(final BannerAdapter adapter) {
        this.bannerAdapter = adapter;
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return adapter.getCount();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onBannerItemClickListener != null) {
                            onBannerItemClickListener.onItemClick(position);
                        }
                    }
                });
                adapter.setImageViewSource(imageView, position);
                container.addView(imageView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        if (adapter.getCount() > 0) {
            adapter.selectTips(tipsView, viewPager.getCurrentItem());
        }
    }

    public void setOnBannerItemClickListener(OnBannerItemClickListener listener) {
        this.onBannerItemClickListener = listener;
    }
}
