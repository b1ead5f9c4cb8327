/*
 * Dialog that shows the update notes for a version record passed in its arguments, then downloads,
 * checks and installs the new APK. onViewCreated binds the views and fills them from the "update"
 * argument. The confirm button asks for storage permission where needed and calls loadApk, which
 * swaps the notes for a progress area and starts the download. Download callbacks drive both the
 * on-screen progress wheel and an ongoing notification, the latter through mHandler messages (0
 * updates it, 1 cancels it). A finished file is installed only if its package name and signing
 * certificates match the running app; failures restore the notes and buttons.
 */
package com.lanlelio.android.checkupdate;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lanlelio.android.R;
import com.lanlelio.android.mvp.model.bean.responsebean.CheckVersionResponse;
import com.lanlelio.android.utils.ContextUtil;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.HashSet;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class UpDateDialogFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Version record read from the arguments in initData; loadApk and the back-key listener both
     * read it and rely on it being non-null.
     */
    private CheckVersionResponse.VersionInfo info;

    private View mVUpdate;
    /**
     * mVMain1 is the progress area: loadApk shows it, and restoreUpdateView or onSuccess hide it
     * again.
     */
    private View mVMain, mVMain1;
    private TextView mTvOldVersion, mTvOldVersion1, mTvProgress;
    private TextView mTvNewVersion, mTvNewVersion1;
    private TextView mTvUpdateContent;
    private TextView mTvCancel, mTvFixed;
    private LinearLayout mBottomLt;
    private ProgressWheel mProgressWheel;
    private boolean isShowPer;

    private LinearLayout lt_updateContent;
    private TextView tv_content, update_tv_state;
    private File file;
    private String fileName;

    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult compares against the
     * literal 1, so the two must change together.
     */
    private final int REQUEST_CODE_ASK_PERMISSIONS = 1;
    private boolean isInteriorSdCardPrivate;
    private String path_name;
    /**
     * Formats the whole-number percent with one decimal place, so 25 is shown as "25.0".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("##.0");
    private NotificationManager mNotificationManager;
    /**
     * One id shared by setUpNotification and mHandler, so each progress update replaces the same
     * notification and a cancel removes it.
     */
    private static final int NOTIFY_ID = 17;
    /**
     * Static, so the channel created by the last instance is known to the next one, which deletes
     * it before creating its own.
     */
    public static String notification_channel_id = "";// 渠道id
    public static String notification_channel_name = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.UpdateDialogStyle);
        // Used by the notification helpers and by mHandler during the download.
        mNotificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_dialog_update, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();
    }

    private void initView(View view) {
        mVUpdate = view.findViewById(R.id.update);
        mVMain = view.findViewById(R.id.update_v_main);
        mTvOldVersion = (TextView) view.findViewById(R.id.update_tv_oldVersion);
        mTvNewVersion = (TextView) view.findViewById(R.id.update_tv_newVersion);
        mTvUpdateContent = (TextView) view.findViewById(R.id.update_tv_updateContent);
        mTvCancel = (TextView) view.findViewById(R.id.update_tv_cancel);
        mTvFixed = (TextView) view.findViewById(R.id.update_tv_fixed);
        mBottomLt = (LinearLayout) view.findViewById(R.id.layout_bottom);
        mTvCancel.setOnClickListener(this);
        mTvFixed.setOnClickListener(this);

        mVMain1 = view.findViewById(R.id.update_v_main1);
        mTvOldVersion1 = (TextView) view.findViewById(R.id.update_tv_oldVersion1);
        mTvNewVersion1 = (TextView) view.findViewById(R.id.update_tv_newVersion1);
        mTvProgress = (TextView) view.findViewById(R.id.update_tv_progress);
        mProgressWheel = (ProgressWheel) view.findViewById(R.id.progress);

        lt_updateContent = (LinearLayout) view.findViewById(R.id.lt_updateContent);
        tv_content = (TextView) view.findViewById(R.id.tv_content);
        update_tv_state = (TextView) view.findViewById(R.id.update_tv_state);

        //内容可以滚动
        mTvUpdateContent.setMovementMethod(ScrollingMovementMethod.getInstance());

        // Outside taps are ignored; only the buttons or the back key can close the dialog.
        getDialog().setCanceledOnTouchOutside(false);

    }

    @SuppressLint("SetTextI18n")
    private void initData() {
        // A missing record closes the dialog at once, since every later step reads info.
        info = (CheckVersionResponse.VersionInfo) getArguments().getSerializable("update");
        if (info == null) {
            dismiss();
            return;
        }

        String version = "";
        try {
            PackageManager manager = getActivity().getPackageManager();
            // This local PackageInfo hides the field only inside the try block; from the next
            // lines on, info again refers to the VersionInfo.
            PackageInfo info = manager.getPackageInfo(getActivity().getPackageName(), 0);
            version = info.versionName;
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        // The confirm button carries the download link as its tag, but loadApk reads the link from
        // info.
        mTvFixed.setTag(info.getLatest().getDownloadLink());
        mTvOldVersion.setText(version);
        mTvOldVersion1.setText(version);
        mTvNewVersion.setText("V" + info.getLatest().getVersion());
        mTvUpdateContent.setText(Html.fromHtml(info.getLatest().getUpdateContent()));
        // A forced update removes the cancel button, and the key listener below swallows the back
        // key, leaving the download as the only way out.
        if (info.getIsForceUpdate()) {
            mTvCancel.setVisibility(View.GONE);
        }
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the key-up event is acted on. When the update is not forced, dismiss runs
                // and false is still returned.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    if (info.getIsForceUpdate()) {
                        return true;
                    } else if (isCancelable()) {
                        dismiss();
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Adds the fragment in its own transaction with commitAllowingStateLoss, so showing it
        // after the activity has saved its state does not throw IllegalStateException.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.update_tv_cancel) {
            dismiss();
        } else if (v.getId() == R.id.update_tv_fixed) {
            if (getActivity() == null) {
                return;
            }
            // Runtime permission checks exist only from API 23; older versions hold the manifest
            // permission from install time and go straight to loadApk.
            if (Build.VERSION.SDK_INT >= 23) {
                //判断权限
                if (getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // The download then continues in onRequestPermissionsResult once the user
                    // answers.
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_CODE_ASK_PERMISSIONS);
                } else {
                    loadApk();
                }
            } else {
                loadApk();
            }
        }
    }

    private void installApk(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //兼容android版本7.0及以上
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri downloadFileUri = FileProvider.getUriForFile(
                    getActivity() != null ? getActivity() : ContextUtil.getContext(),
                    "com.lanlelio.android.fileprovider",
                    file);
            intent.setDataAndType(downloadFileUri, "application/vnd.android" + ".package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android" + ".package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, hence the
        // added flag in the fallback branch.
        if (getActivity() != null) {
            getActivity().startActivity(intent);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ContextUtil.getContext().startActivity(intent);
        }
    }

    /**
     * Removes the progress notification and brings back the update notes and the buttons.
     */
    private void restoreUpdateView() {
        // What 1 makes mHandler cancel the download notification.
        Message.obtain(mHandler, 1).sendToTarget();
        mBottomLt.setVisibility(View.VISIBLE);
        update_tv_state.setVisibility(View.INVISIBLE);
        tv_content.setVisibility(View.VISIBLE);
        mTvUpdateContent.setVisibility(View.VISIBLE);
        mVMain1.setVisibility(View.INVISIBLE);
    }


    /**
     * True only when the archive parses, names the same package as the running app, and carries
     * exactly the same set of signatures as the installed copy. The set comparison ignores order.
     * Any missing piece or failed lookup gives false.
     */
    private boolean isSignedLikeThisApp(File apk) {
        if (apk == null) {
            return false;
        }
        Context context = getActivity() != null ? getActivity() : ContextUtil.getContext();
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !context.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(installed.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    public void loadApk() {
        // Shows the progress area and state text and hides the buttons and notes, so the user
        // cannot start a second download from this dialog.
        mVMain1.setVisibility(View.VISIBLE);
        update_tv_state.setVisibility(View.VISIBLE);
        mBottomLt.setVisibility(View.INVISIBLE);
        tv_content.setVisibility(View.INVISIBLE);
        mTvUpdateContent.setVisibility(View.INVISIBLE);
        FianlHttpDownLoadApk(info.getLatest().getDownloadLink());
    }


    /**
     * 下载APK
     *
     * @param downloadPath 下载地址
     */
    private void FianlHttpDownLoadApk(String downloadPath) {

        //显示通知
        setUpNotification();

        // setUpNotification has already run, before any callback can post, because mHandler case 0
        // reads mNotification.
        Log.e("apk下载===", "apk下载地址====" + downloadPath);
        String fileSuffix = "/Lanlelio.apk";
        // Keeps the last path segment with its slash, e.g. ".../files/app.apk" gives "/app.apk". A
        // link without "/" falls back to "/Lanlelio.apk".
        if (downloadPath.contains("/")) {
            fileSuffix = downloadPath.substring(downloadPath.lastIndexOf("/"));
        }

        FinalHttp fh = new FinalHttp();
        // The literal "mounted" is the value of Environment.MEDIA_MOUNTED. Without mounted storage
        // nothing is downloaded, and restoreUpdateView also cancels the notification created
        // above.
        if (!"mounted".equals(Environment.getExternalStorageState())) {
            if (getActivity() != null) {
                Toast.makeText(getActivity(), "未检测到sd卡", Toast.LENGTH_SHORT).show();
            }
            restoreUpdateView();
            return;
        }
        // Saves into the app's own external files directory under Pictures with the link's last
        // segment, e.g. ".../Pictures/app.apk".
        String targetPath = getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES) + fileSuffix;
        System.out.println(targetPath);
        fh.download(downloadPath, targetPath, new AjaxCallBack<File>() {
            @SuppressLint("NewApi")
            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
                // Fraction done and whole percent: 512 of 2048 bytes gives 0.25 and 25. The wheel
                // takes the fraction, while the label and notification take the percent.
                float tmp = (float) current / count;
                int progress = (int) (tmp * 100);

                // Goes through mHandler to refresh the notification; the wheel and label are
                // updated directly in this callback.
                Message.obtain(mHandler, 0, progress).sendToTarget();

                mProgressWheel.setProgress(tmp);
                mTvProgress.setText(decimalFormat.format(progress) + "%");
            }

            @Override
            public void onSuccess(File t) {
                super.onSuccess(t);
                // Returns the screen to the notes and buttons as restoreUpdateView does, and
                // resets the percentage label.
                mProgressWheel.stopSpinning();
                mTvProgress.setText("0%");
                mBottomLt.setVisibility(View.VISIBLE);
                update_tv_state.setVisibility(View.INVISIBLE);
                tv_content.setVisibility(View.VISIBLE);
                mTvUpdateContent.setVisibility(View.VISIBLE);
                mVMain1.setVisibility(View.INVISIBLE);

                Message.obtain(mHandler, 1).sendToTarget();

                // A file that fails the package and signature check is deleted and never handed to
                // the installer.
                if (isSignedLikeThisApp(t)) {
                    installApk(t);
                } else {
                    if (t != null) {
                        t.delete();
                    }
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "安装包校验失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // The failure text from the download library is shown to the user as given.
                restoreUpdateView();
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), strMsg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    int progress = (Integer) msg.obj;
                    RemoteViews contentView = mNotification.contentView;
                    contentView.setTextViewText(R.id.tv_progress, progress + "%");
                    // The maximum of 100 matches the percent computed in onLoading.
                    contentView.setProgressBar(R.id.progressbar, 100, progress, false);
                    mNotificationManager.notify(NOTIFY_ID, mNotification);
                    break;
                case 1:
                    mNotificationManager.cancel(NOTIFY_ID);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result decides whether to download; that is WRITE_EXTERNAL_STORAGE, as
        // listed first in onClick.
        if (requestCode == 1) {  //之前申请了的请求码
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {//如果允许了权限
                loadApk();
            } else {
                if (getActivity() != null) {
                    // After a denial with "don't ask again", no rationale is due and the system
                    // dialog no longer appears. The app details settings page is opened so the
                    // user can grant storage by hand.
                    if (!getActivity().shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {//选择禁止后的判断方法，不再询问的选项

                        //需要用户自己手动到应用设置页面，手动开启权限
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
                        // Request code 6 goes to the activity's result handling, not this
                        // fragment's.
                        getActivity().startActivityForResult(intent, 6);
                        Toast.makeText(getActivity(), "获取文件读写权限失败！请打开存储权限", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    //推送
    Notification mNotification;

    /**
     * 进度条 通知
     */
    private void setUpNotification() {
        String ResString = "开始下载";
        mNotification = initNotification(ResString);
        // Assigning FLAG_ONGOING_EVENT replaces the flags set by the builder and keeps the
        // notification from being swiped away during the download.
        mNotification.flags = Notification.FLAG_ONGOING_EVENT;
        // Custom layout whose tv_progress and progressbar views mHandler fills in later.
        RemoteViews contentView = new RemoteViews(getActivity().getPackageName(), R.layout.download_notification_layout);//這個檔是自定義的 ...就是xml檔
        contentView.setTextViewText(R.id.name, "正在下载 ");
        mNotification.contentView = contentView;
        mNotificationManager.notify(NOTIFY_ID, mNotification);
    }


    /**
     * 兼容性处理
     *
     * @param TickerStr 标题
     * @return Notification
     */
    @SuppressLint("NewApi")
    private Notification initNotification(String TickerStr) {
        // From API 26 a notification needs a channel. Each call deletes the channel remembered in
        // the static id, then creates a new one whose id and name include the current time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            if (!TextUtils.isEmpty(notification_channel_id)) {
                mNotificationManager.deleteNotificationChannel(notification_channel_id);
            }

            notification_channel_id = getActivity().getPackageName() + "channelId" + System.currentTimeMillis();// 渠道id
            notification_channel_name = getActivity().getPackageName() + "channelName" + System.currentTimeMillis();

            // IMPORTANCE_LOW together with setOnlyAlertOnce keeps the repeated progress updates
            // silent.
            NotificationChannel channel = new NotificationChannel(notification_channel_id, notification_channel_name, NotificationManager.IMPORTANCE_LOW);
            if (mNotificationManager != null) {
                mNotificationManager.createNotificationChannel(channel);
            }
            Notification.Builder builder2 = new Notification.Builder(getActivity(), notification_channel_id);
            builder2.setOnlyAlertOnce(true);
            builder2.setContentTitle(TickerStr);
            builder2.setWhen(System.currentTimeMillis());
            builder2.setTicker(TickerStr);
            builder2.setWhen(System.currentTimeMillis());
            //优先级比较高
            builder2.setPriority(Notification.PRIORITY_MAX);
            builder2.setSmallIcon(R.mipmap.ic_launcher);
            return builder2.build();
        } else {
            // Before API 26 there are no channels, and the priority alone ranks the notification.
            Notification.Builder builder2 = new Notification.Builder(getActivity());
            builder2.setContentTitle(TickerStr);
            builder2.setWhen(System.currentTimeMillis());
            builder2.setTicker(TickerStr);
            builder2.setWhen(System.currentTimeMillis());
            builder2.setPriority(Notification.PRIORITY_MAX);
            builder2.setSmallIcon(R.mipmap.ic_launcher);
            return builder2.build();
        }
    }

}
