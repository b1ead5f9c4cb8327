/*
 * Shows one community post with its images, product link, praise avatars and paged replies, and
 * lets the user praise it, reply to it or to a reply, and copy or delete replies. onCreate creates
 * both adapters, builds the views and calls loadPost. onResponse then sorts every result by its
 * request tag, and successful praise, delete and reply requests reset pageIndex to 1 and reload,
 * so the header and the first reply page are rebuilt from the server. The post field, pageIndex
 * and the reply-target fields are shared by the text watcher, the reply callback and the submit
 * path. A saved pending post id sends the flow through login and the CheckUser request before that
 * post is loaded.
 */
package com.lanlelio.android.ui.community;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanlelio.android.R;
import com.lanlelio.android.network.ApiRequest;
import com.lanlelio.android.network.RequestManager.ResponseListener;
import com.lanlelio.android.model.ResultPeople;
import com.lanlelio.android.model.ResultPost;
import com.lanlelio.android.model.ResultPostReply;
import com.lanlelio.android.model.ResultUser;
import com.lanlelio.android.model.UserInfo;
import com.lanlelio.android.ui.account.newaccount.ActivityLoginOrRegister;
import com.lanlelio.android.ui.community.PostImageAdapter.ImageClickListener;
import com.lanlelio.android.ui.community.ReplyAdapter.ReplyListener;
import com.lanlelio.android.ui.widget.NoMoveGridView;
import com.lanlelio.android.util.DialogUtils;
import com.lanlelio.android.util.ImageLoader;
import com.lanlelio.android.util.JsonUtils;
import com.lanlelio.android.util.ListUtils;
import com.lanlelio.android.util.UiUtils;
import com.lanlelio.android.util.UserManager;
import com.lanlelio.android.util.roundbitmap.RoundedImageView;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 已点击社区帖子时的详细页面
 *
 */
