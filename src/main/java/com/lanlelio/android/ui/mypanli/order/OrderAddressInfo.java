/*
 * A form that creates or edits a delivery address. The intent's "title" extra picks the title and
 * button text, and an optional "OrderAddressInfo" extra pre-fills the fields. On confirm, if the
 * stored user already has an email, the address is submitted directly. Otherwise the typed email
 * is first checked with User/CheckUserNameOrEmail and saved with User/SetUserEmail, and only then
 * is the address submitted. onResponse dispatches on each request's tag; a successful save returns
 * the new id and finishes. All requests share one params map, and onResume reloads user info,
 * which can lock the email field.
 */
package com.lanlelio.android.ui.mypanli.order;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanlelio.android.BaseActivity;
import com.lanlelio.android.R;
import com.lanlelio.android.model.CountryInfo;
import com.lanlelio.android.model.DeliveyAddress;
import com.lanlelio.android.model.PayModel;
import com.lanlelio.android.model.UserInfo;
import com.lanlelio.android.network.ApiRequest;
import com.lanlelio.android.network.RequestManager;
import com.lanlelio.android.network.RequestManager.ResponseListener;
import com.lanlelio.android.ui.mypanli.more.tool.CountryListActivity;
import com.lanlelio.android.util.JsonUtils;
import com.lanlelio.android.util.LogUtil;
import com.lanlelio.android.util.UiUtils;
import com.lanlelio.android.util.UserManager;
import com.lanlelio.android.util.task.CountryCacheTask;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地址信息
 * 
 */
