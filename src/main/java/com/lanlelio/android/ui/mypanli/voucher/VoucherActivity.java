/*
 * Lists the user's valid vouchers in a pull-to-refresh list, while VoucherBaseActivity binds the
 * adapter and does the loading. After registering itself through setStateListener, this activity
 * gets the count and error callbacks and also overrides showEmpty and showContent. Each of these
 * shows or hides the empty, error, header and list views to suit the load outcome. Tapping the
 * header opens the expired-voucher screen, tapping the error view reloads, and any other click,
 * such as the title bar's right button, opens the usage-rules dialog.
 */
package com.lanlelio.android.ui.mypanli.voucher;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanlelio.android.R;
import com.lanlelio.android.util.DialogUtils;
import com.lanlelio.android.util.UiUtils;
import com.lanlelio.android.util.UserManager;

/**
 * 代金券列表
 */
public class VoucherActivity extends VoucherBaseActivity implements
		OnClickListener, VoucherBaseActivity.VoucherStateListener {

	private LinearLayout nullLayout;// 空视图
	private View errorLayout;// 加载错误
	private RelativeLayout headLayout;// 头部
	private TextView headTitle, overtimeCount;
	private PullToRefreshListView listView;
	// 列表数据相关
	private VoucherListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout has to be set before initViews looks up its views.
		setContentLayout(R.layout.activity_voucher, true);

		setTitleText(getString(R.string.Voucher_title, ""));
		setRightButton(getString(R.string.coin_rule), this, R.color.default_red);
		initViews();
		// Must follow initViews, because it attaches listeners to errorLayout and headLayout,
		// which are null until then.
		setupListeners();
	}

	/** 显示错误view **/
	public void showError(int errorCode) {
		errorLayout.setVisibility(View.VISIBLE);
		// getString fills the error code into the R.string.error format, so that string needs a
		// matching placeholder.
		TextView errorTv = (TextView) findViewById(R.id.errorTv);
		errorTv.setText(getString(R.string.error, errorCode));
	}

	private void initViews() {
		nullLayout = (LinearLayout) findViewById(R.id.voucher_null_layout);
		errorLayout = findViewById(R.id.voucher_error_layout);
		headLayout = (RelativeLayout) findViewById(R.id.voucher_head_layout);
		headTitle = (TextView) findViewById(R.id.voucher_head_title);
		overtimeCount = (TextView) findViewById(R.id.voucher_overtimecount);

		listView = (PullToRefreshListView) findViewById(android.R.id.list);
		// BOTH allows both pull-down and pull-up refresh gestures on the list.
		listView.setMode(Mode.BOTH);
		adapter = new VoucherListAdapter(this);
		bindAdapter(adapter, listView);
	}

	// 代金券使用规则
	@SuppressLint("InflateParams")
	private void showRuleDialog() {
		LayoutInflater inflater = LayoutInflater.from(this);
		// With no parent, the layout's root params are not applied; the dialog's size comes from
		// the LayoutParams passed to addContentView below.
		View view = inflater.inflate(R.layout.layout_voucher_userule, null);
		View closeView = view.findViewById(R.id.img_voucher_close);
		final Dialog dialog = new Dialog(this,
				R.style.Dialog_TransparentFrameWindowStyle);
		dialog.addContentView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		DialogUtils.setDialogWindow(this, dialog);

		closeView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialog.isShowing())
					dialog.dismiss();

			}
		});

		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	@Override
	public void onVoucherInfo(String validCount, String overTimeCount) {
		// The expired count is read from UserManager's stored user info, not from the
		// overTimeCount argument.
		int expireCount = UserManager.getUserInfo().getVoucher_ExpireNumer();
		// The header is hidden only when validCount is exactly the string "0" and no expired
		// vouchers exist; either one being non-zero shows the summary.
		if ("0".equals(validCount) && expireCount == 0) {
			headLayout.setVisibility(View.GONE);
		} else {
			String str = getString(R.string.Voucher_head, validCount);
			int color = getResources().getColor(R.color.default_red);
			// Highlights characters 4 to 4 + validCount.length(), so the formatted Voucher_head
			// text must place the count right after its first four characters. Example: "12"
			// colours positions 4 and 5.
			SpannableStringBuilder style = UiUtils.highlightText(str,
					color, 4, 4 + validCount.length());
			headTitle.setText(style);
			overtimeCount.setText(String.valueOf(expireCount));
		}
	}

	@Override
	public void onLoadError(int code) {
		showError(code);
		// On error, every other part is hidden so that only the error view remains.
		nullLayout.setVisibility(View.GONE);
		headLayout.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);
	}

	@Override
	protected void setupListeners() {
		super.setupListeners();
		this.setStateListener(this);
		errorLayout.setOnClickListener(this);
		headLayout.setOnClickListener(this);
	}

	@Override
	public void showEmpty() {
		// The error view is left unchanged here, unlike in showContent.
		nullLayout.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
		headLayout.setVisibility(View.GONE);
	}

	@Override
	public void showContent() {
		nullLayout.setVisibility(View.GONE);
		errorLayout.setVisibility(View.GONE);
		headLayout.setVisibility(View.VISIBLE);
		listView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.voucher_head_layout:
			// 失效的代金券
			Intent intent = new Intent(this, VoucherOverdueActivity.class);
			startActivity(intent);
			break;
		case R.id.voucher_error_layout:
			// 画面错误点击重新加载
			loadVouchers();
			break;
		default:
			// Reached by any clickable that has this listener but not one of the ids above.
			showRuleDialog();
			break;
		}
	}
}