public class PostDetailActivity extends BaseActivity implements
        TextWatcher, OnClickListener, OnItemLongClickListener,
        OnRefreshListener2<ListView>, ResponseListener, ReplyListener {
    /**
     * Pull-to-refresh wrapper around the reply list; only pulling from the end is enabled, and
     * that loads the next reply page.
     */
    private PullToRefreshListView replyListView;
    /**
     * Inner list taken from replyListView; it holds the post header and the reply rows.
     */
    private ListView listView;
    /**
     * Post body shown as the list header, so it scrolls together with the replies.
     */
    private View headerView;

    private ImageView productImage;// 所推荐产品的图片
    private RoundedImageView userImage;// 发帖人头像
    private TextView userNameText, timeText, contentText, priceText,
            countryText, linkText, replyNumText, praiseNumText;
    private NoMoveGridView praiseGrid;
    private CheckBox praiseCheck;
    private EditText replyEdit;
    private ViewPager imagePager;// 图片显示
    private TextView sendButton;

    // 显示图像时添加边距
    private int pageMargin, verticalMargin, screenWidth;

    /**
     * post is the last post parsed from a successful GetOnePost response and stays null until
     * then, while the click handlers read it directly; intentPost comes from the "Key_Post" intent
     * extra and is used only for its id.
     */
    private ResultPost post, intentPost;

    /**
     * Next reply page to request; page 1 makes onResponse clear the reply list, and the value is
     * incremented after each successful load.
     */
    private int pageIndex = 1;
    /**
     * Sent as postID by loadPost; taken from the intent post, or from pendingPostId after login.
     */
    private String postId = "";// 帖子id
    /**
     * Post id read from UiUtils.getSavedPostId; when non-empty it replaces postId once the user is
     * logged in.
     */
    private String pendingPostId = "";// pending post
    // 是否直接回复帖子
    private boolean isPostReply = true;
    /**
     * User id of the reply being answered, sent as ReplyID; empty when the post itself is being
     * answered.
     */
    private String replyToId = ""; // 回复的人的id
    /**
     * Kept equal to the edit box text by onTextChanged, and read by submitReply.
     */
    private String replyContent = "";// 输入框中的回复内容
    /**
     * Used by submitReply to rebuild the "reply to" prefix that it strips before sending.
     */
    private String replyToName = "";// 被回复人的昵称
    /**
     * Created in onCreate before initViews, because initHeaderViews attaches it to praiseGrid.
     */
    private ReplyPeopleAdapter replyPeopleAdapter;// 赞GridView适配器
    /**
     * Receives this activity as its ReplyListener, so tapping a reply calls onReply.
     */
    private ReplyAdapter replyAdapter;

    /**
     * Builds a dialog with copy, cancel and delete rows for one reply; the delete row is shown
     * only when isDeletable is true, and each action dismisses the dialog after it runs.
     */
    @SuppressLint("InflateParams")
    private void showReplyMenu(final ResultPostReply reply,
                               boolean isDeletable) {
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.layout_postreply_delete, null);
        final Dialog dialog = new Dialog(this, R.style.dialog_style);
        dialog.setContentView(contentView);

        LinearLayout deleteLayout = (LinearLayout) contentView
                .findViewById(R.id.layout_delete);
        TextView cancel = (TextView) contentView.findViewById(R.id.reply_cancel);
        LinearLayout copyLayout = (LinearLayout) contentView
                .findViewById(R.id.layout_copy);

        if (isDeletable) {
            deleteLayout.setVisibility(View.VISIBLE);
        } else {
            deleteLayout.setVisibility(View.GONE);
        }

        deleteLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only sends the request; the list changes when the RemoveComment response reloads
                // page 1.
                removeReply(reply);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

        });
        copyLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                copyReply(reply);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        dialog.show();
    }

    /**
     * The URL doubles as the request tag, which is how onResponse tells the actions apart; a
     * loading indicator is shown while the request runs.
     */
    private void postRequest(String url, HashMap<String, String> params) {
        ApiRequest request = new ApiRequest(url);
        request.setTag(url);
        request.setParams(params);
        request.setShowLoading(true);
        requestManager.send(request);
    }

    /**
     * Reads post.get_id(), so it relies on the post having loaded, which holds because the reply
     * rows only exist after a successful load.
     */
    private void removeReply(ResultPostReply reply) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", reply.get_id());
        params.put("postID", post.get_id());
        params.put("UserID", UserManager.getUserId());

        postRequest("Social/RemoveComment", params);
    }

    /**
     * Copies only the reply text to the clipboard and confirms with a toast.
     */
    private void copyReply(ResultPostReply reply) {
        UiUtils.copyToClipboard(this, reply.getContent());
        UiUtils.showToast(R.string.postdetail_copysuccess);
    }

    /**
     * Requests the post together with reply page pageIndex of size 20; the praise paging
     * parameters are sent empty, and userID is empty when no user is logged in.
     */
    private void loadPost() {
        ApiRequest request = new ApiRequest(
                "Social/GetOnePost");
        Map<String, String> params = new HashMap<String, String>();
        params.put("postID", postId);
        params.put("anonymousNumber", "");
        params.put("userID", currentUser != null ? String.valueOf(
                currentUser.getUserId()) : "");

        params.put("pPageIndex", "");
        params.put("pPageSize", "");

        params.put("cPageIndex", String.valueOf(pageIndex));
        // The size 20 must match the check in onResponse that treats a shorter page as the last
        // one.
        params.put("cPageSize",
                String.valueOf(20));

        request.setTag("Social/GetOnePost");
        request.setParams(params);
        request.setShowLoading(false);
        requestManager.send(request);
    }

    /**
     * The margins are computed before initHeaderViews because it passes pageMargin to the image
     * pager.
     */
    private void initViews() {
        pageMargin = UiUtils.dip2px(this, 15.0f);
        verticalMargin = UiUtils.dip2px(this, 10.0f);
        screenWidth = UiUtils.getScreenWidth();

        initHeaderViews();

        // The share button does nothing until a post has loaded.
        setRightButton(R.drawable.selector_btn_community_share,
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (post != null) {
                            shareHelper.share(currentUser, post);
                        }
                    }
                });

        replyEdit = (EditText) findViewById(R.id.postdetail_replyedit);
        sendButton = (TextView) findViewById(R.id.postdetail_btn_send);

        // Registering the activity as watcher is what keeps replyContent and isPostReply in step
        // with the edit box.
        replyEdit.addTextChangedListener(this);

        // Runs last because it needs the header and footer views found above.
        bindListeners();
    }

    private void initHeaderViews() {
        replyListView = (PullToRefreshListView) findViewById(R.id.reply_list);

        // 设置拉取刷新模式
        replyListView.b();
        // With only PULL_FROM_END enabled, onPullDownToRefresh is never used and pulling up loads
        // more replies.
        replyListView.setMode(Mode.PULL_FROM_END);
        // 设置侦听器
        replyListView.setOnRefreshListener(this);

        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT);
        // 将标题视图添加到listview
        headerView = getLayoutInflater().inflate(
                R.layout.layout_view_postdetail, listView, false);
        headerView.setLayoutParams(params);
        // The header is added here, before onResponse sets any adapter on the list.
        listView = replyListView.getRefreshableView();
        listView.addHeaderView(headerView);

        userImage = (RoundedImageView) headerView
                .findViewById(R.id.postdetail_user_img);
        userNameText = (TextView) headerView
                .findViewById(R.id.postdetail_user_name);
        timeText = (TextView) headerView.findViewById(R.id.postdetail_time);
        contentText = (TextView) headerView
                .findViewById(R.id.postdetail_content);
        countryText = (TextView) headerView
                .findViewById(R.id.postdetail_country);
        linkText = (TextView) headerView.findViewById(R.id.postdetail_link);
        priceText = (TextView) headerView.findViewById(R.id.postdetail_price);
        productImage = (ImageView) headerView
                .findViewById(R.id.postdetail_productimg);
        imagePager = (ViewPager) headerView
                .findViewById(R.id.postdetail_viewpager);
        imagePager.setPageMargin(pageMargin);
        praiseCheck = (CheckBox) headerView.findViewById(R.id.postdetail_zan);
        // The reply count is looked up in the activity layout, not in the header view.
        replyNumText = (TextView) findViewById(R.id.postdetail_replynum);
        praiseNumText = (TextView) headerView.findViewById(R.id.postdetail_zannum);
        praiseGrid = (NoMoveGridView) headerView
                .findViewById(R.id.postdetail_zangridview);
        // A color value of 0 is transparent, so tapping an avatar shows no selection highlight.
        praiseGrid.setSelector(new ColorDrawable(0));
        // Seven praise avatars fit on each row.
        praiseGrid.setNumColumns(7);
        praiseGrid.setAdapter(replyPeopleAdapter);
    }

    private void bindListeners() {
        praiseCheck.setOnClickListener(this);

        listView.setOnItemLongClickListener(this);

        userImage.setOnClickListener(this);
        linkText.setOnClickListener(this);

        sendButton.setOnClickListener(this);
    }

    /**
     * Fills the header from post and does nothing while post is null; it runs again after every
     * successful GetOnePost response.
     */
    private void bindPostData() {
        if (post != null) {
            ImageLoader.loadImage(userImage, post.getUserFace(),
                    R.drawable.default_user_icon, R.drawable.default_user_icon,
                    this);
            userNameText.setText(post.getUserName());
            timeText.setText(post.getTimeStr());
            SpannableStringBuilder span = UiUtils.buildContentSpan(post, "#",
                    this);
            contentText.setText(span);
            contentText.setMovementMethod(LinkMovementMethod.getInstance());

            int replyNum = post.getReplyCommentNum();

            // With no replies the count shows 0 and pulling is disabled, since there is nothing
            // more to load.
            if (replyNum != 0) {
                replyNumText.setText(getString(R.string.postdetail_allreply,
                        replyNum));
            } else {
                replyNumText.setText(getString(R.string.postdetail_allreply, 0));
                replyListView.setMode(Mode.DISABLED);
            }

            final List<String> imageList = post.getImgList();

            // 设置ViewPager
            LinearLayout.LayoutParams originParams = (LinearLayout.LayoutParams) imagePager
                    .getLayoutParams();
            // The pager is hidden when there are no images, and is otherwise sized to look square
            // inside its side margins.
            if (ListUtils.isEmpty(imageList)) {
                imagePager.setVisibility(View.GONE);
            } else {
                // One image uses the full width less two margins, for example 1080 - 2*45 = 990 px
                // with 45 px margins; several images use 1080 - 4*45 = 900 px with double side
                // margins.
                if (imageList.size() == 1) {
                    imagePager.setVisibility(View.VISIBLE);
                    originParams.height = screenWidth - pageMargin * 2;
                    originParams.setMargins(pageMargin, verticalMargin,
                            pageMargin, 0);
                } else {
                    imagePager.setVisibility(View.VISIBLE);
                    originParams.height = screenWidth - pageMargin * 4;
                    originParams.setMargins(pageMargin * 2, verticalMargin,
                            pageMargin * 2, 0);
                }
            }
            // Keeping as many offscreen pages as there are images keeps every image page alive,
            // and the limit falls back to 1 when the list is empty.
            imagePager.setOffscreenPageLimit(ListUtils.isEmpty(imageList) ? 1 : imageList.size());
            imagePager.setLayoutParams(originParams);

            // The product name is used when present, otherwise the link; the link row is hidden
            // only when both are empty.
            String productName = post.getProductName();
            if (TextUtils.isEmpty(productName)) {
                productName = post.getProductLink();
            }
            if (!TextUtils.isEmpty(productName)) {
                findViewById(R.id.layout_postdetail_link).setVisibility(
                        View.VISIBLE);
                linkText.setText(productName);
                linkText.setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.layout_postdetail_link).setVisibility(
                        View.GONE);
            }

            // 显示地址
            String address = post.getGeographicalPosition();
            if (TextUtils.isEmpty(address)) {
                countryText.setText("");
            } else {
                countryText.setText(address);
            }

            // Tapping a page opens the image preview at that position, over the same list of
            // images.
            imagePager.setAdapter(new PostImageAdapter(imageList, this,
                    new ImageClickListener() {

                        @Override
                        public void onImageClick(int position) {
                            UiUtils.showImagePreview(PostDetailActivity.this,
                                    position, imageList);
                        }
                    }));

            praiseCheck.setChecked(post.isIsPraise());
            int praiseNum = post.getPraiseNum();
            // Counts above 99 show as "99+", so 150 shows "99+" while 99 shows "99".
            praiseNumText.setText(String
                    .valueOf(praiseNum > 99 ? "99+" : praiseNum));
            // The price is formatted with the pattern from resources, then placed into the RMB
            // string.
            DecimalFormat df = new DecimalFormat(
                    getString(R.string.decimal_format));
            priceText.setText(getString(R.string.RMB,
                    df.format(post.getPrice())));

            ImageLoader.loadImage(productImage, post.getProductImg(),
                    R.drawable.img_postdetail_unistinguish,
                    R.drawable.img_postdetail_unistinguish, this);
        }
    }

    /**
     * Returns true when a user is logged in; otherwise it opens the login screen and returns
     * false, so the caller skips its action without waiting for a result.
     */
    private boolean checkLogin() {
        boolean isLogin = false;
        if (currentUser == null) {
            Intent intent = new Intent(this, ActivityLoginOrRegister.class);
            startActivity(intent);
        } else {
            isLogin = true;
        }
        return isLogin;
    }

    /**
     * Sends a comment or a reply; when a reply to a reply is sent, the "reply to" prefix that
     * onReply put in the edit box is removed first.
     */
    private void submitReply() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("UserID", UserManager.getUserId());
        params.put("PostID", post.get_id());
        params.put("ReplyID", replyToId);

        if (!TextUtils.isEmpty(replyContent)) {
            String realContent = "";
            if (isPostReply) {
                realContent = replyContent;
            } else {
                String prefix = getString(R.string.postdetail_replyto, replyToName);
                // With prefix P and box text P + "hi", only "hi" is sent; text that does not start
                // with P is sent unchanged.
                realContent = replyContent.startsWith(prefix) ? replyContent
                        .substring(prefix.length()) : replyContent;
            }
            params.put("Content", realContent);
            // Nothing is sent when the text is empty after the prefix is removed, for example when
            // only the prefix was left in the box.
            if (!TextUtils.isEmpty(realContent)) {
                postRequest("Social/CommontOrReplyPost", params);
            }
        }
    }

    /**
     * Sends the stored user's id, nickname and avatar to the server; the response saves the
     * returned user and then loads any pending post.
     */
    private void checkUser() {
        UserInfo user = UserManager.getUserInfo();
        if (user != null) {
            ApiRequest request = new ApiRequest("Social/CheckUser");
            request.setTag("Social/CheckUser");
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("UserID", String.valueOf(user.getUserId()));
            params.put("UserName", user.getNickName());
            params.put("UserFace", user.getAvatarUrl());
            request.setParams(params);
            request.setShowLoading(true);
            requestManager.send(request);
        }
    }

    /**
     * Left empty because the list only allows pulling from the end.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    @Override
    public void onResponse(ApiRequest request) {
        String action = request.getTag();
        int code = request.getStatus().getCode();

        if ("Social/GetOnePost".equals(action)) {
            // A first-page response clears the replies before the status code is checked, so a
            // failed reload leaves the list empty.
            if (pageIndex == 1) {
                replyAdapter.clear();
            }

            if (code == 1) {
                TypeToken<ResultPost> postToken = new TypeToken<ResultPost>() {
                };
                post = (ResultPost) JsonUtils.fromJson(request.getResult(),
                        postToken.getType());

                bindPostData();

                replyPeopleAdapter.clear();
                replyPeopleAdapter.addPeople(post.getPList());

                List<ResultPostReply> replyList = post.getRCList();
                // Fewer than 20 replies marks the last page and disables pulling; exactly 20 on
                // page 1 keeps pulling on, and pageIndex becomes 2.
                if (ListUtils.isEmpty(replyList)
                        || replyList.size() < 20) {
                    replyListView.onRefreshComplete();
                    replyListView.setMode(Mode.DISABLED);
                }
                replyAdapter.setPost(post);
                replyAdapter.addReplies(replyList);

                // The adapter is set again after each load, including when later pages are
                // appended.
                replyListView.setAdapter(replyAdapter);

                // The page number advances only on success, so a failed pull asks for the same
                // page again.
                pageIndex++;
            }

            // Ends the refresh indicator whatever the status code.
            replyListView.onRefreshComplete();
        } else if ("Social/PraisePost".equals(action)) {
            if (code == 1) {
                // After a praise, the post reloads from page 1 so that the check state, count and
                // avatars come from the server.
                pageIndex = 1;
                loadPost();
            }
        } else if ("Social/RemoveComment".equals(action)) {
            if (code == 1) {
                UiUtils.showToast("删除成功");
                pageIndex = 1;
                loadPost();
            }
        } else if ("Social/CommontOrReplyPost".equals(action)) {
            if (code == 1) {
                UiUtils.showToast("评论成功");
                // Clearing the box runs onTextChanged, which sets isPostReply back to true for the
                // next message.
                replyEdit.setText("");
                UiUtils.hideKeyboard(this);

                pageIndex = 1;

                loadPost();
            } else {
                UiUtils.showToast("评论失败");
            }
        } else if ("Social/PopularPost".equals(action)
                || "Social/PopularTopicPost".equals(action)) {
            // On any other code the server's result text is shown as the toast.
            switch (code) {
                case 1:
                    UiUtils.showToast(R.string.community_post_set);
                    break;
                default:
                    UiUtils.showToast(request.getResult());
                    break;
            }
        } else if ("Social/ReportPost".equals(action)) {
            switch (code) {
                case 1:
                    UiUtils.showToast(R.string.community_post_report);
                    break;
                default:
                    UiUtils.showToast(request.getResult());
                    break;
            }
        } else if ("Social/DeleteHotPost".equals(action)) {
            switch (code) {
                case 1:
                    UiUtils.showToast(R.string.community_post_down);
                    break;
                default:
                    UiUtils.showToast(request.getResult());
                    break;
            }
        } else if ("Social/CheckUser".equals(action)) {
            // This request showed a loading indicator, which is hidden here; currentUser is
            // replaced only when the result parses to a user.
            hideLoading();
            TypeToken<ResultUser> typeToken = new TypeToken<ResultUser>() {
            };
            ResultUser user = (ResultUser) JsonUtils.fromJson(request.getResult(),
                    typeToken.getType());
            if (user != null) {
                UserManager.saveUser(user);
                currentUser = user;
            }

            // The pending post loads only after the user has been saved, so its request carries
            // the new userID.
            if (!TextUtils.isEmpty(pendingPostId)) {
                postId = pendingPostId;
                pageIndex = 1;
                loadPost();
            }
        }
    }

    /**
     * A null reply means answering the post itself, which clears the reply target and opens the
     * keyboard; otherwise the edit box is filled with a highlighted "reply to" prefix for that
     * user.
     */
    @Override
    public void onReply(ResultPostReply reply) {
        replyContent = "";

        if (reply != null) {
            isPostReply = false;
            replyToId = reply.getUserID();
        } else {
            isPostReply = true;
            replyToId = "";
            replyToName = "";
            replyEdit.requestFocus();
            UiUtils.showKeyboard((View) replyEdit);
            return;
        }

        replyToName = reply.getUserName();
        // The highlight covers the nickname from index 4, so a five-character name spans indexes 4
        // to 9.
        int start = 4;// 昵称高亮的起始位置
        int end = reply.getUserName().length() + start;
        SpannableStringBuilder stringBuilder = UiUtils.highlightText(
                getString(R.string.postdetail_replyto, reply.getUserName()),
                getResources().getColor(R.color.tab_default), start, end);
        // Setting the text runs onTextChanged, which copies the prefix into replyContent before
        // the comparison below.
        replyEdit.setText(stringBuilder);
        replyEdit.requestFocus();
        UiUtils.moveCursorToEnd(replyEdit);

        UiUtils.showKeyboard((View) replyEdit);

        String replyText = getString(R.string.postdetail_replyto,
                reply.getUserName());
        if (replyContent.equals(replyText)) {
            // While the box holds just the prefix, a delete key press clears the whole box;
            // returning false lets the key event continue as usual.
            replyEdit.setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        replyEdit.setText("");
                    }
                    return false;
                }
            });
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * Loads the page that pageIndex currently points to; the response then appends it and advances
     * the index.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadPost();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    /**
     * For request code 1022 a successful result sends CheckUser, and any other result closes the
     * screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1022) {
            if (resultCode == Activity.RESULT_OK) {
                checkUser();
                // login success
                if (!TextUtils.isEmpty(pendingPostId)) {
                    postId = pendingPostId;
                } else {
                    // Without a pending post this runs at once. With one, the CheckUser
                    // response loads the pending post once the user is saved.
                    loadPost();
                }
            } else {
                // Leaving the login screen without success closes this screen.
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The avatar, link and praise cases read post, so they act on the loaded post.
        switch (v.getId()) {
            case R.id.postdetail_user_img:
                String userId = post.getUserID();
                UiUtils.openUserHome(this,
                        new ResultUser(userId, post.getUserName(), post
                                .getUserFace()));
                break;
            case R.id.postdetail_link:
                if (checkLogin()) {
                    String link = post.getProductLink();
                    // A URL is opened as a product link. Any other value is passed to openProduct
                    // as well (the product page has no place for the product name).
                    if (UiUtils.isUrl(link)) {
                        // Both branches open the link with the same arguments.
                        UiUtils.openProduct(link, false,
                                "5", this, "");
                    } else {
                        UiUtils.openProduct(link, false, "5", this, "");
                    }
                }
                break;
            case R.id.postdetail_zan:
                // A praise click only sends the request; the check box state is replaced from the
                // server when onResponse reloads.
                if (checkLogin()) {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("PostID", post.get_id());
                    params.put("UserID",
                            String.valueOf(currentUser.getUserId()));
                    postRequest("Social/PraisePost", params);
                }
                break;
            case R.id.postdetail_btn_send:
                // Nothing happens when no user is logged in; a user status of 1 shows a dialog
                // instead of sending.
                if (currentUser != null) {
                    if (currentUser.getUserStatus() == 1) {
                        DialogUtils.showUserStatusDialog(this);
                    } else {
                        submitReply();
                    }
                }

                break;
        }
    }

    /**
     * The adapters are created before initViews because the header setup uses them, and loadPost
     * runs at the end of every call.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_post_detail, true);
        setTitleText(getString(R.string.community_post_title));

        Intent intent = getIntent();
        intentPost = (ResultPost) intent
                .getSerializableExtra("Key_Post");

        // data
        replyPeopleAdapter = new ReplyPeopleAdapter(this);
        replyAdapter = new ReplyAdapter(this, this);

        initViews();

        // With no intent post, postId stays empty unless a pending id replaces it.
        postId = intentPost == null ? "" : intentPost.get_id();
        // pending post id
        pendingPostId = UiUtils.getSavedPostId(this);

        // A pending id sends CheckUser, and the id replaces postId right away only when
        // checkLogin(1022) returns true.
        if (!TextUtils.isEmpty(pendingPostId)) {
            checkUser();
            if (checkLogin(1022)) {
                postId = pendingPostId;
            }
        }

        loadPost();
    }

    /**
     * Opens the reply menu on a long press; for roles 1 and 2 deleting is allowed only to the post
     * author or the reply author, role 3 may always delete, and any other role gets no menu.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        ResultPostReply reply = (ResultPostReply) parent
                .getItemAtPosition(position);

        if (currentUser != null && reply != null) {
            switch (currentUser.getRole()) {
                case 1:
                case 2:
                    if (currentUser.get_id().equals(post.getUserID())
                            || reply.getUserID()
                            .equals(currentUser.get_id())) {
                        showReplyMenu(reply, true);
                    } else {
                        showReplyMenu(reply, false);
                    }
                    break;
                case 3:
                    showReplyMenu(reply, true);
                    break;
                default:
                    break;
            }
        }

        // Returning false does not consume the long press.
        return false;
    }

    /**
     * Mirrors the box text into replyContent and resets isPostReply once the box is empty, then
     * writes back the text from UiUtils.filterText when it differs.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        replyContent = replyEdit.getText().toString();

        if (TextUtils.isEmpty(replyContent)) {
            isPostReply = true;
        }

        String filterContent = UiUtils.filterText(replyContent.toString());
        if (!replyContent.equals(filterContent)) {
            // setText calls this method again; that nested call sees the filtered text and stops
            // once filtering it again changes nothing.
            replyEdit.setText(filterContent);
            // The cursor moves to the end, because replacing the text would otherwise leave it out
            // of place.
            replyEdit.setSelection(filterContent.length());
        }
    }

    /**
     * 点赞用户头像适配器
     */
    class ReplyPeopleAdapter extends ArrayAdapter<ResultPeople> {
        /**
         * Kept so that getView can convert dp sizes and load avatars.
         */
        Context context;

        /**
         * Resource id 0 is passed because getView builds each view itself.
         */
        public ReplyPeopleAdapter(Context context) {
            super(context, 0);
            this.context = context;
        }

        /**
         * Null or empty lists are ignored; the caller clears the adapter first, so each load
         * replaces the avatars rather than adding to them.
         */
        public void addPeople(List<ResultPeople> peopleList) {
            if (!ListUtils.isEmpty(peopleList)) {
                addAll(peopleList);
                notifyDataSetChanged();
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = this.context;

            // Each avatar is a 27 dp square with 5 dp side margins and 2 dp top and bottom
            // margins.
            int imageWidth = UiUtils.dip2px(context, 27.0f);
            int imageMargin1 = UiUtils.dip2px(context, 5.0f);
            int imageMargin2 = UiUtils.dip2px(context, 2.0f);

            // The RelativeLayout container is reused, but a new round image view is made on every
            // call, and removeAllViews drops the old one.
            View view = convertView;
            if (view == null) {
                view = new RelativeLayout(context);
            }

            RoundedImageView imageView = new RoundedImageView(context);
            imageView.setScaleType(ScaleType.CENTER_CROP);
            imageView.setOval(true);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    imageWidth, imageWidth);
            params.setMargins(imageMargin1, imageMargin2, imageMargin1,
                    imageMargin2);
            imageView.setLayoutParams(params);

            // The item's face URL is loaded into the new view, with the default user icon as
            // placeholder and error image.
            ResultPeople people = getItem(position);
            ImageLoader.loadImage(imageView, people.getUserFace(),
                    R.drawable.default_user_icon, R.drawable.default_user_icon,
                    context);

            ((ViewGroup) view).removeAllViews();
            ((ViewGroup) view).addView(imageView);

            return view;
        }
    }
}