public class OrderAddressInfo extends BaseActivity implements TextWatcher,
		View.OnClickListener, ResponseListener {

	private RelativeLayout countryLayout;
	private TextView countryText;
	private EditText nameEdit,cityEdit,addressEdit,
			telephoneEdit,emailEdit;
	EditText postcodeEdit;
	private Button confirmButton;
	private List<CountryInfo> countries;// 国家列表
	/**
	 * Value of the "title" extra. Besides choosing the title and button text, it is not read again
	 * in this class.
	 */
	private String sourceKey;// 判断从哪进来

	private RequestManager requestSender;
	private DeliveyAddress address;
	/**
	 * Shared by every request this activity sends. Keys are only ever added, so, for example, the
	 * address save after an email check still carries "usernameoremail" and "email".
	 */
	private Map<String, String> params = new HashMap<String, String>();// 添加请求参数
	private UserInfo userInfo;
	private String email;
	private PayModel payModel;
	private ImageView logoImage;
	private ApiRequest request;

	/**
	 * 加载国家列表
	 */
	private void loadCountries() {
		// Reads the cached country list that getCountryId later scans to turn a country name into
		// an id, and hands it to CountryCacheTask on a new thread.
		countries = (List<CountryInfo>) UserManager.getCache("CountryList", false);
		new Thread(new CountryCacheTask(countries)).start();
	}

	private void setTitleByKey() {
		sourceKey = getIntent().getStringExtra("title");
		// A null extra keeps the layout's default title and button. Any value other than the two
		// known keys is treated as editing an existing address.
		if (sourceKey != null) {
			if (sourceKey.equals("key_orderway")) {// 订购
				setTitleText(getString(R.string.address_order_title));
				confirmButton.setText(R.string.addressinfo_orderto);
			} else if (sourceKey.equals("key_addresslist")) {// 新增
				setTitleText(getString(R.string.orderinfo_title));
				confirmButton.setText(R.string.addressinfo_add);
			} else {// 修改
				setTitleText(getString(R.string.orderinfo_edit));
				confirmButton.setText(R.string.orderinfo_save);
			}
		}

	}

	private void initLogo() {
		logoImage = (ImageView) findViewById(R.id.img_logo);
		if (UiUtils.isSimplifiedChinese()) {
			logoImage.setBackgroundResource(R.drawable.img_panlilogo_zh);
		}
	}

	private void initViews() {
		countryLayout = (RelativeLayout) findViewById(R.id.layout_usercountry);
		countryText = (TextView) findViewById(R.id.orderinfo_country);

		nameEdit = (EditText) findViewById(R.id.orderinfo_name);
		cityEdit = (EditText) findViewById(R.id.orderinfo_city);
		addressEdit = (EditText) findViewById(R.id.orderinfo_address);
		postcodeEdit = (EditText) findViewById(R.id.orderinfo_postcode);
		telephoneEdit = (EditText) findViewById(R.id.orderinfo_call);
		emailEdit = (EditText) findViewById(R.id.orderinfo_mail);
		confirmButton = (Button) findViewById(R.id.btn_oderinfo_confirm);

		// OK with an empty intent is set up front, so leaving without saving still reports OK. A
		// successful save replaces it with one that carries the new id.
		setResult(Activity.RESULT_OK, new Intent());// 统一返回

		address = (DeliveyAddress) getIntent().getSerializableExtra(
				"OrderAddressInfo");
		// Without the extra, the fields start blank and address stays null until validateInput
		// creates one.
		if (address != null) {
			nameEdit.setText(address.getConsignee());
			cityEdit.setText(address.getCity());
			addressEdit.setText(address.getAddress());
			postcodeEdit.setText(address.getZip());
			telephoneEdit.setText(address.getTelephone());
			countryText.setText(address.getCountry());
		}
	}

	private void bindListeners() {
		countryLayout.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		postcodeEdit.addTextChangedListener(this);
		addressEdit.setOnEditorActionListener(new AddressEditorActionListener(
				this));

	}

	/**
	 * 提交地址
	 */
	private void submitAddress() {
		// validateInput also copies the form into address, so getAddress returns the object just
		// filled from the screen.
		if (validateInput()) {
			address = getAddress();
			params.put("ID", String.valueOf(address.getId()));
			params.put("Consignee", address.getConsignee());
			params.put("Zip", address.getZip());
			params.put("Telephone", address.getTelephone());
			params.put("Country", address.getCountry());
			params.put("City", address.getCity());
			params.put("Address", address.getAddress());
			params.put("DAddtime", address.getDAddtime());
			params.put("NCountryID", String.valueOf(address.getNCountryID()));
			request = new ApiRequest("User/AddOrUpdateDeliveryAddress");
			request.setTag("User/AddOrUpdateDeliveryAddress");
			request.setParams(params);
			request.setNeedLogin(true);
			requestSender.send(request);
		} else {
			UiUtils.showToast(R.string.orderinfo_null);
		}
	}

	/**
	 * 检测用户输入邮箱
	 */
	private void checkEmail() {
		// The email is only checked after the whole form passes validation; a malformed email only
		// shows a toast.
		if (validateInput()) {
			if (UiUtils.isEmail(emailEdit.getText().toString())) {
				params.put("usernameoremail", emailEdit.getText().toString());
				request = new ApiRequest("User/CheckUserNameOrEmail");
				request.setTag("User/CheckUserNameOrEmail");
				request.setParams(params);
				request.setNeedLogin(true);
				requestSender.send(request);
			} else {
				UiUtils.showToast(R.string.orderinfo_emailinvaild);
			}
		} else {
			UiUtils.showToast(R.string.orderinfo_null);
		}
	}

	/**
	 * 更新用户邮箱
	 */
	private void setEmail() {
		// Sent with the same shared map, so the earlier "usernameoremail" entry goes along too.
		params.put("email", emailEdit.getText().toString());
		request = new ApiRequest("User/SetUserEmail");
		request.setTag("User/SetUserEmail");
		request.setParams(params);
		request.setNeedLogin(true);
		requestSender.send(request);
	}

	private void requestUserInfo() {
		ApiRequest request = new ApiRequest("User/UserInfos");
		Map<String, String> map = new HashMap<String, String>();
		map.put("userInfo", "true");
		request.setParams(map);
		request.setTag("User/UserInfos");
		request.setNeedLogin(true);
		requestSender.send(request);
	}

	private DeliveyAddress getAddress() {
		return address;
	}

	/**
	 * 校验用户输入数据
	 */
	private boolean validateInput() {
		// Passes only when all six text fields are non-empty and the country text is no longer the
		// "select" prompt. Example: every field filled but no country chosen fails. On success it
		// writes the form into address, creating one if needed, and turns a null or empty add time
		// into "".
		boolean b = false;

		if (!TextUtils.isEmpty(nameEdit.getText())
				&& !TextUtils.isEmpty(cityEdit.getText())
				&& !TextUtils.isEmpty(addressEdit.getText())
				&& !TextUtils.isEmpty(postcodeEdit.getText())
				&& !TextUtils.isEmpty(telephoneEdit.getText())
				&& !TextUtils.isEmpty(emailEdit.getText())
				&& !countryText.getText().toString()
						.equals(getString(R.string.orderinfo_select))) {

			b = true;
			if (address == null) {
				address = new DeliveyAddress();
			}
			address.setConsignee(nameEdit.getText().toString());
			address.setCountry(countryText.getText().toString());
			// getCountryId gives 0 when the name is not found in the cached list.
			address.setNCountryID(getCountryId(countryText.getText().toString()));
			address.setCity(cityEdit.getText().toString());
			address.setAddress(addressEdit.getText().toString());
			address.setZip(postcodeEdit.getText().toString());
			address.setTelephone(telephoneEdit.getText().toString());
			if (TextUtils.isEmpty(address.getDAddtime())) {
				address.setDAddtime("");
			}
		} else {
			UiUtils.showToast(R.string.orderinfo_null);
		}

		return b;
	}

	@SuppressLint("NewApi")
	@Override
	public void onResponse(ApiRequest result) {
		String action = result.getTag();

		if (action.equals("User/AddOrUpdateDeliveryAddress")) {
			if (result.isSuccess()) {
				// The result body is parsed as a plain integer id and returned to the caller as a
				// string extra.
				int id = (Integer) JsonUtils.fromJson(result.getResult(),
						new IntTypeToken(this).getType());
				Intent data = new Intent();
				data.putExtra("DeliveyAddressID", String.valueOf(id));
				LogUtil.log("ID ==" + id);
				setResult(Activity.RESULT_OK, data);
				OrderAddressInfo.this.finish();
			} else {
				UiUtils.showToast(R.string.orderinfo_fail);
			}

		} else if (action.equals("User/CheckUserNameOrEmail")) {
			// Here code 0 means the email is free, so it is set next. Code 1 means it is taken, 99
			// is an unknown error, and any other code is ignored.
			switch (result.getStatus().getCode()) {
			case 0:
				setEmail();
				break;
			case 1:
				UiUtils.showToast(R.string.orderinfo_emailused);
				break;
			case 99:
				UiUtils.showToast(R.string.unknowErr);
				break;
			default:
				break;
			}

		} else if (action.equals("User/SetUserEmail")) {
			// For this call code 1 means success, unlike the check above, where 0 was the
			// go-ahead. Example: check returns 0, set returns 1, and then the address is
			// submitted. Code 2 means the user already has an email, and other codes are ignored.
			switch (result.getStatus().getCode()) {
			case 1:
				UiUtils.showToast(R.string.orderinfo_emailsuccess);
				// Falls back to the stored user when User/UserInfos has not yet answered.
				if (userInfo == null) {
					userInfo = UserManager.getUserInfo();
				}
				userInfo.setEmail(emailEdit.getText().toString());
				UserManager.saveUser(userInfo);
				payModel = (PayModel) getIntent().getSerializableExtra(
						"PAY_MODEL");
				// With a "PAY_MODEL" extra, payment is started, the address save is sent, and this
				// screen finishes at once. Without it, the screen waits for the save response to
				// finish.
				if (payModel != null) {
					UiUtils.startPay(payModel, this);// 立即支付
					submitAddress();
					finish();
				} else {
					submitAddress();
				}
				break;
			case 2:
				UiUtils.showToast(R.string.orderinfo_haveemail);
				break;
			case 99:
				UiUtils.showToast(R.string.unknowErr);
				break;
			}

		} else if (action.equals("User/UserInfos")) {
			if (result.isSuccess()) {
				try {
					// The body is a JSON object whose "userInfo" field holds the user as a string.
					// A parse failure is only logged. A non-null email is shown and made
					// unfocusable, so it cannot be edited.
					JSONObject jsonResponse = new JSONObject(result.getResult());
					String res = jsonResponse.getString("userInfo");
					userInfo = (UserInfo) JsonUtils.fromJson(res,
							new UserInfoTypeToken(this).getType());
					email = userInfo.getEmail();
					if (email != null) {
						emailEdit.setText(email);
						emailEdit.setFocusable(false);
						emailEdit.setFocusableInTouchMode(false);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		// This runs after each edit, so it filters the text including the new keystroke.
		// setText calls back into it, but the second pass matches the filtered text and stops. The
		// cursor is moved to the end.
		String temps = postcodeEdit.getText().toString();
		String destStr = UiUtils.filterText(temps.toString());
		if (!temps.equals(destStr)) {
			postcodeEdit.setText(destStr);
			postcodeEdit.setSelection(destStr.length());
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	/**
	 * Linear scan that returns the ship-country id of the first exact name match, or 0 when none
	 * matches.
	 */
	public int getCountryId(String countryName) {
		int id = 0;
		for (CountryInfo countryInfo : countries) {
			if (countryInfo.getName().equals(countryName)) {
				id = countryInfo.getShipCountryId();
				break;
			}
		}

		return id;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result without data is ignored entirely.
		if (data != null) {
			String urlTag = data.getStringExtra("ResultTag");
			//提交完邮箱重新提交修改的信息
			if (resultCode == Activity.RESULT_OK
					&& requestCode == 1011
					&& "User/AddOrUpdateDeliveryAddress".equals(urlTag)) {
				submitAddress();
			} 
			//选择国家
			if(resultCode == Activity.RESULT_OK){
				CountryInfo country = (CountryInfo) data
						.getSerializableExtra("CountryInfo");
				if (country != null) {
					countryText.setText(country.getName());
				}
			}
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_usercountry:// 选择国家
			startActivityForResult(
					new Intent(OrderAddressInfo.this, CountryListActivity.class),
					1001);
			break;
		case R.id.btn_oderinfo_confirm:// 确认提交
			// The choice follows the email of the stored user, not the text in the email field.
			if (UserManager.getUserInfo().getEmail() != null) {
				submitAddress();
			} else {
				checkEmail();
			}

			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_order_addressinfo, true);
		this.requestSender = new RequestManager(this, this,
				"OrderAddressInfo");

		// Order matters: initViews must run before setTitleByKey and bindListeners, because both
		// use the views it looks up.
		loadCountries();
		initViews();
		setTitleByKey();
		initLogo();
		bindListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so coming back from another screen reloads the email state.
		requestUserInfo();
	}
}
