/*
 * Shows a full-screen screen where the user swipes through image URLs passed in the starting
 * Intent, with a row of dots marking the current image. onCreate reads the list and the clicked
 * index, then calls findViews, setupViewPager and initListeners in that order, because each step
 * uses fields the step before it set. The pager looks endless: with two or more images the adapter
 * reports Integer.MAX_VALUE pages, maps each position to an image by position modulo imageCount,
 * and opens far from zero. After each page change, a delayed message resets the zoom of the newest
 * image view and makes the pager rebuild its pages.
 */
package com.lanlelio.android.widget.imagebrowser;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.lanlelio.android.BaseActivity;
import com.lanlelio.android.R;
import com.lanlelio.android.util.ImageLoader;
import com.lanlelio.android.util.ListUtils;
import com.lanlelio.android.widget.picsliding.ViewPagerSliding;

import java.util.List;

/**
 * 横向浏览图片
 *
 */
public class ImageBrowserDialog extends BaseActivity {
    private ViewPagerFixed viewPager;
    private ImageBrowserAdapter adapter;
    private ImageView pointView;
    /**
     * Adapter position to open on. For example, 3 images clicked at index 1 give 3 * 200 + 1 =
     * 601, and 601 % 3 = 1.
     */
    private int startIndex;
    private List<String> imageUrls;
    private int imageCount;
    private Button closeButton;
    /**
     * The image view the adapter created most recently; the handler acts on this one.
     */
    private ZoomImageView currentImageView;

    @SuppressLint("HandlerLeak")
    private Handler refreshHandler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            currentImageView.setMinScale(1.0f);
            adapter.notifyDataSetChanged();
        }

    };

    private void initListeners() {
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                // The dot row counts real images, so the position is reduced modulo imageCount;
                // with 4 images, position 805 lights dot 1.
                Bitmap bitmap = new ViewPagerSliding(ImageBrowserDialog.this).createIndicatorBitmap(position % imageCount, imageCount);
                pointView.setImageBitmap(bitmap);
                refreshHandler.sendEmptyMessageDelayed(0, 200);
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setupViewPager() {
        viewPager.setBackgroundColor(Color.argb(0, 0, 0, 0));
        // With no images no adapter is set, so the pager stays empty.
        if (imageCount > 0) {
            if (adapter == null) adapter = new ImageBrowserAdapter();
            viewPager.setAdapter(adapter);
        }
        viewPager.setCurrentItem(startIndex);
        // Dots are hidden for zero or one image.
        if (imageCount < 2) {
            pointView.setVisibility(View.GONE);
        }
        // The guard keeps zero images from a modulo by zero; createIndicatorBitmap then draws a
        // single dot.
        Bitmap bitmap = new ViewPagerSliding(this).createIndicatorBitmap(imageCount > 0 ? startIndex % imageCount : 0, imageCount);
        pointView.setImageBitmap(bitmap);
    }

    private void findViews() {
        viewPager = (ViewPagerFixed) findViewById(R.id.vpPhotos);
        pointView = (ImageView) findViewById(R.id.pic_big_point);
        // The close button is not placed in this layout; it is passed to each ZoomImageView, and a
        // click on it finishes the activity.
        closeButton = new Button(this);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish() so that leaving plays the fade animation and no enter
        // animation.
        overridePendingTransition(0, R.anim.alph_out_productbigpicture_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.dialog_imagebrowser, false);
        Intent intent = getIntent();
        imageUrls = intent.getStringArrayListExtra("IMG_LIST");
        int clickIndex = intent.getIntExtra("CLICK_POSITION", 0);
        // A missing or empty list leaves imageCount at 0.
        if (!ListUtils.isEmpty(imageUrls)) {
            imageCount = imageUrls.size();
        } else {
            imageCount = 0;
        }
        startIndex = imageCount * 200 + clickIndex;
        findViews();
        setupViewPager();
        initListeners();
    }

    /**
     * Pages over imageUrls; every position is turned into a list index by position % imageCount.
     */
    class ImageBrowserAdapter extends PagerAdapter {
        /**
         * How many of the next getItemPosition calls return POSITION_NONE. notifyDataSetChanged
         * sets it to getCount(), so each page the pager holds is dropped and rebuilt.
         */
        private int pendingRefreshCount = 0;

        public View createItemView(ViewGroup container, int position) {
            // Each new page replaces currentImageView, including pages built off screen beside the
            // visible one.
            currentImageView = new ZoomImageView(container.getContext(), closeButton);
            ImageLoader.loadImage(currentImageView, imageUrls.get(position % imageCount), R.drawable.default_1_big,
                    R.drawable.default_1_big, ImageBrowserDialog.this);
            container.addView(currentImageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            return currentImageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // Zero or one image gives a real count, so there is nothing to swipe; more images give
            // an effectively endless pager.
            return (imageCount < 2 ? imageCount : Integer.MAX_VALUE);
        }

        @Override
        public int getItemPosition(Object object) {
            if (pendingRefreshCount > 0) {
                pendingRefreshCount--;
                // POSITION_NONE makes ViewPager destroy this page and call instantiateItem again.
                return POSITION_NONE;
            } else {
                return super.getItemPosition(object);
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return createItemView(container, position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void notifyDataSetChanged() {
            pendingRefreshCount = getCount();
            super.notifyDataSetChanged();
        }
    }
}
