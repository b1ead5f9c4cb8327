/*
 * Form for adding a product bought elsewhere: product URL, quantity, remark, and optionally a
 * shipping company plus tracking number. On creation it requests the company list and fills a
 * spinner whose first entry is a placeholder, so selectedCompanyId stays 0 until a real company is
 * picked. Each time the screen comes to the front, the URL field is cleared and then may be
 * refilled from a URL on the clipboard. Submitting validates the fields and sends
 * SelfPurchase/AddSelfProduct. On success it either finishes or, when no shipping info was given,
 * shows a notice and restarts SelfProductService.
 */
package com.lanlelio.android.ui.mypanli.selfproduct;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lanlelio.android.AppState;
import com.lanlelio.android.BaseActivity;
import com.lanlelio.android.R;
import com.lanlelio.android.network.ApiRequest;
import com.lanlelio.android.network.RequestManager;
import com.lanlelio.android.network.RequestManager.ResponseListener;
import com.lanlelio.android.model.ShipCompany;
import com.lanlelio.android.service.SelfProductService;
import com.lanlelio.android.ui.home.piecepost.group.ActivityAllGroupDetail;
import com.lanlelio.android.util.DateUtils;
import com.lanlelio.android.util.DialogUtils;
import com.lanlelio.android.util.DialogUtils.DialogDismissListener;
import com.lanlelio.android.util.JsonUtils;
import com.lanlelio.android.util.ListUtils;
import com.lanlelio.android.util.LogUtil;
import com.lanlelio.android.util.UiUtils;
import com.lanlelio.android.util.UserManager;
import com.lanlelio.android.widget.CustomHorizontlaNumPicker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityAddSelfProduct extends BaseActivity implements OnClickListener,
	ResponseListener, DialogDismissListener {

	private EditText urlEdit;
	private RelativeLayout maskLayout;

	private CustomHorizontlaNumPicker countPicker;
	private EditText remarkEdit;
	private Spinner companySpinner;
	private EditText trackingEdit;
	private TextView submitButton;
	private TextView titleText;
	private ImageView serviceImage;
	private LinearLayout addressLayout;

	private RequestManager requester;

	/**
	 * Captured at submit time and read again in onResponse to choose between showing the notice
	 * dialog and finishing.
	 */
	private String trackingNumber = "";

	/**
	 * 0 means no company is chosen; otherwise it holds the ID of the company picked in the
	 * spinner.
	 */
	private int selectedCompanyId = 0;
	private List<ShipCompany> shipCompanies;
	
	/**
	 * Placeholder first, then one name per company in list order, so spinner position p maps to
	 * company p-1; null or empty input yields only the placeholder.
	 */
	private List<String> buildCompanyNames(List<ShipCompany> list) {
		List<String> result = new ArrayList<String>();
		result.add(getString(R.string.addbiyproduct_companychoose));//默认的"请选择"
		if (!ListUtils.isEmpty(list)) {
			for (ShipCompany company : list) {
				result.add(company.getLogName());
			}
		}
		return result;
	}

	
	private String extractUrl(String url){
		return UiUtils.matchUrl(url);
	}
	
	private void bindCompanySpinner(final List<ShipCompany> companies) {
		// When the list is empty nothing is bound, and the spinner keeps no entries.
		if (companies.size() > 0) {
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(
					this, android.R.layout.simple_spinner_item, buildCompanyNames(companies));
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
			companySpinner.setAdapter(adapter);
			companySpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position,
						long id) {
					if (position == 0) {//请选择
						selectedCompanyId = 0;
					}else{
						// Offset by one for the placeholder: position 3 is companies.get(2).
						selectedCompanyId = companies.get(position - 1).getID();
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
		}
	}

	private void initViews() {
		requester = new RequestManager(this, this, getRequestTag());
		addressLayout = (LinearLayout) findViewById(R.id.addbiyproduct_layoutclick);
		urlEdit = (EditText) findViewById(R.id.addbiyproduct_url);

		countPicker = (CustomHorizontlaNumPicker) findViewById(R.id.addbiyproduct_count);

		remarkEdit = (EditText) findViewById(R.id.addbiyproduct_remark);
		companySpinner = (Spinner) findViewById(R.id.addbiyproduct_companyspinner);
		trackingEdit = (EditText) findViewById(R.id.addbiyproduct_shipnum);
		submitButton = (TextView) findViewById(R.id.btn_bottom_normal_bgwhite);
		submitButton.setText(getString(R.string.input_error_add));
		submitButton.setOnClickListener(this);
		
		titleText = (TextView) findViewById(R.id.addbiyproduct_titletv);
		serviceImage = (ImageView) findViewById(R.id.addbiyproduct_serviceimg);
		titleText.setText(getString(R.string.addbiyproduct_title));
		
		maskLayout = (RelativeLayout) findViewById(R.id.layout_addbiyproduct_mask);
		serviceImage.setOnClickListener(this);
		maskLayout.setOnClickListener(this);
		addressLayout.setOnClickListener(this);
		
		// The guide overlay shows only when UiUtils reports this guide as due; tapping it hides it
		// again.
		if (UiUtils.shouldShowGuide("6.9.0", "AddSelfProduct")) {
			maskLayout.setVisibility(View.VISIBLE);
		}
		
		requestLogisticList();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_addbiy_product,false);

		initViews();
	}

	/**
	 * Its response fills the spinner only when the status code is 1.
	 */
	private void requestLogisticList() {
		ApiRequest request = new ApiRequest("SelfPurchase/LogisticList");
		request.setTag("SelfPurchase/LogisticList");
		request.setNeedLogin(true);
		requester.send(request);
	}
	
	/**
	 * Requires URL and remark, and requires company and tracking number to be both set or both
	 * empty; a chosen company with an empty number, or a typed number with no company, shows the
	 * same toast. The button stays disabled until the response comes back.
	 */
	private void submitSelfProduct() {
		trackingNumber = trackingEdit.getText().toString();
		String url = urlEdit.getText().toString();
		String remark = remarkEdit.getText().toString();
		if (TextUtils.isEmpty(url) || TextUtils.isEmpty(remark)) {
			UiUtils.showToast(R.string.biyproduct_editall);
		}else if (selectedCompanyId != 0 && TextUtils.isEmpty(trackingNumber)) {
			UiUtils.showToast(R.string.biyproduct_editall);
		}
		else if (selectedCompanyId == 0 && !TextUtils.isEmpty(trackingNumber)) {
			//用户直接输入单号
			UiUtils.showToast(R.string.biyproduct_editall);
		}
		else {
			ApiRequest request = new ApiRequest("SelfPurchase/AddSelfProduct");
			request.setTag("SelfPurchase/AddSelfProduct");
			request.setNeedLogin(true);
			Map<String,String> params = new HashMap<String, String>();
			params.put("ProductUrl", url);
			params.put("ProductNum", String.valueOf(countPicker.getPickedNum()));
			params.put("remark", remark);
			params.put("logisticsNum", String.valueOf(selectedCompanyId));
			params.put("trackingNo", trackingNumber);
			request.setParams(params);
			requester.send(request);
			submitButton.setEnabled(false);
		}
	}
	
	/**
	 * Reads only a plain-text primary clip, and only its first item. A URL is skipped when it
	 * equals the current product URL or ActivityAllGroupDetail.deliverTogetherUrl. If it differs
	 * from the last pasted URL it fills the field and is remembered; if it matches, the field is
	 * cleared, so the same clipboard URL fills the form only once.
	 */
	private void checkClipboard() {
		ClipboardManager cbm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		if (cbm.hasPrimaryClip() && cbm.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
					ClipData data =  cbm.getPrimaryClip();
					ClipData.Item item = data.getItemAt(0);
					if (item != null) {
						CharSequence text = item.getText();
						if (!TextUtils.isEmpty(text)) {
							String url = extractUrl(text.toString());
							if (!TextUtils.isEmpty(url)) {
								if (url.equals(UserManager.getCurrentProductUrl())) {
									return;
								}
								url = UiUtils.matchUrl(url);
								if (!TextUtils.isEmpty(url)) {
									//拼团，团购地址不显示
									if (ActivityAllGroupDetail.deliverTogetherUrl.equals(url)) {
										return;
									}
									if (!TextUtils.isEmpty(UserManager.getLastPastedUrl())) {
										if (!UserManager.getLastPastedUrl().equals(url)) {
											urlEdit.setText(url);
											UserManager.setLastPastedUrl(url);
										}else {
											urlEdit.setText("");
										}
									}else{
										urlEdit.setText(url);
										UserManager.setLastPastedUrl(url);
									}
								}
							}
						}
					}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// onStart runs before onResume, so any stale URL is cleared before the clipboard check may
		// fill the field again.
		urlEdit.setText("");
	}

	@Override
	protected void onResume() {
		super.onResume();
		//检查粘贴板
		checkClipboard();
	}

	@Override
	public void onResponse(ApiRequest request) {
		String action = request.getTag();
		int errorNo = request.getStatus().getCode();
		// Status code 1 marks success for both requests; a failed company list leaves the spinner
		// unbound.
		if ("SelfPurchase/LogisticList".equals(action) && errorNo == 1) {
			String list = request.getResult();
			shipCompanies = (List<ShipCompany>) JsonUtils.fromJson(list, new TypeToken<List<ShipCompany>>() {}.getType());
			bindCompanySpinner(shipCompanies);
		}else if ("SelfPurchase/AddSelfProduct".equals(action)) {
			// Re-enabled on every add result so the user can retry after an error.
			submitButton.setEnabled(true);
			switch (errorNo) {
			case 1://添加成功
				// No tracking number and no company means shipping info is still pending, so the
				// user gets a notice instead of the screen closing.
				if (TextUtils.isEmpty(trackingNumber) && selectedCompanyId == 0) {
					DialogUtils.showNoticeDialog(this, R.string.lanlelio_notice,
							R.string.biyproduct_dialognotice, R.string.notice_know,
							ActivityAddSelfProduct.this, true);
					// Stores the add time and raises AppState.startServiceFlag before the service
					// is restarted.
					UserManager.setSelfProductAddTime(DateUtils.getCurrentTime());
					LogUtil.log("保存时间=="+UserManager.getSelfProductAddTime());
					AppState.startServiceFlag = true;//开启服务的信号
					// Stopping and then starting the service restarts it; this happens only when
					// user info exists and the token is non-empty.
					if(UserManager.getUserInfo() != null && !TextUtils.isEmpty(UserManager.getToken())) {
						//重启服务
						final Intent service = new Intent(this, SelfProductService.class);
						stopService(service);
						startService(service);
					}
				} else {
					// With shipping info given, the screen closes straight away.
					finish();
				}
				break;
			case -2://网络错误
				UiUtils.showToast(R.string.net_err);
				break;
			case 11://输入URL已存在
				UiUtils.showToast(getString(R.string.biyproduct_exist));
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View view) {
			// The default branch is reached only by submitButton, the one other view given this
			// listener.
			switch (view.getId()) {
			case R.id.addbiyproduct_serviceimg:
				UiUtils.openCustomerService(this);
				break;
			case R.id.addbiyproduct_layoutclick:
				UiUtils.openWebPage(this, "添加新地址", "http://www.shopmate.example/Special/m/20161026/ShopmateAddress.html", true, true, "");
				break;
			case R.id.layout_addbiyproduct_mask:
				maskLayout.setVisibility(View.GONE);
				break;
			default:
				submitSelfProduct();
				break;
			}
	}

	/**
	 * Called when the notice dialog shown after a successful add without shipping info is
	 * dismissed positively.
	 */
	@Override
	public void onPositive() {
		finish();// 关闭对话框后返回上一个页面
	}

	@Override
	public void onNegative() {

	}

}
