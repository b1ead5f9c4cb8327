/*
 * Shows the details of one group, loaded by the id passed under groupIdKey, and lets the user
 * follow, unfollow, join, share or open the group chat. Each onResume sends the detail request.
 * Its response parses the group, then renderGroup fills the views by group state and asks the map
 * for a callback, and setupMask may lay a guide over the screen. The tag that rendering puts on
 * the bottom button decides what a tap does: follow, confirm an unfollow, or check eligibility
 * before opening ActivitySetPiecePost. Share taps go through WeChatHelper or the clipboard, and
 * every tagged request returns through the same RequestManager into onResponse.
 */
package com.lanlelio.android.ui.home.piecepost.group;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.reflect.TypeToken;
import com.lanlelio.android.LanlelioApp;
import com.lanlelio.android.R;
import com.lanlelio.android.network.ApiRequest;
import com.lanlelio.android.network.RequestManager;
import com.lanlelio.android.model.CheckGroupTitleResult;
import com.lanlelio.android.model.PinyouGroup;
import com.lanlelio.android.model.PinyouHeadFollow;
import com.lanlelio.android.model.PinyouJoinModel;
import com.lanlelio.android.model.UserInfo;
import com.lanlelio.android.ui.home.piecepost.setpiecepost.ActivitySetPiecePost;
import com.lanlelio.android.ui.widget.MyLayout;
import com.lanlelio.android.util.DateUtils;
import com.lanlelio.android.util.DialogUtils;
import com.lanlelio.android.util.ImageLoader;
import com.lanlelio.android.util.JsonUtils;
import com.lanlelio.android.util.ListJoinUtils;
import com.lanlelio.android.util.ListUtils;
import com.lanlelio.android.util.UiUtils;
import com.lanlelio.android.util.UserManager;
import com.lanlelio.android.util.WeChatHelper;
import com.lanlelio.android.util.roundbitmap.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 拼邮详情界面
 *
 */
