/*
 * Shows a form for applying as a group leader and sends it to the server, filling it in from an
 * earlier application when the intent carries a refusal result. onCreate reads that result and
 * initViews prefills the location, email and area code. When a result is present, initViews shows
 * the refusal reason and loads the earlier data through loadHead, onResponse and fillHead. The
 * commit click copies the edit texts into fields and picks one of three sends: a multipart add, a
 * multipart update when a new photo was chosen, or a plain-parameter update through updateHead.
 * Multipart sends run on a worker thread and report back through handler; the others report
 * through onResponse.
 */
package com.lanlelio.android.ui.home.piecepost.checkleader;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanlelio.android.BaseActivity;
import com.lanlelio.android.LanlelioApp;
import com.lanlelio.android.R;
import com.lanlelio.android.network.ApiRequest;
import com.lanlelio.android.network.RequestManager;
import com.lanlelio.android.net.StatusResult;
import com.lanlelio.android.net.http.ApiClient;
import com.lanlelio.android.model.CheckGroupTitleResult;
import com.lanlelio.android.model.PinyouHead;
import com.lanlelio.android.model.UserInfo;
import com.lanlelio.android.util.BitmapUtil;
import com.lanlelio.android.util.DialogUtils;
import com.lanlelio.android.util.ImageLoader;
import com.lanlelio.android.util.JsonUtils;
import com.lanlelio.android.util.UiUtils;
import com.lanlelio.android.util.UserManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ActivityCheckLeader extends BaseActivity implements
		View.OnClickListener, RequestManager.ResponseListener,
		DialogUtils.ImageChooserListener {

	private TextView btnCommit;
	private TextView locationView, refuseReasonView;
	private EditText nameEdit, phoneEdit, emailEdit, reasonEdit, areaCodeEdit;
	private ImageView photoView;

	/**
	 * Non-null only when the KEY_ISREFUSE extra was set; it turns on the refusal banner and
	 * prefill, and makes the commit click send an update instead of an add.
	 */
	private CheckGroupTitleResult checkResult;
	private UserInfo userInfo;
	/**
	 * Stays empty until onActivityResult saves a chosen photo; a non-empty path on a refused
	 * application selects the multipart update.
	 */
	private String photoPath = "";
	/**
	 * Built in initViews as country and city joined by a comma, and sent as PositionInfo.
	 */
	private String location = "";

	/**
	 * Receives the Boolean posted by submitHead's worker thread and handles it on the thread that
	 * created the activity. A null obj is ignored; true or false both hide loading and make the
	 * commit button clickable again.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Boolean result = (Boolean) msg.obj;
			if (result != null) {
				if (result) {
					hideLoading();
					btnCommit.setClickable(true);
					UiUtils.showResult(ActivityCheckLeader.this, "SUCCESS");
				} else {
					hideLoading();
					btnCommit.setClickable(true);
					UiUtils.showToast("失败");
				}
			}
		}
	};

	/**
	 * Encodes at JPEG quality 100, then re-encodes while the output is over 100 KB by integer
	 * division (103424 bytes or more). The loop's first pass still uses 100, then lowers the
	 * quality by 20, so the qualities tried run 100, 100, 80, 60 and so on.
	 */
	private Bitmap compressBitmap(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		int options = 100;
		while (baos.toByteArray().length / 1024 > 100) {
			baos.reset();
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);

			options -= 20;
		}
		// Decodes the last encoding back into a new Bitmap, so the result carries the JPEG loss of
		// the chosen quality.
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
		return BitmapFactory.decodeStream(isBm, null, null);
	}

	/**
	 * Fills the form from an earlier application. The phone prefix is removed by length only: 3
	 * chars for US, 4 otherwise, so "+61 412345678" becomes "412345678". For US the area code
	 * keeps the "(1)" that initViews set.
	 */
	private void fillHead(PinyouHead head) {
		locationView.setText(head.getPositionInfo());
		nameEdit.setText(head.getRealName());
		emailEdit.setText(head.getEmail());
		reasonEdit.setText(head.getReasons());
		String phoneNum = head.getPhoneNumber();
		if ("US".equals(LanlelioApp.countryCode)) {
			phoneEdit.setText(phoneNum.substring("+1 ".length()));
		} else if ("AU".equals(LanlelioApp.countryCode)) {
			areaCodeEdit.setText("(61)");
			phoneEdit.setText(phoneNum.substring("+61 ".length()));
			
		} else {
			areaCodeEdit.setText("(86)");
			phoneEdit.setText(phoneNum.substring("+86 ".length()));
		}
		ImageLoader.loadImage(photoView, head.getImageInfo(),
				R.drawable.default_user_icon, R.drawable.default_user_icon,
				this);
	}

	/**
	 * Copied from the edit texts in onClick before any send; submitHead's worker thread and
	 * updateHead read them from here.
	 */
	private String realName = "", phone = "", reasons = "", email = "";

	/**
	 * 提交拼组长申请信息
	 */
	private void submitHead(final String apiName) {
		showLoading(ActivityCheckLeader.this);
		locationView.setText(location);
		// Read on the main thread before the worker starts. The area code text is joined to the
		// number as is, e.g. "(86)" + "13800000000" gives "(86)13800000000".
		final String phoneNumber = areaCodeEdit.getText().toString()
				+ phoneEdit.getText().toString();
		new Thread() {
			@Override
			public void run() {
				Map<String, Object> entity = new HashMap<String, Object>();
				entity.put("PositionInfo", location);
				entity.put("RealName", realName);
				entity.put("PhoneNumber", phoneNumber);
				entity.put("Email", email);
				entity.put("Reasons", reasons);
				entity.put("CountryCode", LanlelioApp.countryCode);
				entity.put("Latitude", LanlelioApp.location.getLatitude());
				entity.put("Longitude", LanlelioApp.location.getLongitude());

				Map<String, File> images = new HashMap<String, File>();
				images.put("", new File(photoPath));

				try {
					String responseStr = ApiClient.getInstance().postMultipart(ActivityCheckLeader.this,
							apiName, entity, images, true);
					JSONObject obj = new JSONObject(responseStr);
					Gson gson = new Gson();
					
					// Only the "Status" member of the response is parsed; the send counts as a
					// success only when its status text equals "success" exactly.
					StatusResult result = gson.fromJson(obj.optString("Status"),
							new TypeToken<StatusResult>() {
							}.getType());
					
					Boolean requestResult = false;
					if ("success".equals(result.getStatusText())) {
						requestResult = true;
					}
					Message message = new Message();
					message.obj = requestResult;
					handler.sendMessage(message);
				} catch (Exception e) {
					e.printStackTrace();
					Message message = new Message();
					message.obj = false;
					handler.sendMessage(message);
				}
			}
		}.start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_check_groupleader, true);
		setTitleText(getString(R.string.launch_group_title));
		Intent intent = getIntent();
		// Read before initViews, which branches on it to show the refusal and load the earlier
		// application.
		checkResult = (CheckGroupTitleResult) intent
				.getSerializableExtra("KEY_ISREFUSE");
		userInfo = UserManager.getUserInfo();
		initViews();
	}

	private void initViews() {
		btnCommit = (TextView) findViewById(R.id.btn_bottom_normal);
		btnCommit.setText(getString(R.string.leavemsg_commit));
		locationView = (TextView) findViewById(R.id.check_groupleader_location);
		refuseReasonView = (TextView) findViewById(R.id.check_groupleader_refusereason);
		photoView = (ImageView) findViewById(R.id.btn_add_photo);
		nameEdit = (EditText) findViewById(R.id.edit_checkgroup_name);
		phoneEdit = (EditText) findViewById(R.id.edit_checkgroup_phonenum);
		emailEdit = (EditText) findViewById(R.id.edit_checkgroup_email);
		reasonEdit = (EditText) findViewById(R.id.edit_checkgroup_reason);
		areaCodeEdit = (EditText) findViewById(R.id.edit_checkgroup_areacode);

		location = LanlelioApp.location.getCountry() + "," + LanlelioApp.location.getCity();
		locationView.setText(location);

		if (userInfo != null) {
			emailEdit.setText(userInfo.getEmail());
		}
		// The highlight starts at index 15: the status label (5 chars), the refused text (4),
		// three tabs (3) and the reason label (3). Only the server message after them is shown in
		// red.
		if (checkResult != null) {
			refuseReasonView.setVisibility(View.VISIBLE);
			StringBuilder sb = new StringBuilder();
			sb.append("审核状态：");
			sb.append("审核拒绝");
			sb.append("\t\t\t");
			sb.append("原因：" + checkResult.getMessage());
			refuseReasonView.setText(UiUtils.highlightText(sb,
					getResources().getColor(R.color.default_red), 15, sb
							.length()));
		}

		// Country codes other than these three leave the area code empty for the user to fill in.
		if ("US".equals(LanlelioApp.countryCode)) {
			areaCodeEdit.setText("(1)");
		} else if ("AU".equals(LanlelioApp.countryCode)) {
			areaCodeEdit.setText("(61)");
		} else if ("CN".equals(LanlelioApp.countryCode)) {
			areaCodeEdit.setText("(86)");
		}

		bindListeners();
		// Runs after the listeners are bound; its reply arrives later in onResponse, which
		// overwrites the prefilled fields.
		if (checkResult != null) {
			loadHead();
		}
	}

	private void bindListeners() {
		btnCommit.setOnClickListener(this);
		photoView.setOnClickListener(this);
	}

	/**
	 * 加载拼组长申请信息
	 */
	private void loadHead() {
		// A new manager per request, with this activity as listener, so the reply comes back to
		// onResponse under the request's tag.
		RequestManager requestManager = new RequestManager(this, this, getRequestTag());
		ApiRequest request = new ApiRequest("Pinyou/FillHeadApplication");
		request.setTag("Pinyou/FillHeadApplication");
		request.setNeedLogin(true);
		requestManager.send(request);
	}

	/**
	 * 已提交过申请且未更换图片时，更新拼组长申请信息
	 */
	private void updateHead() {
		// Sends the same fields as submitHead, with latitude and longitude as strings and no photo
		// part. The commit button is not disabled here; the reply is handled in onResponse.
		showLoading(this);
		String phoneNumber = areaCodeEdit.getText().toString()
				+ phoneEdit.getText().toString();
		RequestManager requestManager = new RequestManager(this, this, getRequestTag());
		ApiRequest request = new ApiRequest(
				"Pinyou/UpdatePinyouHeadApplication");
		Map<String, String> params = new HashMap<String, String>();
		params.put("PositionInfo", location);
		params.put("RealName", realName);
		params.put("PhoneNumber", phoneNumber);
		params.put("Email", email);
		params.put("Reasons", reasons);
		params.put("CountryCode", LanlelioApp.countryCode);
		params.put("Latitude", String.valueOf(LanlelioApp.location.getLatitude()));
		params.put("Longitude", String.valueOf(LanlelioApp.location.getLongitude()));
		request.setParams(params);
		request.setNeedLogin(true);
		request.setTag("Pinyou/UpdatePinyouHeadApplication");
		requestManager.send(request);
	}

	@Override
	public void onResponse(ApiRequest request) {
		// Replies are routed by the tag set on each request; tags from no branch are ignored.
		String apiName = request.getTag();
		PinyouHead pi = null;
		if ("Pinyou/FillHeadApplication".equals(apiName)) {
			// A failed or empty load is dropped without a message, so the form keeps what
			// initViews put in it.
			if (request.isSuccess()) {
				pi = JsonUtils.fromJson(request.getResult(),
						new TypeToken<PinyouHead>() {
						}.getType());
				if (pi != null) {
					fillHead(pi);
				}
			}
		} else if ("Pinyou/UpdatePinyouHeadApplication".equals(apiName)) {
			// The loading view is hidden before the result is checked, so it also closes on
			// failure.
			hideLoading();
			if (!request.isSuccess()) {
				UiUtils.showToast("失败");
				return;
			}
			Boolean b = JsonUtils.fromJson(request.getResult(),
					new TypeToken<Boolean>() {
					}.getType());
			if (b) {
				btnCommit.setClickable(true);
				UiUtils.showResult(this, "SUCCESS");
			} else {
				UiUtils.showToast("失败");
			}
		}

	}

	/**
	 * The image chooser's callbacks start the camera or the gallery; cancelling does nothing.
	 */
	@Override
	public void onTakePhoto() {
		BitmapUtil.takePhoto(this);
	}

	@Override
	public void onPickPhoto() {
		BitmapUtil.pickPhoto(this);
	}

	@Override
	public void onCancel() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1101 is a gallery pick that needs the returned Uri; 1102 reads the camera
		// capture from BitmapUtil's own Uri, so data is not used. Both scale with 300 and 480,
		// compress, show the image, then save a compressed copy whose path becomes photoPath.
		// Other codes and results are ignored.
		if (resultCode == RESULT_OK) {
			Bitmap bitmap = null;
			switch (requestCode) {
			case 1101:
				if (data != null) {
					Uri uri = data.getData();
					bitmap = BitmapUtil.decodeUri(uri, this);
					bitmap = BitmapUtil.scaleBitmap(bitmap, 300, 480);
					photoView.setImageBitmap(compressBitmap(bitmap));
					photoPath = BitmapUtil.saveBitmap(compressBitmap(bitmap),
							BitmapUtil.getImageDir(), false);

				}
				break;

			case 1102:
				Uri uri = BitmapUtil.getCaptureUri(this);
				bitmap = BitmapUtil.decodeUri(uri, this);
				bitmap = BitmapUtil.scaleBitmap(bitmap, 300, 480);
				photoView.setImageBitmap(compressBitmap(bitmap));
				photoPath = BitmapUtil.saveBitmap(compressBitmap(bitmap),
						BitmapUtil.getImageDir(), false);
				break;

			default:
				break;
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_add_photo:
			// The chooser opens only when checkPermission(1011) returns true.
			if (checkPermission(1011)) {
				DialogUtils.showImageChooser(this, this, getResources().getStringArray(
						R.array.mypanli_photo), true);
			}
			break;
		case R.id.btn_bottom_normal:
			realName = nameEdit.getText().toString();
			phone = phoneEdit.getText().toString();
			reasons = reasonEdit.getText().toString();
			email = emailEdit.getText().toString();
			// Name, phone and email are required; the reason may be empty.
			if (TextUtils.isEmpty(realName) || TextUtils.isEmpty(phone)
					|| TextUtils.isEmpty(email)) {
				UiUtils.showToast("请填写完整");
			} else {

				// No refusal result means a new application; otherwise a newly chosen photo forces
				// the multipart update, and without one only the fields are updated. For the
				// multipart sends the button stays disabled until handler gets the result.
				if (checkResult == null) {
					submitHead("Pinyou/AddPinyouHeadApplication");
					btnCommit.setClickable(false);
				} else {
					if (!TextUtils.isEmpty(photoPath)) {
						submitHead("Pinyou/UpdatePinyouHeadApplication");
						btnCommit.setClickable(false);
					} else {
						updateHead();
						
					}
				}
			}
			break;

		default:
			break;
		}

	}
}
