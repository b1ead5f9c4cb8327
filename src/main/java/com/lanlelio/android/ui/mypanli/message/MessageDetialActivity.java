/*
 * Shows the message thread about one product, shipment or other object, or about one topic, and
 * lets the user post to it. The launching intent gives the object type, object id and topic id;
 * onCreate reads them, then requests the header data (the product for type 0, the ship detail for
 * any other type) and the first page of messages. Every request goes through one RequestManager
 * whose results all arrive in onResponse, which tells them apart by the tag set in sendRequest.
 * The page index, product and shipInfo are shared by the load methods, the click handler and
 * onResponse.
 */
package com.lanlelio.android.ui.mypanli.message;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanlelio.android.BaseActivity;
import com.lanlelio.android.R;
import com.lanlelio.android.model.MessageInfo;
import com.lanlelio.android.model.Product;
import com.lanlelio.android.model.ShipDetail;
import com.lanlelio.android.model.ShipInfo;
import com.lanlelio.android.network.ApiRequest;
import com.lanlelio.android.network.RequestManager;
import com.lanlelio.android.util.ListUtils;
import com.lanlelio.android.util.ImageLoader;
import com.lanlelio.android.util.UiUtils;
import com.lanlelio.android.util.JsonUtils;
import com.lanlelio.android.util.UserManager;

import java.util.HashMap;
import java.util.List;

