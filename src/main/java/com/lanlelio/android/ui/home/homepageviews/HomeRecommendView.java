/*
 * Home recommendation page: a pull-to-refresh scroll view holding a single content column. The
 * column starts with an auto-scrolling advert slideshow, then grows with whatever callers append,
 * in call order: notice views through addNoticeView and a stacked advert list through setAdverts.
 * setViewPagerAdapter fills the slideshow, sizes it to the 750 by 300 design ratio and starts it
 * scrolling under a circle indicator. A placeholder view sits in the refreshable view's wrapper
 * frame over the content, hidden until showErrorState and hidden again by hideEmptyView.
 */
package com.lanlelio.android.ui.home.homepageviews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lanlelio.android.R;
import com.lanlelio.android.model.AdvertInfoModel;
import com.lanlelio.android.model.HomeAdverInfo;
import com.lanlelio.android.model.NoticeModel;
import com.lanlelio.android.ui.advertisment.AdvertisingDisplayActivity;
import com.lanlelio.android.ui.common.TopicActivity;
import com.lanlelio.android.util.ImageLoader;
import com.lanlelio.android.util.ListUtils;
import com.lanlelio.android.util.UiUtils;
import com.lanlelio.android.util.report.ErrorReporter;
import com.lanlelio.android.widget.autoscrollviewpager.AutoScrollViewPager;
import com.lanlelio.android.widget.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

/**     
 * 首页中的viewPager，为你推荐列表页
 *
 */
@SuppressLint("InflateParams")
public class HomeRecommendView extends PullToRefreshScrollView {
    private ScrollView contentScroll;        //滚动布局
    private LinearLayout contentLayout;     //内容布局
    private View emptyView, adsContainer;                //空view和广告列表
    private FrameLayout advertLayout;        //广告布局
    private AutoScrollViewPager advertPager;//广告viewpager
    /**
     * A float, so the ratio below is not integer division: 1080 / 750 is 1.44, giving a height of
     * 432 rather than 300.
     */
    private float designWidth = 750;        //设计的首页幻灯片宽度
    private int designHeight = 300;            //设计的首页幻灯片高度
    public boolean pagingEnabled = true;
    public int currentPage = 1;
    private List<HomeAdverInfo> adverts = new ArrayList<HomeAdverInfo>();
    /**
     * Overwritten on each pass of buildAdvertViews, so it refers to the last item built, and only
     * that one is recycled by recycleAdvertItem.
     */
    private AdvertItemView advertItemView;

    public HomeRecommendView(Context context) {
        super(context);
        initViews();
    }

    public HomeRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public HomeRecommendView(Context context, PullToRefreshBase.Mode mode) {
        super(context, mode);
        initViews();
    }

    public HomeRecommendView(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.AnimationStyle style) {
        super(context, mode, style);
        initViews();
    }

    private static FrameLayout.LayoutParams toFrameLayoutParams(ViewGroup.LayoutParams lp) {
        FrameLayout.LayoutParams newLp = null;
        // Null in gives null out, and setEmptyView then adds the view with the wrapper's default
        // params; LinearLayout gravity is kept, and any other params are centered.
        if (lp != null) {
            newLp = new FrameLayout.LayoutParams(lp);
            if (lp instanceof LinearLayout.LayoutParams) {
                newLp.gravity = ((LinearLayout.LayoutParams) lp).gravity;
            } else {
                newLp.gravity = Gravity.CENTER;
            }
        }
        return newLp;
    }

    /**
     * Stacks one AdvertItemView per entry vertically in a new container, which becomes
     * adsContainer. With a null or empty list the container is empty.
     */
    private View buildAdvertViews(List<HomeAdverInfo> adverts) {
        LinearLayout container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.VERTICAL);

        if (!ListUtils.isEmpty(adverts)) {
            for (int i = 0; i < adverts.size(); i++) {
                HomeAdverInfo info = adverts.get(i);
                advertItemView = new AdvertItemView(getContext());
                advertItemView.bindData(info);
                container.addView(advertItemView);
            }
        }
        // Each call makes a new container and replaces this reference, so after two setAdverts
        // calls removeAdsContainer takes out only the second.
        adsContainer = container;
        return adsContainer;
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        // BOTH allows refreshing by pulling down at the top and up at the bottom.
        this.setMode(PullToRefreshBase.Mode.BOTH);
        contentScroll = getRefreshableView();
        contentScroll.setVerticalScrollBarEnabled(false);
        contentScroll.setBackgroundColor(getResources().getColor(R.color.white));

