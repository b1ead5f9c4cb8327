package com.lanlelio.android.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.widget.DatePicker;
import android.widget.TextView;

import com.lanlelio.android.R;
import com.lanlelio.android.mvp.model.bean.responsebean.CheckVersionResponse;
import com.lanlelio.android.utils.GsonUtils;
import com.lanlelio.android.view.CommonTipsDialog;

import java.util.Calendar;

/**
 * The older screens' dialogs. Confirm and notice dialogs are the current app's
 * {@link CommonTipsDialog} (a notice is one without its cancel button).
 */
public class DialogUtils {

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
        CommonTipsDialog dialog = noticeDialog(activity, content, buttonText);
        if (callback != null) {
            dialog.setOnClickListener(new CommonTipsDialog.OnClickListener() {
                @Override
                public void onCancelClick() {
                }

                @Override
                public void onOkClick() {
                    callback.onConfirm();
                }
            });
        }
        dialog.show();
        return dialog;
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
