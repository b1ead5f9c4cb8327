/*
 * Lists expired vouchers through the same VoucherBaseActivity loading and adapter binding as the
 * valid-voucher screen, but with only a list and an error view. A load error hides the list and
 * shows the error code; tapping the error view calls loadVouchers again, and showContent reverses
 * the error state. The count callback and showEmpty leave the screen unchanged.
 */
package com.lanlelio.android.ui.mypanli.voucher;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanlelio.android.R;

/**
 * 失效的代金券
 */
public class VoucherOverdueActivity extends VoucherBaseActivity implements
		OnClickListener,VoucherBaseActivity.VoucherStateListener{
	private PullToRefreshListView overdueList;
	private VoucherListAdapter adapter;
	private View errorLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_voucher_overdue, true);

		// The empty string fills the title format's placeholder, so no count appears in the title.
		setTitleText(getString(R.string.Voucher_overdue, ""));
		initViews();
		// Runs after initViews, because setupListeners registers a click listener on errorLayout.
		setupListeners();
	}
	
	/** 显示错误view **/
	public void showError(int errorCode) {
		errorLayout.setVisibility(View.VISIBLE);
		TextView errorTv = (TextView) findViewById(R.id.errorTv);
		errorTv.setText(getString(R.string.error, errorCode));
	}
	
	private void initViews(){
		errorLayout = findViewById(R.id.voucher_overdue_error_layout);
		overdueList = (PullToRefreshListView) findViewById(R.id.overduelist);
		// BOTH allows refreshing from both the top and the bottom of the list.
		overdueList.setMode(Mode.BOTH);
		adapter = new VoucherListAdapter(this);
		bindAdapter(adapter, overdueList);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.voucher_overdue_error_layout:
			//画面错误点击重新加载
			loadVouchers();
			break;
		}
	}

	@Override
	public void onVoucherInfo(String validCount, String overTimeCount) {
		
	}

	@Override
	public void onLoadError(int code) {
		overdueList.setVisibility(View.GONE);
		// Only the list is hidden before the error view is shown; this screen has no header or
		// empty view to hide.
		showError(code);
	}
	
	@Override
	protected void setupListeners() {
		super.setupListeners();
		this.setStateListener(this);
		errorLayout.setOnClickListener(this);
	}

	@Override
	public void showEmpty() {
	}

	@Override
	public void showContent() {
		// A successful load hides the error view and shows overdueList again
		// after onLoadError hid it.
		errorLayout.setVisibility(View.GONE);
		overdueList.setVisibility(View.VISIBLE);
	}
}
