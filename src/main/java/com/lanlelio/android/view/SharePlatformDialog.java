/*
 * Shows a bottom share sheet whose grid lists four share targets, each a ShareResponse of title
 * and icon. Callers pass the share title, text, image URL and link to showDialog. showDialog
 * stores them in fields, URL-decodes the link and shows the dialog. Tapping an entry dispatches on
 * that entry's title. The two WeChat entries go to ShareUtils.shareWxPlatform, Facebook is handed
 * off as a FaceBookShareEvent on the default EventBus, and the link entry copies the link through
 * the hosting MvcActivity. The click handler reads the share fields at click time, so it uses
 * whatever the latest showDialog call stored.
 */
package com.lanlelio.android.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanlelio.android.R;
import com.lanlelio.android.mvp.base.MvcActivity;
import com.lanlelio.android.mvp.evnetbus.FaceBookShareEvent;
import com.lanlelio.android.mvp.model.bean.responsebean.ShareResponse;
import com.lanlelio.android.mvp.ui.adapter.ShareAdapter;
import com.lanlelio.android.utils.ShareUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 分享弹窗.
 */
public class SharePlatformDialog extends Dialog {

    /**
     * These titles are both the labels of the grid entries and the switch keys in the click
     * handler, so an entry whose title matches no case does nothing when tapped.
     */
    private static final String SHARE_WECHAT_NAME = "微信";
    private static final String SHARE_WECHAT_CIRCLE_NAME = "朋友圈";
    private static final String SHARE_FACEBOOK_NAME = "Facebook";
    private static final String SHARE_COPYLINK_NAME = "链接";
    private Context context;

    public SharePlatformDialog(@NonNull Context context) {
        this(context, R.style.transparentFrameWindowStyleCalendar);
    }

    public SharePlatformDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
        ShareUtils.init(context);
        initView();
    }

    private RecyclerView mRecyclerView;

    private void initView() {
        setContentView(R.layout.dialog_share);
        Window dialogWindow = getWindow();
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);
        // lp is the window's own attribute object. Setting y to the display height places the
        // sheet at the bottom. The width and height below replace the MATCH_PARENT height set just
        // above with WRAP_CONTENT.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // 设置显示位置
        lp.y = dialogWindow.getWindowManager().getDefaultDisplay().getHeight();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        onWindowAttributesChanged(lp);
        // 设置点击外围解散
        setCanceledOnTouchOutside(true);

        mRecyclerView = findViewById(R.id.dialog_share_recyclerview);
        // Four columns, so the four entries from getSharePlatfrom fill a single row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        ShareAdapter shareAdapter = new ShareAdapter(getSharePlatfrom());
        mRecyclerView.setAdapter(shareAdapter);
        shareAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ShareResponse shareResponse = shareAdapter.getItem(position);
                switch (shareResponse.getTitle()) {
                    case SHARE_WECHAT_NAME:
                        // The two WeChat entries differ only in the second argument: 0 for the
                        // SHARE_WECHAT_NAME entry and 1 for SHARE_WECHAT_CIRCLE_NAME.
                        ShareUtils.shareWxPlatform(context, 0, LinkUrl, title, text, imageUrl);
                        break;
                    case SHARE_WECHAT_CIRCLE_NAME:
                        ShareUtils.shareWxPlatform(context, 1, LinkUrl, title, text, imageUrl);
                        break;
                    case SHARE_FACEBOOK_NAME:
                        // Facebook sharing is not performed here; the event goes to whatever
                        // subscriber listens on the default EventBus, with its arguments ordered
                        // title, link, image, text.
                        FaceBookShareEvent faceBookShareEvent = new FaceBookShareEvent(title, LinkUrl, imageUrl, text);
                        EventBus.getDefault().post(faceBookShareEvent);
                        break;
                    // The cast requires the dialog to have been built with an MvcActivity context;
                    // any other context throws ClassCastException when this entry is tapped.
                    case SHARE_COPYLINK_NAME:
                        ((MvcActivity)context).copyToClipboard(LinkUrl);
                        // Shown once the link has been copied.
                        Toast.makeText(context, "已复制", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });

        findViewById(R.id.dialog_share_tv_cancel).setOnClickListener(view -> dismiss());
    }

    /**
     * 创建分享平台集合.
     *
     * @return ShareResponse集合
     */
    private List<ShareResponse> getSharePlatfrom() {
        // List order sets the grid order, left to right.
        List<ShareResponse> shareResponseList = new ArrayList<>();
        shareResponseList.add(new ShareResponse(SHARE_WECHAT_NAME, R.drawable.pic_share_wechat));
        shareResponseList.add(new ShareResponse(SHARE_WECHAT_CIRCLE_NAME, R.drawable.pic_share_circle));
        shareResponseList.add(new ShareResponse(SHARE_FACEBOOK_NAME, R.drawable.pic_share_facebook));
        shareResponseList.add(new ShareResponse(SHARE_COPYLINK_NAME, R.drawable.pic_share_link));
        return shareResponseList;
    }

    private void showToast(String toastStr) {
        Toast.makeText(context, toastStr, Toast.LENGTH_SHORT).show();
    }
    /**
     * Share data stays null until showDialog sets it.
     */
    String title;
    String text;
    String imageUrl;
    String LinkUrl;

    public void showDialog(String title, String text, String imageUrl, String url) {
        this.title = title;
        this.text = text;
        this.imageUrl = imageUrl;
        this.LinkUrl = url;
        try {
            // Decodes percent-encoding in the link, e.g. "a%20b%2Fc" becomes "a b/c", and a '+'
            // also becomes a space. If decoding throws the encoding exception, LinkUrl keeps the
            // raw url assigned above.
            this.LinkUrl=URLDecoder.decode(LinkUrl,"utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        show();
    }

    private void isWXAppInstalled() {
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        if (!api.isWXAppInstalled()) {
            Toast.makeText(context, "请先安装微信应用", Toast.LENGTH_SHORT).show();
        }
    }
}
