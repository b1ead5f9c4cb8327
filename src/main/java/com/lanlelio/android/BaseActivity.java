package com.lanlelio.android;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.widget.NetProgressDialog;
import com.lanlelio.android.network.RequestManager;

/**
 * The base of the older Java screens: a title bar (back, title, a left and a right button) over
 * the screen's content, a loading dialog, an empty / error view with a reload button over the
 * content, the request tag the screen's RequestManager sends with, and the log-in check.
 */
public class BaseActivity extends FragmentActivity {
	/** The text (and picture above it) shown by showEmpty and showError. */
	protected TextView emptyView;
	private View emptyLayout;
	private View reloadView;
	private View titleBar;
	private TextView titleView;
	private View backButton;
	private TextView leftButton;
	private TextView rightButton;
	private ImageView rightImage;
	private Dialog loadingDialog;

	/** Puts the layout under the title bar (shown or not) of the base layout. */
	protected void setContentLayout(int layoutResID, boolean showTitleBar) {
		super.setContentView(R.layout.activity_base);
		titleBar = findViewById(R.id.base_title_bar);
		titleView = (TextView) findViewById(R.id.base_title_text);
		backButton = findViewById(R.id.base_title_back);
		leftButton = (TextView) findViewById(R.id.base_title_left);
		rightButton = (TextView) findViewById(R.id.base_title_right);
		rightImage = (ImageView) findViewById(R.id.base_title_right_image);
		emptyLayout = findViewById(R.id.base_empty);
		emptyView = (TextView) findViewById(R.id.base_empty_text);
		reloadView = findViewById(R.id.base_reload);
		titleBar.setVisibility(showTitleBar ? View.VISIBLE : View.GONE);
		FrameLayout content = (FrameLayout) findViewById(R.id.base_content);
		LayoutInflater.from(this).inflate(layoutResID, content, true);
		content.bringChildToFront(emptyLayout);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		reloadView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				emptyLayout.setVisibility(View.GONE);
				reloadData();
			}
		});
	}

	public void setTitleText(CharSequence title) {
		titleView.setText(title);
	}

	public void setTitleText(int titleRes) {
		titleView.setText(titleRes);
	}

	public TextView getTitleView() {
		return titleView;
	}

	public void showBackButton(boolean show) {
		backButton.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/** A text button in place of the back button. */
	public void setLeftButton(String text, View.OnClickListener listener) {
		backButton.setVisibility(View.GONE);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setText(text);
		leftButton.setOnClickListener(listener);
	}

	public void setRightButton(String text, View.OnClickListener listener, int colorRes) {
		rightImage.setVisibility(View.GONE);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText(text);
		rightButton.setTextColor(getResources().getColor(colorRes));
		rightButton.setOnClickListener(listener);
	}

	public void setRightButton(int drawableRes, View.OnClickListener listener) {
		rightButton.setVisibility(View.GONE);
		rightImage.setVisibility(View.VISIBLE);
		rightImage.setImageResource(drawableRes);
		rightImage.setOnClickListener(listener);
	}

	/** The right text button (hidden until given a text). */
	public View getRightButton() {
		return rightButton;
	}

	public void setRightButtonEnabled(boolean enabled) {
		rightButton.setEnabled(enabled);
		rightImage.setEnabled(enabled);
	}

	public void hideRightButton() {
		rightButton.setVisibility(View.GONE);
		rightImage.setVisibility(View.GONE);
	}

	public void showLoading(Context context) {
		showLoading(context, true);
	}

	public void showLoading(Context context, boolean cancelable) {
		if (loadingDialog == null || !loadingDialog.isShowing()) {
			loadingDialog = createLoadingDialog(context, cancelable);
			loadingDialog.show();
		}
	}

	public void hideLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	public Dialog createLoadingDialog(Context context, boolean cancelable) {
		NetProgressDialog dialog = new NetProgressDialog(context);
		dialog.setMessage(getString(R.string.loading));
		dialog.setCancelable(cancelable);
		return dialog;
	}

	/** Shows a text with a picture above it over the content, without the reload button. */
	public void showEmpty(int textRes, int drawableRes) {
		showEmpty(getString(textRes), drawableRes);
	}

	public void showEmpty(CharSequence text, int drawableRes) {
		emptyView.setText(text);
		emptyView.setCompoundDrawablesWithIntrinsicBounds(0, drawableRes, 0, 0);
		reloadView.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.VISIBLE);
	}

	/** Shows the failed request's status code over the content, with the reload button. */
	public void showError(int code) {
		showError(getString(R.string.error, code));
	}

	public void showError(String message) {
		emptyView.setText(message);
		emptyView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.img_error, 0, 0);
		reloadView.setVisibility(View.VISIBLE);
		emptyLayout.setVisibility(View.VISIBLE);
	}

	/** The reload button of the error view; a tap hides the view and calls reloadData. */
	public View getReloadView() {
		return reloadView;
	}

	protected void reloadData() {
	}

	/** The tag this screen's RequestManager sends its requests with. */
	public String getRequestTag() {
		return getClass().getSimpleName();
	}

	/**
	 * True when someone is logged in. Otherwise opens the log-in screen, which answers RESULT_OK to
	 * requestCode after a log-in, and answers false.
	 */
	public boolean checkLogin(int requestCode) {
		if (!TextUtils.isEmpty(RequestManager.token())) {
			return true;
		}
		startActivityForResult(new Intent().setClassName(this,
				"com.lanlelio.android.ui.account.newaccount.ActivityLoginOrRegister"), requestCode);
		return false;
	}

	/**
	 * True when the camera and the storage may be used. Otherwise asks for them (the answer goes to
	 * onRequestPermissionsResult with requestCode) and answers false.
	 */
	public boolean checkPermission(int requestCode) {
		String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(this, permissions, requestCode);
				return false;
			}
		}
		return true;
	}

	/**
	 * The pager's titles as tabs (the layout's favorite_indicator) above it, the tab on show marked in
	 * {@code colorRes} at {@code alignRule} (a RelativeLayout rule); the listener (may be null) hears the pager.
	 */
	public void setupTabs(android.support.v4.view.ViewPager pager, android.support.v4.view.ViewPager.OnPageChangeListener listener,
			int colorRes, int alignRule) {
		com.lanlelio.android.widget.viewpagerindicator.TabHorizotalPageIndicator indicator =
				(com.lanlelio.android.widget.viewpagerindicator.TabHorizotalPageIndicator) findViewById(R.id.favorite_indicator);
		indicator.setViewPager(pager);
		indicator.setIndicator(colorRes, alignRule);
		indicator.setOnPageChangeListener(listener);
	}
}
