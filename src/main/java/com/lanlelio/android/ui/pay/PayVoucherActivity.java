/*
 * Lets the user pick a voucher from the list and current index passed in by NewPayActivity, shown
 * through VoucherAdapter. A tap on a different row returns that row's position as CHOOSE_VOUCHER
 * with RESULT_OK.
 */
package com.lanlelio.android.ui.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanlelio.android.BaseActivity;
import com.lanlelio.android.R;
import com.lanlelio.android.model.Voucher;

import java.util.List;

public class PayVoucherActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private List<Voucher> vouchers;
	private int chosenIndex;
	
	private ListView voucherList;
	private VoucherAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentLayout(R.layout.activity_pay_voucher, true);
		setTitleText(R.string.pay_voucher_title);
		
		Intent intent = getIntent();
		vouchers = (List<Voucher>) intent.getSerializableExtra("VOUCHERS");
		chosenIndex = intent.getIntExtra("CHOOSE_VOUCHER", 0);
		initVoucherList();
	}
	
	private void initVoucherList() {
		voucherList = (ListView) findViewById(R.id.pay_voucher_list);
		adapter = new VoucherAdapter(this, chosenIndex);
		voucherList.setAdapter(adapter);
		adapter.setVouchers(vouchers);
		bindItemClick();
	}
	
	private void bindItemClick() {
		voucherList.setOnItemClickListener(this);
	}
	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// Tapping the row already chosen closes without setResult, so the caller gets
		// RESULT_CANCELED and keeps its voucher; the new highlight is set just before closing.
		if(chosenIndex != pos) {
			chosenIndex = pos;
			adapter.setSelectedIndex(pos);
			Intent intent = new Intent();
			intent.putExtra("CHOOSE_VOUCHER", chosenIndex);
			setResult(Activity.RESULT_OK, intent);
		}
		finish();
	}
}
