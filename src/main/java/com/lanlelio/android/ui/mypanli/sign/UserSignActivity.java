/*
 * Shows a calendar of check-in days for the month and sends a daily check-in. On creation it binds
 * the 31 day images, reads the cached user's points and check-in flag, then requests the check-in
 * list. onResponse routes both that reply and a daily check-in reply by the request tag. The count
 * of checked-in days drives renderUpToDay, which lights days 1 to N, and updateDayButtons, which
 * disables tips for reward boxes already reached. The fields signedToday, signedDays, panbiCount
 * and signInfo are shared state, updated by the load, the responses and the dialog callback.
 */
package com.lanlelio.android.ui.mypanli.sign;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lanlelio.android.BaseActivity;
import com.lanlelio.android.R;
import com.lanlelio.android.model.CheckSign;
import com.lanlelio.android.model.UserInfo;
import com.lanlelio.android.network.ApiRequest;
import com.lanlelio.android.network.RequestManager;
import com.lanlelio.android.network.RequestManager.ResponseListener;
import com.lanlelio.android.util.AnimationUtils;
import com.lanlelio.android.util.DialogUtils;
import com.lanlelio.android.util.DialogUtils.DialogCallback;
import com.lanlelio.android.util.JsonUtils;
import com.lanlelio.android.util.ListUtils;
import com.lanlelio.android.util.UiUtils;
import com.lanlelio.android.util.UserManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户签到
 */
