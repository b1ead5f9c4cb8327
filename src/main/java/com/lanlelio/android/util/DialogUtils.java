package com.lanlelio.android.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanlelio.android.R;
import com.lanlelio.android.model.Delivery;
import com.lanlelio.android.model.FreightCoupon;
import com.lanlelio.android.mvp.model.bean.responsebean.CheckVersionResponse;
import com.lanlelio.android.utils.GsonUtils;
import com.lanlelio.android.view.CommonTipsDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The older screens' dialogs. Confirm and notice dialogs are the current app's
 * {@link CommonTipsDialog} (a notice is one without its cancel button).
 */
public class DialogUtils {

    /** The coupon or panbi dialog of the settlement screen, while open. */
    private static Dialog settleDialog;

    /** The two buttons of a confirm dialog. */
    public interface DialogListener {
        void onConfirmClick();

        void onCancleClick();
    }

    /** How a notice dialog closed: by its button, or cancelled with back. */
    public interface DialogDismissListener {
        void onPositive();

        void onNegative();
    }

    /** The button of a notice dialog. */
    public interface DialogCallback {
        void onConfirm();
    }

    /** A picked date; {@code month} runs from 1 to 12. */
    public interface DatePickedListener {
        void onDatePicked(int year, int month, int day);
    }

    /** The choice made in the photo chooser. */
    public interface ImageChooserListener {
        void onTakePhoto();

        void onPickPhoto();

        void onCancel();
    }

    /**
     * The freight coupons chosen per delivery: their amounts in delivery order and the coupons'
     * user coupon ids by the deliveries' send type.
     */
    public interface CouponListener {
        void onCouponSelectionChanged(boolean isSelected);

        void onCouponSelected(List<Double> prices, Map<Integer, String> couponIds);
    }

    /** The panbi spent per delivery (by position): the counts, and what they take off the service fees. */
    public interface PanbiListener {
        void onPanbiCountChanged(Map<Integer, Integer> counts);

        void onPanbiSelected(Map<Integer, Double> servicePrices);
    }

    /** Where to share to WeChat. */
    public interface WechatShareListener {
        void onTimelineClick();

        void onFriendClick();
    }

    /**
     * Asks to confirm: {@code title} and {@code message} above a cancel and a confirm button.
     */
    public static Dialog showConfirmDialog(Activity activity, String title, String message, String cancelText,
                                           String okText, final DialogListener listener) {
        CommonTipsDialog dialog = new CommonTipsDialog(activity, joinLines(title, message), cancelText, okText);
        dialog.setOnClickListener(new CommonTipsDialog.OnClickListener() {
            @Override
            public void onCancelClick() {
                listener.onCancleClick();
            }

            @Override
            public void onOkClick() {
                listener.onConfirmClick();
            }
        });
        dialog.show();
        return dialog;
    }

    public static Dialog showConfirmDialog(Activity activity, int titleRes, String message, int cancelRes, int okRes,
                                           DialogListener listener) {
        return showConfirmDialog(activity, activity.getString(titleRes), message, activity.getString(cancelRes),
                activity.getString(okRes), listener);
    }

    /** Tells {@code title} and {@code message} with one button; the listener (may be null) hears how it closed. */
    public static Dialog showNoticeDialog(Activity activity, int titleRes, int messageRes, int buttonRes,
                                          DialogDismissListener listener, boolean cancelable) {
        return showNotice(activity, joinLines(activity.getString(titleRes), activity.getString(messageRes)),
                activity.getString(buttonRes), listener, cancelable);
    }

    public static Dialog showNoticeDialog(Activity activity, int titleRes, int buttonRes, DialogDismissListener listener) {
        return showNotice(activity, activity.getString(titleRes), activity.getString(buttonRes), listener, true);
    }

    /** Tells {@code title} and two lines of {@code message} with one button, which calls back (if not null). */
    public static Dialog showNoticeDialog(Activity activity, String title, CharSequence message, String message2,
                                          String buttonText, final DialogCallback callback) {
        SpannableStringBuilder content = new SpannableStringBuilder(title).append("\n").append(message)
                .append("\n").append(message2);
        return showNotice(activity, content, buttonText, callback == null ? null : new DialogDismissListener() {
            @Override
            public void onPositive() {
                callback.onConfirm();
            }

            @Override
            public void onNegative() {
            }
        }, true);
    }