        contentLayout = new LinearLayout(getContext());
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams ps = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // A ScrollView takes one direct child, so every section goes into contentLayout instead.
        contentScroll.addView(contentLayout, ps);

        //广告部分
        advertLayout = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_home_advert, null);
        // Added first, so the slideshow is the top section, above notices and advert lists.
        contentLayout.addView(advertLayout);
        advertPager = (AutoScrollViewPager) advertLayout.findViewById(R.id.viewPager_Advert);
        //设置滑动到边界时的模式
        advertPager.setSlideBorderMode(1);
        emptyView = LayoutInflater.from(getContext()).inflate(R.layout.layout_common_emptyview, null);
        // Goes through the override below, which moves the view into the wrapper frame and hides
        // it.
        setEmptyView(emptyView);
    }

    /**
     * 删除广告列表
     */
    public void removeAdsContainer() {
        if (adsContainer != null) {
            contentLayout.removeView(adsContainer);
        }

    }

    /**
     * 添加公告
     */
    public void addNoticeView(NoticeModel notice) {
        HomeNoticeView noticeView = new HomeNoticeView(getContext());
        // Each call appends another notice view; this class removes none of them.
        noticeView.bindNotice(notice);
        LinearLayout.LayoutParams ps = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        contentLayout.addView(noticeView, ps);
    }

    /**
     * 添加广告
     */
    public void setAdverts(List<HomeAdverInfo> adverts) {
        this.adverts = adverts;
        LinearLayout.LayoutParams ps = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        contentLayout.addView(buildAdvertViews(this.adverts), ps);
    }

    /**
     * 回收最后添加的广告项
     */
    public void recycleAdvertItem() {
        // Null until an advert item has been built; an empty list leaves it unchanged.
        if (advertItemView != null) {
            advertItemView.recycle();
        }
    }

    /**
     * 显示错误文本
     */
    public void showErrorText(int errorCode) {
        TextView errorTv = (TextView) emptyView.findViewById(R.id.errorTv);
        errorTv.setTextSize(14.0f);
        // This only restyles the text; making it visible is left to showErrorState.
        String errorMsg = String.format(getContext().getString(R.string.error), errorCode);
        errorTv.setText(errorMsg);
        errorTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.img_error, 0, 0);
    }

    /**
     * 显示错误状态
     */
    public void showErrorState(int errorCode) {
        this.showErrorText(errorCode);
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * 获取广告布局
     */
    public FrameLayout getAdvertLayout() {
        return advertLayout;
    }

    /**
     * 获取广告viewPager
     */
    public AutoScrollViewPager getAtScrollViewPager() {
        return advertPager;
    }

    /**
     * 内容布局
     */
    public LinearLayout getContent() {
        return contentLayout;
    }

    /**
     * 获取空文本view
     */
    public View getEmptyTextView() {
        return emptyView.findViewById(R.id.errorTv);
    }

    /**
     * 获取空view
     */
    public View getmEmptyView() {
        return emptyView;
    }

    public void reloadContent() {
        m();
    }

    /**
     * 隐藏界面的空界面
     */
    public void hideEmptyView() {
        // Only hides it; the view stays in the wrapper, so showErrorState can show it again.
        emptyView.setVisibility(View.GONE);
    }

    /**
     * 设置空界面
     */
    public final void setEmptyView(View newEmptyView) {
        final FrameLayout refreshableViewWrapper = getRefreshableViewWrapper();
        if (null != newEmptyView) {

            // Clickable, so touches on the placeholder are consumed rather than reaching the
            // scroll view beneath.
            newEmptyView.setClickable(true);
            ViewParent newEmptyViewParent = newEmptyView.getParent();
            // A view can have only one parent, and adding it while it is attached elsewhere throws
            // IllegalStateException, so it is detached first.
            if (null != newEmptyViewParent && newEmptyViewParent instanceof ViewGroup) {
                ((ViewGroup) newEmptyViewParent).removeView(newEmptyView);
            }

            FrameLayout.LayoutParams lp = toFrameLayoutParams(newEmptyView.getLayoutParams());
            // A view inflated without a parent, like the one from initViews, has no layout params
            // and takes the default branch.
            if (null != lp) {
                refreshableViewWrapper.addView(newEmptyView, lp);
            } else {
                refreshableViewWrapper.addView(newEmptyView);
            }
            // A new placeholder starts hidden; a null argument changes nothing and keeps the
            // current one.
            newEmptyView.setVisibility(View.GONE);
            emptyView = newEmptyView;
        }
    }

    public void setViewPagerAdapter(List<AdvertInfoModel> adverts) {
        // Each call builds a new adapter, which also resizes the pager, and restarts
        // auto-scrolling.
        advertPager.setAdapter(new AdvertPagerAdapter(adverts));
        CirclePageIndicator indicator = (CirclePageIndicator) advertLayout.findViewById(R.id.circlePageIndicator);
        // Stroke and background are transparent; the current page dot is opaque white and the
        // others translucent white, each 3dp in radius.
        indicator.setStrokeColor(0);
        indicator.setBackgroundColor(0);
        indicator.setRadius(UiUtils.dip2px(getContext(), 3));
        indicator.setFillColor(0xFFFFFFFF);
        indicator.setPageColor(getResources().getColor(R.color.translucent_white_70));
        indicator.setViewPager(advertPager);
        advertPager.setInterval(3000);
        advertPager.startAutoScroll();
    }

    /**
     * One ImageView per advert is made up front and reused. Each position indexes imageViews and
     * adverts in parallel, so the count is the list size at construction and adverts must not be
     * null.
     */
    class AdvertPagerAdapter extends PagerAdapter {
        private List<AdvertInfoModel> adverts;
        private List<ImageView> imageViews;

        public AdvertPagerAdapter(List<AdvertInfoModel> adverts) {
            this.adverts = adverts;
            this.imageViews = new ArrayList<ImageView>();

            for (int i = 0; i < adverts.size(); i++) {
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageViews.add(imageView);
            }

            ViewPager viewPager = advertPager;
            // The cast needs the pager's layout params to be FrameLayout params, or it throws
            // ClassCastException.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) viewPager.getLayoutParams();
            int screenWidth = UiUtils.getScreenWidth();
            params.height = (int) (screenWidth / designWidth * designHeight);
            params.width = screenWidth;
            viewPager.setLayoutParams(params);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object obj) {
            // Only detached; the view stays cached so instantiateItem can add it back.
            ImageView imageView = imageViews.get(position);
            ((AutoScrollViewPager) container).removeView(imageView);

        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // instantiateItem returns the ImageView itself, so the page key is the page view.
            return view == obj;
        }

        @Override
        public int getCount() {
            return imageViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = imageViews.get(position);
            final AdvertInfoModel advertInfo = adverts.get(position);
            // Set again each time the page is instantiated, replacing the earlier listener on that
            // view.
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = null;
                    // Types 1, 2 and 3 build an Intent that is started below; 4, 6 and 13 act
                    // directly, and any other type does nothing on tap.
                    switch (advertInfo.getType()) {
                        case 1: {
                            System.out.println("点击====");
                            intent = new Intent(getContext(), TopicActivity.class);
                            intent.putExtra("ADVERTID", advertInfo.getMappingIdStr());
                            intent.putExtra("ADVERT_NAME", advertInfo.getAdvertName());
                        }
                        break;
                        case 2:
                        case 3:
                            intent = new Intent(getContext(), AdvertisingDisplayActivity.class);
                            // The whole model goes along as the extra, not just an id.
                            intent.putExtra("AdvertInfo", advertInfo);
                            break;
                        case 4:
                            UiUtils.openMainTab(getContext(), 2);
                            break;
                        case 6:
                            UiUtils.openWebPage(getContext(), advertInfo.getAdvertName(), advertInfo.getAdvertInfo_Desc().getContent(), true, true, null);
                            break;
                        case 13: {
                            String content = advertInfo.getAdvertInfo_Desc().getContent();
                            UiUtils.showTextPage(getContext(), content, "小编推荐");
                        }
                        break;
                        default:
                            break;
                    }
                    if (intent != null) {
                        try {
                            // A failure to start the activity is reported as a DATA error instead
                            // of crashing the tap.
                            getContext().startActivity(intent);
                        } catch (Exception e) {
                            ErrorReporter.create(ErrorReporter.ErrorType.DATA, e).report();
                        }
                    }
                }
            });
            ((AutoScrollViewPager) container).addView(imageView);
            // Loaded after the view is attached; the same default drawable is passed for both
            // fallback arguments.
            ImageLoader.loadImage(imageView, advertInfo.getAdvertImage(), R.drawable.default_1_big, R.drawable.default_1_big, getContext());
            return imageView;
        }
    }
}
