/*
 * Collects four star ratings and an advice text for one ship order and submits them as a Ship/rate
 * request. onRatingChanged copies each bar into an int score field, and submitEvaluation sends
 * only when an order was passed in and all four scores are non-zero. On a true reply, an overall
 * score of 5 opens EvaluateSuccessActivity; any lower score shows a dialog whose confirm button
 * opens feedback and whose cancel button returns to the order list.
 */
package com.lanlelio.android.ui.mypanli.ship;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lanlelio.android.BaseActivity;
import com.lanlelio.android.R;
import com.lanlelio.android.network.ApiRequest;
import com.lanlelio.android.network.RequestManager;
import com.lanlelio.android.model.ShipInfo;
import com.lanlelio.android.ui.mypanli.more.FeedBackActivity;
import com.lanlelio.android.util.DialogUtils;
import com.lanlelio.android.util.JsonUtils;
import com.lanlelio.android.util.UiUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 评价页面
 *
 */
public class ShipEvaluateActivity extends BaseActivity
implements View.OnClickListener,RatingBar.OnRatingBarChangeListener,RequestManager.ResponseListener,DialogUtils.DialogListener{
	
	private RatingBar serviceRating,speedRating,packageRating,overallRating;
	
	/**
	 * Whole-star scores, 0 until a bar is changed; the int cast drops fractions, so 3.5 stars is
	 * stored as 3.
	 */
	private int serviceScore,speedScore,packageScore,overallScore;
	private EditText adviceEdit;
	//“提交”按钮
	private Button submitButton;
	private ShipInfo order;
	private TextView topText;
	
	/**
	 * CLEAR_TOP reuses an existing instance of the target in the task and removes screens above it
	 * before this one finishes.
	 */
	private void launchAndFinish(Intent intent)
	{
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
	
	private void initViews()
	{
		serviceRating = (RatingBar) findViewById(R.id.evaluate_service_star);
		speedRating = (RatingBar) findViewById(R.id.evaluate_speed_star);
		packageRating = (RatingBar) findViewById(R.id.evaluate_package_star);
		overallRating = (RatingBar) findViewById(R.id.evaluate_all_star);
		
		submitButton = (Button) findViewById(R.id.btn_evaluate_submit);
		adviceEdit = (EditText) findViewById(R.id.shipevaluate_editext);
		topText = (TextView) findViewById(R.id.evaluate_top);
		// Characters 9 to 12 of satisfyevaluate_top are coloured red, so the offsets depend on
		// that string's wording.
		topText.setText(UiUtils.highlightText(getString(R.string.satisfyevaluate_top), 
				getResources().getColor(R.color.default_red), 9, 12));
		bindRatingListeners();
		
	}
	/**
	 * 为评分栏“星星”组件绑定监听器
	 */
	private void bindRatingListeners()
	{
		serviceRating.setOnRatingBarChangeListener(this);
		speedRating.setOnRatingBarChangeListener(this);
		packageRating.setOnRatingBarChangeListener(this);
		overallRating.setOnRatingBarChangeListener(this);
		// onClick does not check the view, so any view given this listener submits.
		submitButton.setOnClickListener(this);
		
	}
	/**
	 * 提交评论
	 */
	private void submitEvaluation()
	{
		String advice = adviceEdit.getText().toString();
		Map<String, String> params = new HashMap<String, String>();
		// With no order in the intent, submit does nothing and shows no message.
		if (order != null)
		{
			// All four bars must be rated; one untouched bar at 0 blocks the request and shows a
			// toast instead.
			if (serviceScore != 0 && speedScore != 0 && packageScore != 0 && overallScore != 0)
			{
				params.put("shipId", order.getOrderId());
				//客服
				params.put("customerRate", ""+serviceScore);
				//快递速度
				params.put("deliveryRate", ""+speedScore);
				//包裹
				params.put("receiveRate", ""+packageScore);
				//整体
				params.put("generalRate", ""+overallScore);
				//评论内容
				params.put("advice", advice);
				
				// The request manager is created per submission with this activity as listener, so
				// its reply arrives in onResponse.
				final RequestManager requestManager = new RequestManager(this, this, getRequestTag());
				final ApiRequest request = new ApiRequest("Ship/rate");
				request.setTag("Ship/rate");
				request.setNeedLogin(true);
				request.setParams(params);
				requestManager.send(request);
			} else UiUtils.showToast(R.string.shipevaluate_record);
			
		}
	}
	
	@Override
	public void onResponse(ApiRequest request) {
		String apiName = request.getTag();
		if ("Ship/rate".equals(apiName))
		{
			// An unsuccessful reply shows nothing here.
			if (request.isSuccess())
			{
				this.hideLoading();
				Boolean feed = JsonUtils.fromJson(request.getResult(), new TypeToken<Boolean>(){}.getType());
				// A false result means the rating was not taken, shown as an error toast.
				if (feed)
				{
					// Only a full 5-star overall score goes to the success page; 1 to 4 shows the
					// dialog, whose buttons call onConfirmClick or onCancleClick on this listener.
					if (overallScore == 5){
						startActivity(new Intent(this, EvaluateSuccessActivity.class));
						finish();
					} else 
						DialogUtils.showConfirmDialog(this, "", getString(R.string.satisfyevaluate_notice_title), 
								getString(R.string.weixin_nothanks), getString(R.string.satisfyevaluate_notice_feedback), this);
				} else UiUtils.showToast(R.string.shipevaluate_error);
			}
		}
	}

	@Override
	public void onCancleClick() {
		launchAndFinish(new Intent(this, ShipActivity.class));
		
	}

	@Override
	public void onClick(View v) {
		submitEvaluation();
	}

	@Override
	public void onConfirmClick() {
		launchAndFinish(new Intent(this, FeedBackActivity.class));
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_shipevaluate_new, true);
		setTitleText(R.string.satisfyevaluate_title);
		// The order is read back as a serialized ShipInfo under "ShipInfo"; a missing extra leaves
		// it null, which disables submit.
		this.order = (ShipInfo) this.getIntent().getSerializableExtra("ShipInfo");
		initViews();
	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
		int id = ratingBar.getId();
		switch(id)
		{
		case R.id.evaluate_service_star:
			// Each case reads its own bar field, which is the bar this callback reports.
			serviceScore = (int) serviceRating.getRating();
			break;
		case R.id.evaluate_speed_star:
			speedScore = (int) speedRating.getRating();
			break;
		case R.id.evaluate_package_star:
			packageScore = (int) packageRating.getRating();
			break;
		case R.id.evaluate_all_star:
			overallScore = (int) overallRating.getRating();
			break;
		}
	}

}