public class ActivityAllGroupDetail extends Activity implements OnClickListener,
        OnMapReadyCallback, RequestManager.ResponseListener, DialogUtils.DialogDismissListener {
    private MapFragment mapFragment;
    /**
     * Intent extra key for the group id. requestGroupDetail reads it from the launching intent,
     * and onClick reuses it when passing the id to the chat screen.
     */
    public static String groupIdKey = "KEY_GROUP";
    private TextView startTimeView;
    private TextView bottomButton;
    private WeChatHelper shareHelper;
    /**
     * Set once in initShare. The share buttons use this cached answer rather than asking
     * WeChatHelper again.
     */
    private boolean wechatInstalled;
    private RoundedImageView headImage;
    private TextView nameView;
    private TextView cityView;
    private TextView remarkView;
    private TextView distributionView;
    private TextView freightView;
    private TextView oldFreightView;
    private TextView noOneTextView;
    private TextView shipTimeView;
    private CheckBox checkStep1;
    private CheckBox checkStep2;
    private CheckBox checkStep3;
    private CheckBox checkStep4;
    private TextView step1Text;
    private TextView step2Text;
    private TextView step3Text;
    private TextView step4Text;
    private LinearLayout bottomLayout;
    private LinearLayout favoriteTextLayout;
    private RelativeLayout noOneLayout;
    private LinearLayout favoriteLayout;
    private TextView favoriteCountView;
    private TextView titleView;
    private ImageView serviceView;
    private ImageView shareView;
    private RelativeLayout centerLayout;
    private TextView contactHeadView;
    private TextView msgNumView;
    private ImageView moreView;
    /**
     * Null until the first successful detail response. renderGroup, onMapReady, isFollowing,
     * hasJoined and followGroup all read it, and each refresh replaces it with newer server data.
     */
    private PinyouGroup group;
    private RequestManager networkClient;
    private String nickName;
    private boolean isGuest;
    private TextView statusImageView;
    private MyLayout mapLayout;
    private ScrollView scrollView;
    private RelativeLayout maskLayout;
    private ImageView shareMaskView;
    private ImageView favoriteMaskView;
    private IntentFilter shareFilter;
    /**
     * Created and registered at most once, guarded by the null check in initShare. onDestroy
     * unregisters and clears it, so registration and unregistration stay paired.
     */
    private ShareSuccessReceiver shareReceiver;
    /**
     * The share dialog, the copied text and recordShare all use this value, so all three report
     * the same address.
     */
    public static String deliverTogetherUrl = "http://www.shop.example/Special/m/20160614/DeliverTogether.html";

    /**
     * Looks up every view, makes the step checkboxes display-only, routes clicks to onClick,
     * caches the nickname and sets up sharing. onCreate calls it right after setContentView,
     * because findViewById only finds views once the layout is set.
     */
    private void bindViews() {
        startTimeView = (TextView) findViewById(R.id.groupdetail_starttime);
        headImage = (RoundedImageView) findViewById(R.id.groupdetail_headimg);
        nameView = (TextView) findViewById(R.id.groupdetail_name);
        cityView = (TextView) findViewById(R.id.groupdetail_city);
        remarkView = (TextView) findViewById(R.id.groupdetail_remark);
        distributionView = (TextView) findViewById(R.id.groupdetail_distribution);
        freightView = (TextView) findViewById(R.id.groupdetail_freight);
        oldFreightView = (TextView) findViewById(R.id.groupdetail_oldfreight);
        shipTimeView = (TextView) findViewById(R.id.groupdetail_shiptime);

        checkStep1 = (CheckBox) findViewById(R.id.groupdetail_checkstep1);
        checkStep2 = (CheckBox) findViewById(R.id.groupdetail_checkstep2);
        checkStep3 = (CheckBox) findViewById(R.id.groupdetail_checkstep3);
        checkStep4 = (CheckBox) findViewById(R.id.groupdetail_checkstep4);
        step1Text = (TextView) findViewById(R.id.groupdetail_step1);
        step2Text = (TextView) findViewById(R.id.groupdetail_step2);
        step3Text = (TextView) findViewById(R.id.groupdetail_step3);
        step4Text = (TextView) findViewById(R.id.groupdetail_step4);
        maskLayout = (RelativeLayout) findViewById(R.id.groupdetail_mask);
        shareMaskView = (ImageView) findViewById(R.id.groupdetail_sharemask);
        favoriteMaskView = (ImageView) findViewById(R.id.groupdetail_favoritemask);

        bottomLayout = (LinearLayout) findViewById(R.id.layout_groupdetail_bottom);
        noOneLayout = (RelativeLayout) findViewById(R.id.layout_noone);
        favoriteLayout = (LinearLayout) findViewById(R.id.layoutgroup_favorite);
        favoriteCountView = (TextView) findViewById(R.id.groupdetail_favoritecount);
        favoriteTextLayout = (LinearLayout) findViewById(R.id.layout_favotetext);
        titleView = (TextView) findViewById(R.id.groupdetail_title);
        serviceView = (ImageView) findViewById(R.id.groupdetail_service);
        shareView = (ImageView) findViewById(R.id.groupdetail_share);
        centerLayout = (RelativeLayout) findViewById(R.id.groupdetail_layoutcenter);
        mapFragment = (MapFragment) getFragmentManager()
                .findFragmentById(R.id.map);
        bottomButton = (TextView) findViewById(R.id.btn_bottom_normal_bgwhite);
        contactHeadView = (TextView) findViewById(R.id.groupdetail_contacthead);
        msgNumView = (TextView) findViewById(R.id.groupdetail_msgnum);
        moreView = (ImageView) findViewById(R.id.groupdetail_more);
        noOneTextView = (TextView) findViewById(R.id.groupdetail_noonetv);
        statusImageView = (TextView) findViewById(R.id.groupdetail_statusimg);
        mapLayout = (MyLayout) findViewById(R.id.layout_map);
        scrollView = (ScrollView) findViewById(R.id.groupdetail_scroll);
        mapLayout.setScrollView(scrollView);

        // The checkboxes only show progress that renderGroup sets, so taps must not toggle them.
        checkStep1.setClickable(false);
        checkStep2.setClickable(false);
        checkStep3.setClickable(false);
        checkStep4.setClickable(false);

        bottomButton.setOnClickListener(this);
        serviceView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        centerLayout.setOnClickListener(this);
        contactHeadView.setOnClickListener(this);

        // The nickname is read once here (none for a guest). isFollowing compares against this
        // cached value rather than the current user info.
        nickName = UserManager.getUserInfo() == null ? "" : UserManager.getUserInfo().getNickName();

        initShare();
    }

    private void initShare() {
        shareHelper = new WeChatHelper(this);
        wechatInstalled = shareHelper.isWeChatInstalled();

        // A share result arrives as a SHARE_RETURN broadcast. ShareSuccessReceiver handles it and
        // records the share.
        shareFilter = new IntentFilter("SHARE_RETURN");
        if (shareReceiver == null) {
            shareReceiver = new ShareSuccessReceiver();
            registerReceiver(shareReceiver, shareFilter);
        }
    }

    /**
     * Runs only after group has been parsed. State codes 1 to 5 each set the status text, the
     * progress step, the bottom button and the participant row, and the fields after the switch
     * are filled for every state.
     */
    private void renderGroup() {
        // The map callback is requested here, not in onCreate, so onMapReady always finds group
        // already set.
        mapFragment.getMapAsync(this);
        msgNumView.setVisibility(group.getLastMessageCount() > 0 ? View.VISIBLE : View.GONE);
        msgNumView.setText(String.valueOf(group.getLastMessageCount()));
        // Only the value 1 is tested. Any other value gives the one-short badge in state 1 and
        // leaves the badge untouched in state 2.
        int successState = group.getGroupTuanState();
        switch (group.getGroupState()) {
            // Open for joining: step 3 is highlighted and the bottom button gets the join tag,
            // which onFollowClick routes to judgeAbility.
            case 1: {
                startTimeView.setText(getString(R.string.groupdetail_dialog_procing,
                        UiUtils.formatAboutDate(this, group.getAboutDate())));
                checkStep3.setChecked(true);
                step3Text.setTextColor(getResources().getColor(R.color.default_red));
                bottomButton.setText("参加拼邮");
                bottomButton.setTag("参加拼邮");
                renderJoinList();
                if (successState == 1) {
                    // The badge number is getSurplusWeight subtracted from 20000.0, passed through
                    // convertWeight and cut to an int. With a surplus of 5000, convertWeight
                    // receives 15000.0.
                    statusImageView.setText(getString(R.string.groupdetail_join, (int) ListJoinUtils.convertWeight(20000.0 - group.getSurplusWeight())));
                    statusImageView.setBackgroundResource(R.drawable.img_piecepost_isbegin);
                } else {
                    statusImageView.setText("还差1人");
                    statusImageView.setBackgroundResource(R.drawable.img_piecepost_differenceone);
                }
            }
            break;
            // Ended: the bottom bar is hidden, and the badge changes only when successState is 1.
            case 2: {
                startTimeView.setText("已结束");
                bottomLayout.setVisibility(View.GONE);
                renderJoinList();
                if (successState == 1) {
                    statusImageView.setBackgroundResource(R.drawable.img_piecepost_isbegin);
                    statusImageView.setText("已成团");
                }
            }
            break;
            // The failed state here and the cancelled state below both hide the bottom bar and the
            // no-follower panel, and still draw the join list.
            case 3: {
                startTimeView.setText("组团失败");
                bottomLayout.setVisibility(View.GONE);
                noOneLayout.setVisibility(View.GONE);
                statusImageView.setBackgroundResource(R.drawable.img_piecepost_differenceone);
                statusImageView.setText("组团失败");
                renderJoinList();
            }
            break;
            case 4: {
                startTimeView.setText("已取消");
                bottomLayout.setVisibility(View.GONE);
                noOneLayout.setVisibility(View.GONE);
                statusImageView.setBackgroundResource(R.drawable.img_piecepost_differenceone);
                statusImageView.setText("已取消");
                renderJoinList();
            }
            break;
            // Follow phase: step 1 is highlighted and the button carries a follow or unfollow tag.
            // The badge is hidden, and the follower row is drawn instead of the join row.
            case 5: {
                startTimeView.setText(getString(R.string.groupdetail_dialog_time,
                        DateUtils.formatDate(group.getGroupStartTime())));
                checkStep1.setChecked(true);
                step1Text.setTextColor(getResources().getColor(R.color.default_red));
                // The group's own leader always gets the follow tag. A tap then reaches the leader
                // check in followGroup, which only shows a toast.
                if (UserManager.getUserInfo() != null
                        && group.getUserName().equals(UserManager.getUserInfo().getNickName())) {
                    bottomButton.setText("关注");
                    bottomButton.setTag("关注");
                } else {
                    // For everyone else the tag comes from isFollowing. After each follow request
                    // and refresh, the button flips between follow and unfollow.
                    if (isFollowing()) {
                        bottomButton.setText("取消关注");
                        bottomButton.setTag("取消关注");
                    } else {
                        bottomButton.setText("关注");
                        bottomButton.setTag("关注");
                    }
                }
                renderFollowList();
                statusImageView.setVisibility(View.GONE);
            }
            break;
            // For unknown states only the count text is hidden. The button tag keeps whatever
            // value it had before.
            default:
                favoriteTextLayout.setVisibility(View.GONE);
                break;
        }

        titleView.setText(getString(R.string.groupdetail_dialog_id, group.getId()));
        nameView.setText(group.getUserName());
        cityView.setText(group.getReceivingCity());
        remarkView.setText(group.getRemark());
        distributionView.setText(group.getDistributionType());

        freightView.setText(group.getFreight());
        oldFreightView.setText(group.getOldFreight());
        // OR-ing the strike-through flag into the existing flags keeps the other paint flags, so
        // repeated renders do no harm.
        oldFreightView.getPaint().setFlags(oldFreightView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        shipTimeView.setText(getString(R.string.groupdetail_shiptime, group.getArrivalTime()));

        ImageLoader.loadImage(headImage,
                group.getAvatarUrl(),
                R.drawable.default_user_icon,
                R.drawable.default_user_icon, this);
    }

    /**
     * Returns true when any follower's user name equals the cached nickName. An empty or missing
     * list gives false, and a guest's empty nickname matches only a follower whose name is empty.
     */
    private boolean isFollowing() {
        boolean result = false;
        List<PinyouHeadFollow> follows = group.getFollowList();
        if (ListUtils.isEmpty(follows)) {
            return false;
        }
        for (PinyouHeadFollow follow : follows) {
            if (follow.getUserName().equals(nickName)) {
                result = true;
                break;
            }
        }
        return result;
    }

    private void renderJoinList() {
        // maxCount is how many 50 dp slots fit across the screen. If dip2px gives 150 px for 50 on
        // a 1080 px wide screen, maxCount is 7, so 5 joiners show 5 avatars and 9 show 6 avatars
        // plus the more icon.
        int maxCount = UiUtils.getScreenWidth() / UiUtils.dip2px(this, 50);
        List<PinyouJoinModel> huddleList = group.getHuddleList();
        int count = ListUtils.isEmpty(huddleList) ? 0 : huddleList.size();
        // With nobody joined, the empty panel replaces the avatar row, the count text, the badge
        // and the more icon.
        if (count == 0) {
            noOneTextView.setText(getString(R.string.groupdetailjoin, 0));
            findViewById(R.id.layout_nojoin).setVisibility(View.VISIBLE);
            favoriteLayout.setVisibility(View.GONE);
            favoriteTextLayout.setVisibility(View.GONE);
            statusImageView.setVisibility(View.GONE);
            moreView.setVisibility(View.GONE);
        } else if (count > 0 && count <= maxCount) {
            showJoinAvatars(huddleList, count);
            favoriteCountView.setText(getString(R.string.groupdetailjoin, count));
            moreView.setVisibility(View.GONE);
        } else if (count > maxCount) {
            // When the list overflows, one slot fewer than maxCount is filled and moreView is
            // shown beside the row.
            showJoinAvatars(huddleList, maxCount - 1);
            favoriteCountView.setText(getString(R.string.groupdetail_morejoin, count));
            moreView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Adds count oval 45 dp avatars, taken from the start of the list, so count must not exceed
     * the list size. Clearing the layout first stops a refresh from stacking a second set of
     * avatars.
     */
    private void showJoinAvatars(List<PinyouJoinModel> joinModels, int count) {
        favoriteLayout.removeAllViews();
        int size = UiUtils.dip2px(this, 45);
        int padding = UiUtils.dip2px(this, 5);

        for (int i = 0; i < count; i++) {
            PinyouJoinModel model = joinModels.get(i);
            RoundedImageView headView = new RoundedImageView(this);
            headView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            headView.setOval(true);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    size, size);
            headView.setPadding(padding, padding, padding, padding);
            ImageLoader.loadImage(headView,
                    model.getUserImage(),
                    R.drawable.default_user_icon,
                    R.drawable.default_user_icon, this);
            favoriteLayout.addView(headView, params);
        }
    }

    /**
     * Asks the server, with no parameters, whether the user may join. onResponse handles the
     * answer under the same tag.
     */
    private void judgeAbility() {
        ApiRequest apiRequest = new ApiRequest("Pinyou/JudgePinyouHeadAbility");
        apiRequest.setTag("Pinyou/JudgePinyouHeadAbility");
        apiRequest.setShowLoading(true);
        Map<String, String> params = new HashMap<>();
        apiRequest.setParams(params);
        networkClient.send(apiRequest);
    }

    /**
     * Uses the same slot arithmetic as renderJoinList, but for followers and with their own count
     * strings. With no followers, the no-one layout is shown instead of the row.
     */
    private void renderFollowList() {
        List<PinyouHeadFollow> followLists = group.getFollowList();
        int maxCount = UiUtils.getScreenWidth() / UiUtils.dip2px(this, 50);
        int count = ListUtils.isEmpty(followLists) ? 0 : followLists.size();
        if (count == 0) {
            noOneLayout.setVisibility(View.VISIBLE);
            favoriteLayout.setVisibility(View.GONE);
            favoriteTextLayout.setVisibility(View.GONE);
        } else if (count > 0 && count <= maxCount) {
            showFollowAvatars(followLists, count);
            favoriteCountView.setText(getString(R.string.groupdetail_one, count));
            moreView.setVisibility(View.GONE);
        } else if (count > maxCount) {
            showFollowAvatars(followLists, maxCount - 1);
            favoriteCountView.setText(getString(R.string.groupdetail_more, count));
            moreView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Follower version of showJoinAvatars: it clears the layout the same way and reads each image
     * from getAvatarUrl.
     */
    private void showFollowAvatars(List<PinyouHeadFollow> follows, int count) {
        favoriteLayout.removeAllViews();
        int size = UiUtils.dip2px(this, 45);
        int padding = UiUtils.dip2px(this, 5);

        for (int i = 0; i < count; i++) {
            PinyouHeadFollow follow = follows.get(i);
            RoundedImageView headView = new RoundedImageView(this);
            headView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            headView.setOval(true);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    size, size);
            headView.setPadding(padding, padding, padding, padding);
            ImageLoader.loadImage(headView,
                    follow.getAvatarUrl(),
                    R.drawable.default_user_icon,
                    R.drawable.default_user_icon, this);
            favoriteLayout.addView(headView, params);
        }
    }

    /**
     * Sends the group id from the launching intent and the current user id, with the loading
     * indicator on. The response drives renderGroup and setupMask.
     */
    private void requestGroupDetail() {
        String groupId = getIntent().getStringExtra(groupIdKey);
        ApiRequest apiRequest = new ApiRequest("Pinyou/PinyouGroupDetailed");
        apiRequest.setTag("Pinyou/PinyouGroupDetailed");
        apiRequest.setShowLoading(true);
        Map<String, String> params = new HashMap<>();
        params.put("GroupId", groupId);
        params.put("userId", UserManager.getUserId());
        apiRequest.setParams(params);
        networkClient.send(apiRequest);
    }

    /**
     * The same request is sent for a follow and for a confirmed unfollow, and the refreshed detail
     * then sets the next button tag. The group's leader gets a toast and no request is sent.
     */
    private void followGroup() {
        if (UserManager.getUserInfo() != null
                && UserManager.getUserInfo().getNickName().equals(group.getUserName())) {
            UiUtils.showToast("团长不能关注自己的团哦");
        } else {
            ApiRequest apiRequest = new ApiRequest("Pinyou/UpdatePinyouHeadFollow");
            apiRequest.setTag("Pinyou/UpdatePinyouHeadFollow");
            apiRequest.setShowLoading(true);
            Map<String, String> params = new HashMap<>();
            params.put("GroupId", group.getGroupIDStr());
            params.put("Address", group.getReceivingCity());
            params.put("CountryCode", LanlelioApp.countryCode);
            // Coordinates come from the app's shared location and are sent as decimal strings.
            params.put("Latitude", String.valueOf(LanlelioApp.location.getLatitude()));
            params.put("Longitude", String.valueOf(LanlelioApp.location.getLongitude()));
            apiRequest.setParams(params);
            networkClient.send(apiRequest);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pinyou_group_detail);
        // RequestManager gets this activity as both context and listener, so every response
        // arrives in onResponse.
        networkClient = new RequestManager(this, this, "ActivityAllGroupDetail");
        bindViews();
    }

    /**
     * Centres the map at zoom 13 on the group's coordinates. It clears earlier markers so a
     * refresh leaves just one, then adds a marker titled with the receiving city.
     */
    @Override
    public void onMapReady(GoogleMap map) {
        LatLng latLng = new LatLng(
                group.getLatitude(),
                group.getLongitude());
        map.setMyLocationEnabled(true);
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 13));
        map.clear();
        map.addMarker(new MarkerOptions()
                .title(group.getReceivingCity())
                .snippet(group.getPositionInfo())
                .position(latLng).draggable(true));
    }

    /**
     * Because the detail is fetched again on every resume, coming back from joining, chat or
     * sign-in shows current data. isGuest is recomputed each time from the token and the user
     * info.
     */
    @Override
    public void onResume() {
        super.onResume();
        isGuest = TextUtils.isEmpty(UserManager.getToken()) || UserManager.getUserInfo() == null;
        requestGroupDetail();
    }

    /**
     * Collects the joiners' ids and checks the current user's id against them as a string, so both
     * must use the same text form. An empty list gives false.
     */
    private boolean hasJoined() {
        UserInfo userInfo = UserManager.getUserInfo();
        List<PinyouJoinModel> huddleList = group.getHuddleList();
        List<String> userIds = new ArrayList<>();
        if (!ListUtils.isEmpty(huddleList)) {
            for (PinyouJoinModel model : huddleList) {
                userIds.add(model.getUserId());
            }
            return userIds.contains(String.valueOf(userInfo.getUserId()));
        }
        return false;
    }

    /**
     * Routes by the tag renderGroup put on the button. The follow tag sends at once, the unfollow
     * tag asks for confirmation first, and any other tag, such as the join tag, runs the
     * eligibility check.
     */
    private void onFollowClick() {
        if (bottomButton.getTag().equals("关注")) {
            followGroup();
        } else if (bottomButton.getTag().equals("取消关注")) {
            DialogUtils.showConfirmDialog(ActivityAllGroupDetail.this,
                    getString(R.string.groupdetail_canceldielog_title),
                    getString(R.string.groupdetail_canceldielog_msg),
                    getString(R.string.myjoin_dialogok),
                    getString(R.string.myjoin_dialogcancel),
                    new DialogUtils.DialogListener() {

                        @Override
                        public void onCancleClick() {

                        }

                        @Override
                        public void onConfirmClick() {
                            followGroup();
                        }
                    });
        } else {
            judgeAbility();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_bottom_normal_bgwhite:     //关注或者参加拼邮
                // The tag is null until a detail response has been rendered, so taps before that
                // do nothing.
                if (bottomButton.getTag() != null) {
                    onFollowClick();
                }
                break;
            case R.id.groupdetail_service:
                UiUtils.openCustomerService(this);
                break;
            case R.id.groupdetail_share:
                showShareDialog();
                break;
            case R.id.groupdetail_contacthead:
                // The chat screen needs the loaded group's id string.
                if (group == null) {
                    break;
                }
                Intent intent = new Intent(this, ActivityGroupChat.class);
                intent.putExtra(groupIdKey, group.getGroupIDStr());
                startActivity(intent);
                break;
            case R.id.groupdetail_layoutcenter:
                showCenterDialog();
                break;
        }
    }

    /**
     * Information dialog that closes from its own button or from a touch outside it. Its 300 dp
     * width is applied to the window after show.
     */
    private void showCenterDialog() {
        View view = LayoutInflater.from(this).inflate(
                R.layout.dialog_groupdetail_center, null);
        LinearLayout btnClose = (LinearLayout) view.findViewById(R.id.dialog_groupdetail_btnclose);
        final Dialog dialog = new Dialog(this, R.style.Mydialog);
        dialog.setContentView(view);
        btnClose.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View clickedView) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        WindowManager.LayoutParams lp = dialog.getWindow()
                .getAttributes();
        lp.width = UiUtils.dip2px(this, 300);
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Offers two WeChat share targets and a copy option. A WeChat share is recorded later through
     * the broadcast, not when the button is tapped.
     */
    private void showShareDialog() {
        View view = LayoutInflater.from(this).inflate(
                R.layout.layout_dialog_piecepost_share, null);
        final Dialog dialog = new Dialog(this, R.style.Mydialog);
        dialog.setContentView(view);
        TextView shareWeixin = (TextView) view.findViewById(R.id.btn_piecepost_shareweixin);
        TextView shareFriend = (TextView) view.findViewById(R.id.btn_piecepost_sharefriends);
        TextView shareCopy = (TextView) view.findViewById(R.id.btn_piecepost_sharecopyurl);
        shareWeixin.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // Shares only when WeChat is installed, otherwise shows a toast. The dialog closes
                // in either case.
                if (wechatInstalled) {
                    shareHelper.share(0,
                            deliverTogetherUrl,
                            "",
                            "最近有人一起拼淘宝吗，想买点东西？", "");
                } else {
                    UiUtils.showToast(R.string.wechat_notinstalled);
                }
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        shareFriend.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                if (wechatInstalled) {
                    // Differs from the first button in the leading int and in which text argument
                    // carries the message.
                    shareHelper.share(1,
                            deliverTogetherUrl
                            , "最近有人一起拼淘宝吗，想买点东西？", "", "");
                } else {
                    UiUtils.showToast(R.string.wechat_notinstalled);
                }
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        shareCopy.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // The dialog closes only when there is a URL to copy, but the share is recorded
                // either way.
                if (!TextUtils.isEmpty(deliverTogetherUrl)) {
                    UiUtils.copyToClipboard(ActivityAllGroupDetail.this, "最近有人一起拼淘宝吗，想买点东西？\n" + deliverTogetherUrl);
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
                // The copy is recorded at once with share type 5 under the Copy tag, and that
                // response shows the copied toast.
                recordShare("Copy", 5);
            }
        });
        DialogUtils.setDialogWindow(this, dialog);
        dialog.show();
    }

    /**
     * Dismiss callbacks from the notice dialog shown after a follow; nothing else has to happen on
     * dismissal.
     */
    @Override
    public void onPositive() {

    }

    @Override
    public void onNegative() {
    }

    public void onRequestStart() {

    }

    /**
     * Dispatches on the request tag. Each branch acts only on its own success code or flag, so a
     * failed response changes nothing here.
     */
    @Override
    public void onResponse(ApiRequest request) {
        String action = request.getTag();
        int code = request.getStatus().getCode();
        if ("Pinyou/PinyouGroupDetailed".equals(action)) {
            if (code == 1) {
                // group is replaced before rendering, so every view shows the newest server state.
                group = (PinyouGroup) JsonUtils.fromJson(request.getResult(),
                        new TypeToken<PinyouGroup>() {
                        }.getType());
                renderGroup();
                setupMask();
            }
        } else if ("Pinyou/UpdatePinyouHeadFollow".equals(action)) {
            if (code == 1) {
                boolean result = (boolean) JsonUtils.fromJson(request.getResult(), new TypeToken<Boolean>() {
                }.getType());
                if (result) {
                    // The tag still holds the value from before the request, so the notice appears
                    // after a follow but not after an unfollow. The refresh that follows updates
                    // the tag.
                    if (bottomButton.getTag().equals("关注")) {
                        DialogUtils.showNoticeDialog(this, R.string.groupdetail_adddielog_title,
                                R.string.groupdetail_adddielog_msg, R.string.notice_know,
                                this, true);
                    }
                    requestGroupDetail();
                }
            }
        } else if ("Pinyou/JudgePinyouHeadAbility".equals(action)) {
            if (code == 1) {
                CheckGroupTitleResult result = (CheckGroupTitleResult) JsonUtils.fromJson(request.getResult(),
                        new TypeToken<CheckGroupTitleResult>() {
                        }.getType());
                if (result != null) {
                    // getCondition must be a numeric string for parseInt. Conditions 3, 4 and 5
                    // show a result screen and stop; any other value goes on to the joined check.
                    int condition = Integer.parseInt(result.getCondition());
                    switch (condition) {
                        case 3:
                            UiUtils.showResult(ActivityAllGroupDetail.this, "ERROR");
                            break;
                        case 4:
                            UiUtils.showResult(ActivityAllGroupDetail.this, "CLOSE", result);
                            break;
                        case 5:
                            UiUtils.showResult(ActivityAllGroupDetail.this, "NOTCONFORM");
                            break;
                    }
                    if (condition == 4 || condition == 3 || condition == 5) {
                        return;
                    } else {
                        // A user who has already joined gets a toast. Otherwise the parsed group
                        // is passed under PinYouGroup, and putExtra accepts it only if PinyouGroup
                        // is Serializable or Parcelable.
                        if (hasJoined()) {
                            UiUtils.showToast("您已经参加过该团了哦");
                        } else {
                            Intent intent = new Intent(this, ActivitySetPiecePost.class);
                            intent.putExtra("PinYouGroup", group);
                            startActivity(intent);
                        }
                    }
                }
            }
        } else if("WeiXinShare".equals(action)){
            if(request.isSuccess()){
                UiUtils.showToast(R.string.share_success);
            }
        }else if("Copy".equals(action)){
            if(request.isSuccess()){
                UiUtils.showToast(R.string.copysuccess);
            }
        }
    }

    /**
     * The leader sees the share guide; everyone else sees the share and favourite guides. Each
     * appears only when shouldShowGuide allows its key, and tapping the image given a listener
     * hides it and the mask.
     */
    private void setupMask() {
        if (UserManager.getUserInfo() != null
                && UserManager.getUserInfo().getNickName().equals(group.getUserName())) {
            if (UiUtils.shouldShowGuide("6.8.0", "PinyouShare")) {
                maskLayout.setVisibility(View.VISIBLE);
                shareMaskView.setVisibility(View.VISIBLE);
                shareMaskView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        shareMaskView.setVisibility(View.GONE);
                        maskLayout.setVisibility(View.GONE);
                    }
                });
            }
        } else {
            if (UiUtils.shouldShowGuide("6.8.0", "PinyouFavorite")) {
                maskLayout.setVisibility(View.VISIBLE);
                shareMaskView.setVisibility(View.VISIBLE);
                favoriteMaskView.setVisibility(View.VISIBLE);
                favoriteMaskView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        favoriteMaskView.setVisibility(View.GONE);
                        maskLayout.setVisibility(View.GONE);
                    }
                });
            }
        }
    }

    /**
     * Logs a share with the user id, the share type and the shared URL. reqId becomes the request
     * tag, so onResponse shows the matching toast for WeiXinShare or Copy.
     */
    private void recordShare(String reqId, int shareType) {
        ApiRequest request = new ApiRequest("ShareRecord/AddShareRecord");
        Map<String, String> map = new HashMap<>();
        map.put("userId", UserManager.getUserId());
        map.put("shareType", shareType + "");
        map.put("url", deliverTogetherUrl);
        request.setParams(map);
        request.setTag(reqId);
        networkClient.send(request);
    }

    /**
     * Records a WeChat share with type 2, but only when the broadcast's IS_SHARE_SUCCESS extra
     * equals that same string.
     */
    public class ShareSuccessReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getStringExtra("IS_SHARE_SUCCESS");
            if ("IS_SHARE_SUCCESS".equals(action)) {
                recordShare("WeiXinShare", 2);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This matches the single registration in initShare, and clearing the field stops a second
        // call from unregistering again.
        if (shareReceiver != null) {
            unregisterReceiver(shareReceiver);
            shareReceiver = null;
        }
    }
}
