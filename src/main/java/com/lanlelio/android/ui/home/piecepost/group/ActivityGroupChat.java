/*
 * Shows a group's chat in pages of 10 and sends new messages to it. Opening the screen loads page
 * 1 and scrolls to its last message; pulling from the top loads the next page of older messages in
 * front of the list. pageIndex is shared by every load: it rises after each successful load and
 * drops back to 1 after a successful send, which reloads page 1. Both requests go through one
 * RequestManager and come back to onResponse by tag.
 */
package com.lanlelio.android.ui.home.piecepost.group;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanlelio.android.BaseActivity;
import com.lanlelio.android.LanlelioApp;
import com.lanlelio.android.R;
import com.lanlelio.android.network.ApiRequest;
import com.lanlelio.android.network.RequestManager;
import com.lanlelio.android.model.PinyouChatMessage;
import com.lanlelio.android.util.JsonUtils;
import com.lanlelio.android.util.ListUtils;
import com.lanlelio.android.util.UiUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 组内聊天
 */
public class ActivityGroupChat extends BaseActivity implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener<ListView>, RequestManager.ResponseListener {

	private PullToRefreshListView chatList;
	/**
	 * The inner ListView, used for setSelection to scroll to the last message.
	 */
	private ListView listView;
	private EditText sendEdit;
	private TextView sendButton;

	private RequestManager requestManager;
	private ChatMessageAdapter adapter;

	/**
	 * Number of the next page to request; onRefresh sends it without changing it.
	 */
	private int pageIndex = 1;

	/**
	 * Taken from the extra under ActivityAllGroupDetail.groupIdKey; when empty, the list request
	 * goes out with no parameters.
	 */
	private String groupId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_group_chat, true);
		setTitleText(getString(R.string.groupchat_title));
		groupId = getIntent().getStringExtra(ActivityAllGroupDetail.groupIdKey);
		requestManager = new RequestManager(this, this, getRequestTag());
		initViews();
	}

	private void initViews() {
		chatList = (PullToRefreshListView) findViewById(R.id.groupchat_listview);
		listView = chatList.getRefreshableView();
		sendEdit = (EditText) findViewById(R.id.groupchat_sendedit);
		sendButton = (TextView) findViewById(R.id.groupchat_btnsend);

		// Pulling from the start (top) asks for older messages; onResponse turns it off once a
		// page comes back short.
		chatList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		chatList.setOnRefreshListener(this);
		adapter = new ChatMessageAdapter(this);

		sendButton.setOnClickListener(this);

		loadMessages();
	}

	private void loadMessages() {
		showLoading(this);
		ApiRequest request = new ApiRequest("Pinyou/HeadGroupChatList");
		request.setTag("Pinyou/HeadGroupChatList");
		Map<String, String> params = new HashMap<String, String>();
		if (!TextUtils.isEmpty(groupId)) {
			params.put("GroupId", groupId);
			params.put("pageIndex", String.valueOf(pageIndex));
			// Page size 10 matches the "at least 10" check in onResponse.
			params.put("pageSize", String.valueOf(10));
		}
		request.setNeedLogin(true);
		request.setParams(params);
		requestManager.send(request);
	}

	private void sendMessage() {
		String message = sendEdit.getText().toString();
		ApiRequest request = new ApiRequest("Pinyou/AddChatHeadMessage");
		request.setTag("Pinyou/AddChatHeadMessage");
		Map<String, String> params = new HashMap<String, String>();
		if (!TextUtils.isEmpty(groupId)) {
			params.put("GroupId", groupId);
			if (!TextUtils.isEmpty(message)) {
				params.put("PositionInfo", "");
				params.put("Message", message);
				params.put("CountryCode", LanlelioApp.countryCode);
			} else {
				// Returns before showLoading, so no loading view is left open.
				UiUtils.showToast("消息不能为空");
				return;
			}
		}
		showLoading(this);
		request.setNeedLogin(true);
		request.setParams(params);
		requestManager.send(request);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onResponse(ApiRequest request) {
		String apiName = request.getTag();

		List<PinyouChatMessage> messageList = null;
		Boolean result;
		// A status code of 1 is treated as success for both requests.
		int code = request.getStatus().getCode();

		if ("Pinyou/AddChatHeadMessage".equals(apiName)) {
			// The send's loading view is hidden before the code is checked, so it also closes on
			// failure.
			hideLoading();
		}

		if ("Pinyou/HeadGroupChatList".equals(apiName)) {
			hideLoading();
			chatList.onRefreshComplete();
			if (code == 1) {
				messageList = JsonUtils.fromJson(request.getResult(),
						new TypeToken<List<PinyouChatMessage>>() {
						}.getType());
				if (!ListUtils.isEmpty(messageList)
						&& messageList.size() >= 10) {
					chatList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				} else {
					chatList.setMode(PullToRefreshBase.Mode.DISABLED);
				}
				// Page 1 replaces the list and scrolls to its last message; later pages (older
				// messages) go in front of it.
				if (pageIndex == 1) {
					adapter.clearData();
					adapter.addData(messageList);
					chatList.setAdapter(adapter);
					if (!ListUtils.isEmpty(messageList)) {
						listView.setSelection(messageList.size() - 1);
					}
				} else if (messageList != null) {
					// The shown messages are appended after the fetched page. With 10 shown and
					// page 2 returning 10, the adapter holds 20 with page 2's messages first.
					for (int i = 0; i < adapter.getCount(); i++) {
						messageList.add(adapter.getItem(i));
					}
					adapter.setData(messageList);
					chatList.setAdapter(adapter);
				}
				// Also runs after page 1, so the first pull asks for page 2.
				pageIndex++;
			}
		} else if ("Pinyou/AddChatHeadMessage".equals(apiName)
				&& code == 1) {
			result = JsonUtils.fromJson(request.getResult(), new TypeToken<Boolean>() {
			}.getType());
			if (result.booleanValue()) {
				UiUtils.showToast("发送成功");
				sendEdit.setText("");
				// Scrolls to the current last row at once; loadMessages then resets the list to
				// page 1 and scrolls again.
				if (adapter.getCount()>0) {
					listView.setSelection(adapter.getCount()-1);
				}
				pageIndex = 1;
				loadMessages();
			} else {
				UiUtils.showToast("发送失败");
			}
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// pageIndex already points past the last loaded page, so this fetches older messages.
		loadMessages();
	}

	@Override
	public void onClick(View v) {
		// Only the send button has this listener, so any click here is a send.
		sendMessage();
	}
}