public class MessageDetialActivity extends BaseActivity implements View.OnClickListener,
        PullToRefreshBase.OnRefreshListener<ListView>, RequestManager.ResponseListener {
    private ImageView image;
    private TextView typeText;
    private EditText editText;
    private Button sendButton;
    private PullToRefreshListView refreshListView;
    private ListView listView;

    private RelativeLayout titleLayout;
    private MessageDetailAdapter messageAdapter;
    /**
     * Sends every request of this screen; its listener is this activity, so all results come back
     * to onResponse.
     */
    private RequestManager requestSender;
    private Product product;
    private ShipInfo shipInfo;

    /**
     * Sent as "index". It is 1 for the first page. After each successful load it holds the number
     * of messages shown plus one, e.g. 11 after one full page.
     */
    private int pageIndex;
    /**
     * 0 selects the product header and product detail; any other value selects the ship header.
     * The raw number is also sent when messages are loaded by object.
     */
    private int objectType;
    private String objectId;
    /**
     * When non-zero, messages are loaded and sent by topic and the object fields are not sent; 0
     * is the default when the intent has no topic.
     */
    private int topicId;

    /**
     * The tag is what onResponse compares to route the result, and it is not always the API path:
     * both message endpoints share "getMessageDetail".
     */
    private void sendRequest(String api, String tag, HashMap<String, String> map) {
        ApiRequest request = new ApiRequest(api);
        request.setNeedLogin(true);
        request.setTag(tag);
        request.setParams(map);
        requestSender.send(request);
    }

    /**
     * Blocks further sends while one is in flight; the sendMessage response turns input back on
     * whether it succeeded or not.
     */
    private void setInputEnabled(boolean enabled) {
        sendButton.setClickable(enabled);
        editText.setEnabled(enabled);
    }

    private void initViews() {
        pageIndex = 1;

        image = (ImageView) findViewById(R.id.message_detail_img);
        typeText = (TextView) findViewById(R.id.message_detail_type);
        editText = (EditText) findViewById(R.id.message_detail_edit);
        titleLayout = (RelativeLayout) findViewById(R.id.message_detail_title_layout);
        sendButton = (Button) findViewById(R.id.message_detail_send);

        refreshListView = (PullToRefreshListView) findViewById(R.id.message_detail_pulltorefresh);
        // Starts with pull from the start only; onResponse switches pulling off when a page holds
        // fewer than 10 messages.
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView = refreshListView.getRefreshableView();
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        listView.setDividerHeight(0);
    }

    private void bindListeners() {
        titleLayout.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        refreshListView.setOnRefreshListener(this);
    }

    /**
     * Shows the loading indicator, which the first response to arrive hides. Only type 0 fetches
     * the product; for every type the first message page is requested afterwards.
     */
    private void loadOrderProduct() {
        showLoading(this);
        HashMap<String, String> map = new HashMap<String, String>();
        switch (objectType) {
        case 0:
            map.put("productId", objectId);
            sendRequest("Order/GetUserProduct", "Order/GetUserProduct", map);
            break;
        default:
            break;
        }

        loadMessages();
    }

    private void loadMessages() {
        HashMap<String, String> map = new HashMap<String, String>();
        // Both branches ask for 10 messages starting at pageIndex and share one tag, so onResponse
        // handles them alike.
        if (topicId != 0) {
            map.put("topicId", String.valueOf(topicId));
            map.put("index", String.valueOf(pageIndex));
            map.put("count", String.valueOf(10));
            sendRequest("Message/GetMessageDetail", "getMessageDetail", map);
        } else {
            map.put("objectId", objectId);
            map.put("objectType", String.valueOf(objectType));
            map.put("index", String.valueOf(pageIndex));
            map.put("count", String.valueOf(10));
            sendRequest("message/ConsultingMessageListByObjectId", "getMessageDetail", map);
        }
    }

    private void loadShipDetail() {
        // Product objects skip this; their header is filled when the product arrives.
        if (objectType != 0) {
            typeText.setText(getString(R.string.message_detail_title_ship, objectId));
            // The Simplified Chinese variant of the ship image is used when the UI language is
            // Simplified Chinese.
            image.setImageResource(!UiUtils.isSimplifiedChinese() ? R.drawable.img_ship_small
                    : R.drawable.img_ship_small_zh);

            HashMap<String, String> map = new HashMap<String, String>();
            map.put("userId", UserManager.getUserId());
            map.put("shipId", objectId);
            sendRequest("Ship/GetShipDetail", "Ship/GetShipDetail", map);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads from the first page, which makes onResponse replace the list.
        if (requestCode == 1011 && resultCode == Activity.RESULT_OK) {
            pageIndex = 1;
            loadMessages();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.message_detail_title_layout:

            if (objectType == 0) {
                // The product may not have been loaded yet
                if (product != null) {
                    Intent intent = new Intent(this, MessageDetailProductActivity.class);
                    // The product passed on is given the object id as its user product id, which
                    // the product screen shows.
                    product.setUserProductId(objectId);
                    intent.putExtra("product", product);
                    startActivity(intent);
                }
            } else if (shipInfo != null) {
                // Nothing happens if the ship detail has not arrived yet.
                UiUtils.openShipDetail(this, shipInfo.getOrderId(), null, "ShipMeaasge");
            }
           break;

        case R.id.message_detail_send:
            String content = editText.getText().toString();
            // Empty input sends nothing and leaves the input enabled.
            if (!TextUtils.isEmpty(content)) {
                setInputEnabled(false);
                HashMap<String, String> map = new HashMap<String, String>();

                if (topicId != 0) {
                    map.put("topicId", String.valueOf(topicId));
                    map.put("content", content);
                    sendRequest("Message/SendMessageByTopicId", "sendMessage", map);

                } else {
                    map.put("objectId", objectId);
                    // The numeric type is sent as a name here; values other than 0, 1 and 2 send
                    // an empty type.
                    switch (objectType) {
                    case 0:
                        map.put("objectType", "Product");
                        break;
                    case 1:
                        map.put("objectType", "Shipment");
                        break;
                    case 2:
                        map.put("objectType", "Parcel");
                        break;
                    default:
                        map.put("objectType", "");
                        break;
                    }
                    map.put("content", content);

                    sendRequest("Message/SendMessageByObjectId", "sendMessage", map);

                }
            }
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_message_detail, true);
        setTitleText(R.string.message_detail_title);

        // Created before initViews and the loads, which all send through it.
        requestSender = new RequestManager(this, this, getRequestTag());
        messageAdapter = new MessageDetailAdapter(this);
        Intent intent = getIntent();
        objectType = intent.getIntExtra("object_detail", 0);
        objectId = intent.getStringExtra("object_id");
        // Missing extras fall back to type 0 and topic 0, so a bare intent is handled as a product
        // thread loaded by object id.
        topicId = intent.getIntExtra("topic_id", 0);

        initViews();
        bindListeners();

        loadOrderProduct();
        loadShipDetail();
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Keeps the current pageIndex, so the pull asks for the messages after those already shown
        // and appends them.
        loadMessages();
    }

    @Override
    public void onResponse(ApiRequest request) {
        // Every response ends the loading and refresh indicators, whatever its tag or outcome.
        hideLoading();
        refreshListView.onRefreshComplete();
        String type = request.getTag();

        if ("Order/GetUserProduct".equals(type) && request.isSuccess()) {
            product = (Product) JsonUtils.fromJson(request.getResult(), new TypeToken<Product>() {
            }.getType());
            ImageLoader.loadImage(image, product.getImage(), R.drawable.img_small_default,
                    R.drawable.img_small_default, this);
            // The header names the object id; the image was loaded from the product just parsed.
            typeText.setText(getString(R.string.message_detail_title_product, objectId));

        } else if ("getMessageDetail".equals(type) && request.isSuccess()) {
            List<MessageInfo> data = (List<MessageInfo>) JsonUtils.fromJson(request.getResult(),
                    new TypeToken<List<MessageInfo>>() {
                    }.getType());

            // A short page means nothing more to load, so pulling is turned off; a full page of 10
            // keeps it on.
            if (ListUtils.isEmpty(data) || data.size() < 10)
                refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
            else
                refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

            // The first page replaces the list and scrolls to its last message; later pages are
            // appended without scrolling.
            if (pageIndex == 1) {
                messageAdapter.clear();
                messageAdapter.addAll(data);
                refreshListView.setAdapter(messageAdapter);

                if (!ListUtils.isEmpty(data))
                    listView.setSelection(data.size() - 1);
            }
            else {
                messageAdapter.addAll(data);
                refreshListView.setAdapter(messageAdapter);
            }

            // E.g. after a first page of 10 and a second of 10 the adapter holds 20, so the next
            // request starts at 21.
            pageIndex = messageAdapter.getCount() + 1;

        } else if ("sendMessage".equals(type)) {
            // Input is re-enabled on every send outcome, including a failed request.
            setInputEnabled(true);
            if (request.isSuccess()) {
                Boolean success = (Boolean) JsonUtils.fromJson(request.getResult(), new TypeToken<Boolean>() {
                }.getType());
                if (success) {
                    UiUtils.showToast(R.string.message_detail_send_success);
                    editText.setText("");

                    // Scrolls to the last message now shown, then reloads page 1 so the list is
                    // replaced and includes the new post.
                    if (messageAdapter.getCount() > 0)
                        listView.setSelection(messageAdapter.getCount() - 1);

                    pageIndex = 1;
                    loadMessages();
                } else {
                    UiUtils.showToast(R.string.message_detail_send_failed);
                }

            } else {
                UiUtils.showToast(R.string.message_detail_send_failed);
            }
        } else if ("Ship/GetShipDetail".equals(type) && request.isSuccess()) {
           // Kept for the title click, which opens the ship detail by its order id.
           shipInfo = (ShipDetail) JsonUtils.fromJson(request.getResult(), new TypeToken<ShipDetail>() {
            }.getType());
        }
    }
}