public class UserSignActivity extends BaseActivity implements
		OnClickListener, ResponseListener {
	/**
	 * Thirty-one day cells. Days 2, 12, 17, 22 and 28 show a box image when reached and take
	 * clicks for a prize tip; the rest show a circle.
	 */
	private ImageView day1Image, day2Image, day3Image, day4Image, day5Image,
			day6Image, day7Image, day8Image, day9Image, day10Image, day11Image,
			day12Image, day13Image, day14Image, day15Image, day16Image,
			day17Image, day18Image, day19Image, day20Image, day21Image,
			day22Image, day23Image, day24Image, day25Image, day26Image,
			day27Image, day28Image, day29Image, day30Image, day31Image;
	private TextView panbiText, signButton;
	private boolean signedToday = false;//当天是否已签到
	/**
	 * Taken from totalSize of the list reply and raised by one on each successful check-in; it
	 * selects how many cells are lit.
	 */
	private int signedDays = 0;//已签到天数
	/**
	 * Running point total shown in panbiText. It is seeded from the cached user info and raised
	 * when the user confirms a type-1 prize.
	 */
	private int panbiCount;
	/**
	 * Holds the first item of the list reply or the parsed check-in reply. It stays null when the
	 * list is empty, and then showPrizeDialog does nothing.
	 */
	private CheckSign signInfo;

	/**
	 * Last popup created by showTipPopup; each tip tap replaces it.
	 */
	private PopupWindow tipPopup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_mypanli_usersign, true);
		setTitleText(getString(R.string.mypanli_sign));
		// Views must be bound before loadUserInfo, which writes to panbiText and signButton.
		bindViews();

		loadUserInfo();

		// The reply is handled in onResponse under the tag CheckIn/CheckInList.
		requestSign("CheckIn/CheckInList");
	}

	private void bindViews() {
		panbiText = (TextView) findViewById(R.id.sign_panbi);

		signButton = (TextView) findViewById(R.id.sign_btn_daysign);
		signButton.setOnClickListener(this);

		day1Image = (ImageView) findViewById(R.id.btn_day1);
		day2Image = (ImageView) findViewById(R.id.btn_day2);
		day3Image = (ImageView) findViewById(R.id.btn_day3);
		day4Image = (ImageView) findViewById(R.id.btn_day4);
		day5Image = (ImageView) findViewById(R.id.btn_day5);
		day6Image = (ImageView) findViewById(R.id.btn_day6);
		day7Image = (ImageView) findViewById(R.id.btn_day7);
		day8Image = (ImageView) findViewById(R.id.btn_day8);
		day9Image = (ImageView) findViewById(R.id.btn_day9);
		day10Image = (ImageView) findViewById(R.id.btn_day10);
		day11Image = (ImageView) findViewById(R.id.btn_day11);
		day12Image = (ImageView) findViewById(R.id.btn_day12);
		day13Image = (ImageView) findViewById(R.id.btn_day13);
		day14Image = (ImageView) findViewById(R.id.btn_day14);
		day15Image = (ImageView) findViewById(R.id.btn_day15);
		day16Image = (ImageView) findViewById(R.id.btn_day16);
		day17Image = (ImageView) findViewById(R.id.btn_day17);
		day18Image = (ImageView) findViewById(R.id.btn_day18);
		day19Image = (ImageView) findViewById(R.id.btn_day19);
		day20Image = (ImageView) findViewById(R.id.btn_day20);
		day21Image = (ImageView) findViewById(R.id.btn_day21);
		day22Image = (ImageView) findViewById(R.id.btn_day22);
		day23Image = (ImageView) findViewById(R.id.btn_day23);
		day24Image = (ImageView) findViewById(R.id.btn_day24);
		day25Image = (ImageView) findViewById(R.id.btn_day25);
		day26Image = (ImageView) findViewById(R.id.btn_day26);
		day27Image = (ImageView) findViewById(R.id.btn_day27);
		day28Image = (ImageView) findViewById(R.id.btn_day28);
		day29Image = (ImageView) findViewById(R.id.btn_day29);
		day30Image = (ImageView) findViewById(R.id.btn_day30);
		day31Image = (ImageView) findViewById(R.id.btn_day31);

		// Only the five reward-box days get a click listener; onClick maps each one to its prize
		// tip.
		day2Image.setOnClickListener(this);
		day12Image.setOnClickListener(this);
		day17Image.setOnClickListener(this);
		day22Image.setOnClickListener(this);
		day28Image.setOnClickListener(this);
	}

	private void loadUserInfo() {
		UserInfo myInfo = UserManager.getUserInfo();
		if (myInfo != null) {
			// The point value is cast to int, dropping any fractional part. Without cached user
			// info the count stays 0 and signedToday stays false.
			panbiCount = (int) myInfo.getIntegral_PbIntegral();
			panbiText.setText(String.valueOf(panbiCount));
			// 服务器返回的签到标记为空时表示当天已签到
			signedToday = TextUtils.isEmpty(myInfo.getEnableCheckIn());
			if (signedToday) {
				showNextDayButton();
			}
		}
	}

	/**
	 * Sends either the list action or the daily check-in action, with the device time zone. The
	 * action name doubles as the request tag so onResponse can tell the replies apart.
	 */
	private void requestSign(String actionName) {
		RequestManager manager = new RequestManager(this, this, getRequestTag());
		ApiRequest request = new ApiRequest(actionName);
		Map<String, String> params = new HashMap<String, String>();
		params.put("timeZone", "" + UiUtils.getTimeZone());
		request.setTag(actionName);
		request.setShowLoading(true);
		request.setParams(params);
		manager.send(request);
	}

	@Override
	public void onResponse(ApiRequest request) {
		String action = request.getTag();
		// Status 1 means success for both actions; -2 on the list reply closes the screen, and
		// other list statuses are ignored.
		int ret = request.getStatus().getCode();
		if ("CheckIn/CheckInList".equals(action)) {
			switch (ret) {
			case 1:
				try {
					JSONObject json = new JSONObject(request.getResult());
					// The list field is parsed into CheckSign objects, and totalSize gives the
					// checked-in day count. A missing field throws JSONException, which is only
					// logged, leaving the calendar unrendered.
					List<CheckSign> list = (List<CheckSign>) JsonUtils.fromJson(
							json.getString("list"),
							new TypeToken<List<CheckSign>>() {
							}.getType());
					signedDays = json.getInt("totalSize");
					if (!ListUtils.isEmpty(list)) {
						signInfo = list.get(0);
					}
					
					renderUpToDay(signedDays);
					updateDayButtons(signedDays);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case -2:
				UiUtils.showToast(getString(R.string.sign_neterror));
				finish();
				break;
			default:
				break;
			}
		} else if ("CheckIn/CheckInEveryDay".equals(action)
				&& ret == 1) {
			onSignSuccess(request);
		} else if ("CheckIn/CheckInEveryDay".equals(action) && ret != 2) {
			signedToday = false;
		}
	}

	private void onSignSuccess(ApiRequest response) {
		// The count is raised locally instead of fetching the list again, so the calendar moves
		// forward one cell: 12 becomes 13, and day 13's circle lights up.
		showNextDayButton();
		signInfo = (CheckSign) JsonUtils.fromJson(response.getResult(),
				new TypeToken<CheckSign>() {
				}.getType());
		signedDays += 1;
		renderUpToDay(signedDays);
		updateDayButtons(signedDays);
		showPrizeDialog(getString(R.string.sign_success), new DialogCallback() {
			@Override
			public void onConfirm() {
				// Runs when the user confirms the dialog; only prize type 1 changes the shown
				// points.
				if (signInfo.getPrizeType() == 1) {
					String thisPrize = signInfo.getThisPrize();
					if(!TextUtils.isEmpty(thisPrize)) {
						// The last three characters are dropped and the rest is parsed with
						// Integer.parseInt, which throws NumberFormatException if that remainder
						// is not a plain integer.
						thisPrize = thisPrize.substring(0, thisPrize.length() - 3);
						panbiCount += Integer.parseInt(thisPrize);
						panbiText.setText(String.valueOf(panbiCount));
						panbiText.clearAnimation();
						// Scales from 0 to 1.4 about the view centre in 300 ms; with fillAfter
						// false, the text returns to its normal size afterwards.
						ScaleAnimation animation = AnimationUtils.createScaleAnimation(0F, 1.4F, 0F,
								1.4F, 0.5F, 0.5F, 300);
						animation.setFillAfter(false);
						panbiText.startAnimation(animation);
					}
				}
			}
		});
	}
	/**
	 * 显示签到结果，奖品信息
	 */
	private void showPrizeDialog(String titile, DialogCallback callback) {
		// With no signInfo (an empty list reply) no dialog is shown at all. The callback may be
		// null, as on the already-signed path.
		if (signInfo == null) {
			return;
		}
		DialogUtils.showNoticeDialog(this,
				titile,
				buildPrizeText(),
				getString(R.string.sign_nextprize) + "“" + signInfo.getNextPrize() + "”",
				getString(R.string.notice_know), callback);
	}

	/**
	 * 设置已签到按钮灰色
	 */
	private void showNextDayButton() {
		// The grey background and next-day text mark today as done. Nothing here disables the
		// button, so taps still reach onClick.
		signButton.setBackgroundResource(R.drawable.shape_sign_bgc5);
		signButton.setText(getString(R.string.sign_nextday));
	}
	/**
	 * 显示当天获取的奖品消息
	 */
	private SpannableString buildPrizeText() {
		String text = getString(R.string.sign_thisprize) + "“" + signInfo.getThisPrize() + "”";
		SpannableString string = new SpannableString(text);
		
		// Characters from index 6 to the end get the red style; for a 20-character text that is
		// indices 6 through 19.
		int start = 6, end = string.length();
		string.setSpan(new TextAppearanceSpan(this,R.style.redtext16), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return string;
	}
	
	/*************** 签到切换按钮UI状态 ****************/
	private void updateDayButtons(int days) {
		// Decides from the field signedDays, and callers pass the same value as days. Each reward
		// box reached becomes unclickable: 18 days disables days 2, 12 and 17, while 22 and 28
		// still show tips. Under 2 days nothing changes, and nothing here sets clickable back to
		// true.
		if (signedDays >= 2 && signedDays < 12) {
			day2Image.setClickable(false);
		} else if (signedDays >= 12 && signedDays < 17) {
			day2Image.setClickable(false);
			day12Image.setClickable(false);
		} else if (signedDays >= 17 && signedDays < 22) {
			day2Image.setClickable(false);
			day12Image.setClickable(false);
			day17Image.setClickable(false);
		} else if (signedDays >= 22 && signedDays < 28) {
			day2Image.setClickable(false);
			day12Image.setClickable(false);
			day17Image.setClickable(false);
			day22Image.setClickable(false);
		} else if (signedDays >= 28) {
			day2Image.setClickable(false);
			day12Image.setClickable(false);
			day17Image.setClickable(false);
			day22Image.setClickable(false);
			day28Image.setClickable(false);
		}
	}
	private void renderUpToDay(int days) {
		// Each renderDayN first calls the method for the day before, so case N lights every cell
		// from 1 to N. Values outside 1 to 31, including 0, leave the calendar as it is. For
		// example, 13 lights circle 1, box 2, circles 3 to 11, box 12 and circle 13.
		switch (days) {
		case 1:
			setCircleOn(day1Image);
			break;
		case 2:
			renderDay2();
			break;
		case 3:
			renderDay3();
			break;
		case 4:
			renderDay4();
			break;
		case 5:
			renderDay5();
			break;
		case 6:
			renderDay6();
			break;
		case 7:
			renderDay7();
			break;
		case 8:
			renderDay8();
			break;
		case 9:
			renderDay9();
			break;
		case 10:
			renderDay10();
			break;
		case 11:
			renderDay11();
			break;
		case 12:
			renderDay12();
			break;
		case 13:
			renderDay13();
			break;
		case 14:
			renderDay14();
			break;
		case 15:
			renderDay15();
			break;
		case 16:
			renderDay16();
			break;
		case 17:
			renderDay17();
			break;
		case 18:
			renderDay18();
			break;
		case 19:
			renderDay19();
			break;
		case 20:
			renderDay20();
			break;
		case 21:
			renderDay21();
			break;
		case 22:
			renderDay22();
			break;
		case 23:
			renderDay23();
			break;
		case 24:
			renderDay24();
			break;
		case 25:
			renderDay25();
			break;
		case 26:
			renderDay26();
			break;
		case 27:
			renderDay27();
			break;
		case 28:
			renderDay28();
			break;
		case 29:
			renderDay29();
			break;
		case 30:
			renderDay30();
			break;
		case 31:
			renderDay31();
			break;
		default:
			break;
		}
		
	}
	/**
	 * Base of the chain: day 1 gets a circle and day 2 its box image.
	 */
	private void renderDay2() {
		setCircleOn(day1Image);
		day2Image.setImageResource(R.drawable.img_sign_box_on);
	}
	private void renderDay3() {
		renderDay2();
		setCircleOn(day3Image);
	}
	private void renderDay4() {
		renderDay3();
		setCircleOn(day4Image);
	}
	private void renderDay5() {
		renderDay4();
		setCircleOn(day5Image);
	}
	private void renderDay6() {
		renderDay5();
		setCircleOn(day6Image);
	}
	private void renderDay7() {
		renderDay6();
		setCircleOn(day7Image);
	}
	private void renderDay8() {
		renderDay7();
		setCircleOn(day8Image);
	}
	private void renderDay9() {
		renderDay8();
		setCircleOn(day9Image);
	}
	private void renderDay10() {
		renderDay9();
		setCircleOn(day10Image);
	}
	private void renderDay11() {
		renderDay10();
		setCircleOn(day11Image);
	}
	/**
	 * Reward-box days swap in the open-box image instead of a circle, here and on days 2, 17, 22
	 * and 28.
	 */
	private void renderDay12() {
		renderDay11();
		day12Image.setImageResource(R.drawable.img_sign_box_on);
	}
	private void renderDay13() {
		renderDay12();
		setCircleOn(day13Image);
	}
	private void renderDay14() {
		renderDay13();
		setCircleOn(day14Image);
	}
	private void renderDay15() {
		renderDay14();
		setCircleOn(day15Image);
	}
	private void renderDay16() {
		renderDay15();
		setCircleOn(day16Image);
	}
	private void renderDay17() {
		renderDay16();
		day17Image.setImageResource(R.drawable.img_sign_box_on);
	}
	private void renderDay18() {
		renderDay17();
		setCircleOn(day18Image);
	}
	private void renderDay19() {
		renderDay18();
		setCircleOn(day19Image);
	}
	private void renderDay20() {
		renderDay19();
		setCircleOn(day20Image);
	}
	private void renderDay21() {
		renderDay20();
		setCircleOn(day21Image);
	}
	private void renderDay22() {
		renderDay21();
		day22Image.setImageResource(R.drawable.img_sign_box_on);
	}
	private void renderDay23() {
		renderDay22();
		setCircleOn(day23Image);
	}
	private void renderDay24() {
		renderDay23();
		setCircleOn(day24Image);
	}
	private void renderDay25() {
		renderDay24();
		setCircleOn(day25Image);
	}
	private void renderDay26() {
		renderDay25();
		setCircleOn(day26Image);
	}
	private void renderDay27() {
		renderDay26();
		setCircleOn(day27Image);
	}
	private void renderDay28() {
		renderDay27();
		day28Image.setImageResource(R.drawable.img_sign_box_on);
	}
	private void renderDay29() {
		renderDay28();
		setCircleOn(day29Image);
	}
	private void renderDay30() {
		renderDay29();
		setCircleOn(day30Image);
	}
	private void renderDay31() {
		renderDay30();
		setCircleOn(day31Image);
	}
	
	/**
	 * Marks a plain day as checked in.
	 */
	private void setCircleOn(ImageView circle) {
		circle.setImageResource(R.drawable.img_sign_circle_on);
	}
	
	/*************** 按钮事件处理 开始 ****************/
	@Override
	public void onClick(View v) {
		// Negative offsets shift the tips left of their anchor: 6 dp for most boxes and 68 dp for
		// day 12, whose tip uses the opposite-pointing background.
		final int tiny = - UiUtils.dip2px(this, 6);
		final int large = - UiUtils.dip2px(this, 68);
		switch (v.getId()) {
		case R.id.btn_day2:
			showTipPopup(getString(R.string.sign_prize_2), false, day2Image, tiny);
			break;
		case R.id.btn_day12:
			showTipPopup(getString(R.string.sign_prize_12), true, day12Image, large);
			break;
		case R.id.btn_day17:
			showTipPopup(getString(R.string.sign_prize_17), false, day17Image, tiny);
			break;
		case R.id.btn_day22:
			showTipPopup(getString(R.string.sign_prize_22), false, day22Image, tiny);
			break;
		case R.id.btn_day28:
			showTipPopup(getString(R.string.sign_prize_28), false, day28Image, tiny);
			break;
		case R.id.sign_btn_daysign:
			if (signedToday) {
				// Shows the last known prize again under an already-signed title, with no confirm
				// callback.
				showPrizeDialog(getString(R.string.sign_already), null);
			} else {
				// The flag is set as soon as the request is sent, not when it succeeds. A second
				// tap then shows the already-signed dialog instead of sending another check-in. If
				// the request fails for any reason but status 2 (done already), the flag is cleared again.
				requestSign("CheckIn/CheckInEveryDay");
				signedToday = true;
			}
			break;
		default:
			break;
		}
	}

	private void showTipPopup(CharSequence content, boolean isLeft, View anchor, int xOff) {
		// A small negative y offset pulls the tip up onto the bottom edge of its anchor.
		int yOff = -UiUtils.dip2px(this, 4);
		RelativeLayout mPopupView = new RelativeLayout(this);
		TextView tv = new TextView(this);
		tv.setTextColor(getResources().getColor(R.color.default_red));
		int tvHPadding = UiUtils.dip2px(this, 10);
		int tvTopPadding = UiUtils.dip2px(this, 4);
		tv.setPadding(tvHPadding, tvTopPadding, tvHPadding, 0);
		tv.setText(content);
		tv.setTextSize(12);
		// isLeft selects the right-pointing background, and only day 12 passes true.
		if (isLeft) {
			mPopupView.setBackgroundResource(R.drawable.bg_sign_pupup_right);
		} else {
			mPopupView.setBackgroundResource(R.drawable.bg_sign_pupup_left);
		}
		LayoutParams lp = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		tv.setLayoutParams(lp);

		mPopupView.addView(tv);
		tipPopup = new PopupWindow(mPopupView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// Setting focusable and outside-touchable together with a background drawable lets a touch
		// outside the tip close it.
		tipPopup.setFocusable(true);
		tipPopup.setOutsideTouchable(true);
		tipPopup.setBackgroundDrawable(new BitmapDrawable());

		tipPopup.showAsDropDown(anchor, xOff, yOff);
		
		//延迟消失
		final PopupWindow shownPopup = tipPopup;
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (shownPopup != null && shownPopup.isShowing()) {
					shownPopup.dismiss();
				}
			}
		}, 3000);

		tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the field, so a tap on the text closes whichever tip was created last.
				if (tipPopup != null && tipPopup.isShowing()) {
					tipPopup.dismiss();
				}
			}
		});
	}
	/*************** 按钮事件处理  结束 ****************/
}