    /** Sizes a dialog of the older screens: centred, most of the screen's width. */
    public static void setDialogWindow(Activity activity, Dialog dialog) {
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setLayout(UiUtils.getScreenWidth() * 85 / 100, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** A page's certificate failed: asks whether to load it anyway. */
    public static void handleSslError(Activity activity, final SslErrorHandler handler) {
        showConfirmDialog(activity, "", "网站的安全证书有问题，是否继续访问？", "取消", "继续", new DialogListener() {
            @Override
            public void onConfirmClick() {
                handler.proceed();
            }

            @Override
            public void onCancleClick() {
                handler.cancel();
            }
        });
    }

    /** Offers {@code options}: the first takes a photo, the second picks one from the album, any other cancels. */
    public static void showImageChooser(Activity activity, final ImageChooserListener listener, String[] options,
                                        boolean cancelable) {
        new AlertDialog.Builder(activity)
                .setItems(options, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            listener.onTakePhoto();
                        } else if (which == 1) {
                            listener.onPickPhoto();
                        } else {
                            listener.onCancel();
                        }
                    }
                })
                .setCancelable(cancelable)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        listener.onCancel();
                    }
                })
                .show();
    }

    /** Offers the two WeChat shares: to a chat ({@code chatRes}) or to Moments ({@code momentsRes}). */
    public static void showShareDialog(Activity activity, int chatRes, int momentsRes,
                                       final WechatShareListener listener) {
        String[] items = {activity.getString(chatRes), activity.getString(momentsRes)};
        new AlertDialog.Builder(activity)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            listener.onFriendClick();
                        } else {
                            listener.onTimelineClick();
                        }
                    }
                })
                .show();
    }

    /** Picks a date, starting from today. */
    public static void showDatePicker(Activity activity, final DatePickedListener listener) {
        Calendar today = Calendar.getInstance();
        new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                listener.onDatePicked(year, month + 1, day);
            }
        }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)).show();
    }

    public static void showCoinRuleDialog(Activity activity) {
        noticeDialog(activity, joinLines("番币规则",
                "番币可在结算时抵扣服务费，100番币抵扣1元。"), "知道了").show();
    }

    /** The user may not post or reply (status 1). */
    public static void showUserStatusDialog(Activity activity) {
        noticeDialog(activity, "您的账号已被禁言，暂时不能发帖和回复。", "知道了").show();
    }

    /**
     * Offers a new version: {@code json} is the version answer (the current app's
     * CheckVersionResponse.VersionInfo); updating opens its download link. A {@code force}d update
     * cannot be put off.
     */
    public static void showUpdateDialog(final Activity activity, String json, boolean force) {
        final CheckVersionResponse.VersionInfo.LatestInfo latest =
                GsonUtils.getInstance().fromJson(json, CheckVersionResponse.VersionInfo.class).getLatest();
        CommonTipsDialog dialog = new CommonTipsDialog(activity,
                joinLines("发现新版本 V" + latest.getVersion(), latest.getUpdateContent()), "以后再说", "立即更新");
        dialog.setOnClickListener(new CommonTipsDialog.OnClickListener() {
            @Override
            public void onCancelClick() {
            }

            @Override
            public void onOkClick() {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(latest.getDownloadLink())));
            }
        });
        if (force) {
            dialog.findViewById(R.id.dialog_thirdbind_tv_cancel).setVisibility(View.GONE);
            dialog.setCancelable(false);
        }
        dialog.show();
    }

    private static Dialog showNotice(Activity activity, CharSequence content, String buttonText,
                                     final DialogDismissListener listener, boolean cancelable) {
        CommonTipsDialog dialog = noticeDialog(activity, content, buttonText);
        dialog.setCancelable(cancelable);
        if (listener != null) {
            dialog.setOnClickListener(new CommonTipsDialog.OnClickListener() {
                @Override
                public void onCancelClick() {
                }

                @Override
                public void onOkClick() {
                    listener.onPositive();
                }
            });
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    listener.onNegative();
                }
            });
        }
        dialog.show();
        return dialog;
    }

    /**
     * Lets the user pick a freight coupon (or none) for each delivery. The picks are kept under
     * "COUPON_POSITION" and offered again next time.
     */
    public static void showCouponDialog(Activity activity, final ArrayList<Delivery> deliveries,
                                        final ArrayList<FreightCoupon> coupons, final CouponListener listener) {
        List<String> names = new ArrayList<String>();
        names.add("不使用");
        for (FreightCoupon coupon : coupons) {
            names.add("RMB " + coupon.getAmount());
        }
        ArrayList<Integer> saved = (ArrayList<Integer>) UserManager.getCache("COUPON_POSITION", false);
        LinearLayout rows = settleRows(activity);
        final List<Spinner> pickers = new ArrayList<Spinner>();
        for (int i = 0; i < deliveries.size(); i++) {
            Spinner picker = new Spinner(activity);
            picker.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_dropdown_item, names));
            if (saved != null && i < saved.size() && saved.get(i) < names.size()) {
                picker.setSelection(saved.get(i));
            }
            pickers.add(picker);
            addSettleRow(rows, deliveries.get(i).getDeliveryName(), picker);
        }
        settleDialog = new AlertDialog.Builder(activity).setTitle("运费优惠券").setView(rows)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ArrayList<Integer> positions = new ArrayList<Integer>();
                        List<Double> prices = new ArrayList<Double>();
                        Map<Integer, String> ids = new HashMap<Integer, String>();
                        for (int i = 0; i < pickers.size(); i++) {
                            int position = pickers.get(i).getSelectedItemPosition();
                            positions.add(position);
                            FreightCoupon coupon = position > 0 ? coupons.get(position - 1) : null;
                            prices.add(coupon != null ? coupon.getAmount() : 0);
                            if (coupon != null) {
                                ids.put(deliveries.get(i).getShipSendType(), String.valueOf(coupon.getUserCouponId()));
                            }
                        }
                        UserManager.putCache("COUPON_POSITION", positions, false);
                        listener.onCouponSelectionChanged(true);
                        listener.onCouponSelected(prices, ids);
                    }
                }).show();
    }

    /**
     * Lets the user spend up to {@code balance} panbi against each delivery's service fee (100
     * panbi take off 1). The counts are kept under "SAVE_PANBI" and offered again next time.
     */
    public static void showPanbiDialog(final Activity activity, final ArrayList<Delivery> deliveries,
                                       final PanbiListener listener, final long balance) {
        HashMap<Integer, Integer> saved = (HashMap<Integer, Integer>) UserManager.getCache("SAVE_PANBI", false);
        LinearLayout rows = settleRows(activity);
        final List<EditText> inputs = new ArrayList<EditText>();
        for (int i = 0; i < deliveries.size(); i++) {
            EditText input = new EditText(activity);
            input.setInputType(InputType.TYPE_CLASS_NUMBER);
            if (saved != null && saved.containsKey(i)) {
                input.setText(String.valueOf(saved.get(i)));
            }
            inputs.add(input);
            addSettleRow(rows, deliveries.get(i).getDeliveryName() + " RMB " + deliveries.get(i).getServicePrice(), input);
        }
        final AlertDialog dialog = new AlertDialog.Builder(activity).setTitle("番币余额 " + balance).setView(rows)
                .setNegativeButton("取消", null).setPositiveButton("确定", null).create();
        settleDialog = dialog;
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<Integer, Integer> counts = new HashMap<Integer, Integer>();
                Map<Integer, Double> prices = new HashMap<Integer, Double>();
                long total = 0;
                for (int i = 0; i < inputs.size(); i++) {
                    String text = inputs.get(i).getText().toString();
                    int count;
                    try {
                        count = TextUtils.isEmpty(text) ? 0 : Integer.parseInt(text);
                    } catch (NumberFormatException e) {
                        UiUtils.showToast("番币输入有误");
                        return;
                    }
                    if (count / 100.0 > deliveries.get(i).getServicePrice()) {
                        UiUtils.showToast("番币抵扣金额不能大于服务费用");
                        return;
                    }
                    total += count;
                    counts.put(i, count);
                    prices.put(i, count / 100.0);
                }
                if (total > balance) {
                    UiUtils.showToast("番币输入有误");
                    return;
                }
                UserManager.putCache("SAVE_PANBI", counts, false);
                listener.onPanbiCountChanged(counts);
                listener.onPanbiSelected(prices);
                dialog.dismiss();
            }
        });
    }

    /** Why a delivery cannot be chosen without enough panbi. */
    public static void showPanbiTipDialog(Activity activity) {
        noticeDialog(activity, "该运输方式需用番币抵扣，番币不足时请选择其他运输方式。", "知道了").show();
    }

    /** Closes the coupon or panbi dialog still open (its screen is going). */
    public static void release() {
        if (settleDialog != null && settleDialog.isShowing()) {
            settleDialog.dismiss();
        }
        settleDialog = null;
    }

    private static LinearLayout settleRows(Activity activity) {
        LinearLayout rows = new LinearLayout(activity);
        rows.setOrientation(LinearLayout.VERTICAL);
        int padding = UiUtils.dip2px(activity, 16);
        rows.setPadding(padding, padding, padding, 0);
        return rows;
    }

    private static void addSettleRow(LinearLayout rows, String label, View input) {
        TextView labelView = new TextView(rows.getContext());
        labelView.setText(label);
        rows.addView(labelView);
        rows.addView(input);
    }

    /** A {@link CommonTipsDialog} showing {@code content} with one button. */
    private static CommonTipsDialog noticeDialog(Activity activity, CharSequence content, String buttonText) {
        CommonTipsDialog dialog = new CommonTipsDialog(activity, "", "", buttonText);
        ((TextView) dialog.findViewById(R.id.dialog_thirdbind_tv_content)).setText(content);
        dialog.findViewById(R.id.dialog_thirdbind_tv_cancel).setVisibility(View.GONE);
        return dialog;
    }

    /** The non-empty of {@code first} and {@code second}, one a line. */
    private static String joinLines(String first, String second) {
        if (TextUtils.isEmpty(first)) {
            return second;
        }
        return TextUtils.isEmpty(second) ? first : first + "\n" + second;
    }
}
