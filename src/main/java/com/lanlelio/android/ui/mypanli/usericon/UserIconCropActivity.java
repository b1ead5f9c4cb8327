/*
 * Lets the user frame an image, passed in as a URI extra, inside a screen-wide square and returns
 * the framed part as a saved file. initViews decodes the image and scales it so that its shorter
 * side matches the square's edge. It shows the result in a pinchable view under an overlay, and
 * updateCropBounds tells that view where the square sits vertically. When OK is tapped, cropImage
 * works out which part of the view lies inside the square from the view's layout edges, captures
 * the view to a bitmap and cuts that rectangle out. onClick then saves the crop and returns its
 * path with result code 1103.
 */
package com.lanlelio.android.ui.mypanli.usericon;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.lanlelio.android.BaseActivity;
import com.lanlelio.android.R;
import com.lanlelio.android.ui.widget.circleimage.CropOverlayView;
import com.lanlelio.android.ui.widget.circleimage.PinchableImageView;
import com.lanlelio.android.util.BitmapUtil;
import com.lanlelio.android.util.UiUtils;

/**
 * 头像裁剪界面
 */
public class UserIconCropActivity extends BaseActivity implements
        android.view.View.OnClickListener {

    // 头像编辑界面的相关控件
    private PinchableImageView cropImageView;
    private ImageButton okButton;
    private ImageButton cancelButton;
    private RelativeLayout picLayout;
    // 截取头像的最终结果
    private Bitmap croppedBitmap;
    private float cropSize; // 正方形中间选区的边长
    private float offset; // 正方形中间选区距上边界的距离
    /**
     * Screen height minus 50dp, set in updateCropBounds; offset centres the square in this height,
     * and cropImage treats viewHeight - offset as the square's bottom edge.
     */
    private float viewHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置无Title和全屏模式
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Android requires window features to be requested before setContentView, so this call has
        // to stay ahead of the next line.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_mypanli_usericon_crop);

        initViews();
    }

    /**
     * 初始化头像裁剪界面的控件
     */
    private void initViews() {
        // 用来截取图像的正方形选区边长为屏幕的宽度
        cropSize = UiUtils.getScreenWidth();

        // 获得头像编辑界面的相关控件
        cancelButton = (ImageButton) findViewById(R.id.user_icon_crop_cancle);
        okButton = (ImageButton) findViewById(R.id.user_icon_crop_ok);
        cropImageView = (PinchableImageView) findViewById(R.id.user_img_view);
        picLayout = (RelativeLayout) findViewById(R.id.pic_layout);

        // 将CropOverlayView绘制到picLayout上
        CropOverlayView coverView = new CropOverlayView(this);
        picLayout.addView(coverView);

        // 将图像显示到cropImageView上
        Uri imgUri = (Uri) getIntent().getExtras().get("AVATAR_URI");
        // If decoding yields null, no image is set, but the listeners and crop bounds are still
        // set up.
        Bitmap bitmap = BitmapUtil.decodeUri(imgUri, this);
        if (bitmap != null){
            // 调整图像的尺寸适配正方形选区,即缩放至cropSize
            int bm_w = bitmap.getWidth();
            int bm_h = bitmap.getHeight();
            // The larger of the two ratios makes the shorter side equal cropSize, so the image
            // covers the square. Example: screen width 1080 and a 2000x1500 bitmap give 0.54, but
            // 0.54 * 1500 = 810 < 1080, so the ratio becomes 1080 / 1500 = 0.72 and the result is
            // 1440x1080.
            float ratio = cropSize / bm_w;
            if (ratio * bm_h < cropSize)
                ratio = cropSize / bm_h;
            
            Matrix m = new Matrix();
            m.postScale(ratio, ratio);
            Bitmap scaledBM = Bitmap.createBitmap(bitmap, 0, 0, bm_w, bm_h,
                    m, true);

            // 释放原Bitamp对象
            if (bitmap != null && bm_w != scaledBM.getWidth()) {
                bitmap.recycle();
                System.gc();
            }
            cropImageView.setImageBitmap(scaledBM);
        }

        // 设置监听
        setupListeners();
    }
    
    private void updateCropBounds() {
		// Example: a 1920px screen at density 3 loses 150px, so viewHeight = 1770, and with
		// cropSize 1080 the offset is (1770 - 1080) / 2 = 345.
		viewHeight = UiUtils.getScreenHeight() - UiUtils.dip2px(this, 50);
		offset = (viewHeight - cropSize) / 2; // 距离上下边界的距离
		cropImageView.setCropBounds(offset, cropSize, viewHeight);
	}

    /**
     * 设置监听
     */
    private void setupListeners() {
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        
        // Runs after initViews has assigned the image, so the view receives its crop bounds once
        // its content is in place.
        updateCropBounds();
    }

    /**
     * 截取View来生成Bitmap
     */
    public Bitmap captureView(View view, int width, int height) {

        // Draws the view into a fresh bitmap of the given size, in the view's own coordinates,
        // which is the space that cropImage's x and y are measured in.
        Bitmap bitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * 截取图像
     */
    public void cropImage() {
		double left, top, right, bottom;
		// Layout edges are in parent coordinates. Subtracting offset from top makes it relative to
		// the square's top edge; the square's left edge is 0, because its width is the full screen
		// width.
		top = cropImageView.getTop();
		left = cropImageView.getLeft();
		right = cropImageView.getRight();
		bottom = cropImageView.getBottom();

		double x = 0, y = 0;
		double cropwidth = 0, cropheight = 0;

		top -= offset;

		int imgWidth = cropImageView.getWidth();
		int imgHeight = cropImageView.getHeight();
		// A negative left means the view starts before the square, so the crop begins -left pixels
		// into the view; otherwise it starts at the view's own left edge.
		if (left < 0) {
			x = -left;
			if (right > cropSize) {
				cropwidth = cropSize;
			} else {
				cropwidth = right;
			}

			if (top < 0) {
				y = -top;
				if (bottom > (viewHeight  - offset)) {
					cropheight = cropSize;
				} else {
					// Example: offset 345 and a raw top of 245 give top = -100, so y = 100. With
					// bottom 1325, which is below 1425 (viewHeight - offset), cropheight = 1325 -
					// 345 = 980 rows of the view that fall inside the square.
					cropheight = bottom - offset;
				}
			} else {
				if (bottom > viewHeight - offset) {
					cropheight = cropSize - top;
				} else {
					cropheight = imgHeight;
				}
			}
		} else {
			if (right > cropSize) {
				cropwidth = cropSize - left;
			} else {
				cropwidth = imgWidth;
			}

			if (top < 0) {
				y = -top;
				if (bottom > viewHeight  - offset) {
					cropheight = cropSize;
				} else {
					cropheight = bottom - offset;
				}
			} else {
				if (bottom > viewHeight- offset) {
					cropheight = cropSize - top;
				} else {
					cropheight = imgHeight;
				}
			}
		}
		
		// createBitmap throws if x + width or y + height goes beyond the source, so any overshoot
		// is trimmed. Example: x = 200 and cropwidth 1300 on a 1440-wide view are cut back to
		// 1240.
		double widthadd = cropwidth + x;
		double heightadd = cropheight + y;
		if (widthadd > imgWidth) {
            cropwidth = cropwidth - (widthadd - imgWidth);
        }

        if (heightadd > imgHeight) {
            cropheight = cropheight - (heightadd - imgHeight);
        }

		Bitmap imgBitmap = captureView(cropImageView, imgWidth, imgHeight);
		croppedBitmap = Bitmap
				.createBitmap(imgBitmap, (int) x, (int) y, (int) cropwidth, (int) cropheight);

		// createBitmap can return the source when the rectangle covers all of it, and recycling it
		// then would break croppedBitmap.
		if (!imgBitmap.equals(croppedBitmap)) {
			imgBitmap.recycle();
		}
	}

    @Override
    public void onClick(View v) {

        // Cancel and any other id just finish without a result; only OK crops, saves and returns
        // the path.
        switch (v.getId()) {

            case R.id.user_icon_crop_cancle: {
                finish();
            }
                break;
            case R.id.user_icon_crop_ok: {
                // 截取图像
                cropImage();

                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // 将图像保存至本地
                String imgPath = BitmapUtil.saveBitmap(croppedBitmap,
                        BitmapUtil.getImageDir(),false);
                // The caller reads the saved file's path under USER_IMG_PATH, paired with result
                // code 1103.
                bundle.putString("USER_IMG_PATH", imgPath);
                intent.putExtras(bundle);
                setResult(1103, intent);
                finish();
            }
                break;
            default:
                finish();
        }
    }
}
