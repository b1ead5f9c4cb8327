/*
 * Shows one shared product's praise count and share entries, and lets the user praise it, cancel a
 * praise, or open the product. onCreate reads the ShareProductModel and the page_index extra.
 * initData then fills the header and sends Share/UserShareDetails, plus Share/IsPraisedBySelf
 * unless page_index is 2, where the product is already known to be praised. Every reply comes to
 * onResponse and is told apart by its tag. praised holds the current state and initiallyPraised
 * the state at opening; with praiseCount they set the number shown after each Share/MakePraise
 * reply.
 */
package com.lanlelio.android.ui.mypanli.sharebuy;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanlelio.android.BaseActivity;
import com.lanlelio.android.R;
import com.lanlelio.android.network.ApiRequest;
import com.lanlelio.android.network.RequestManager;
import com.lanlelio.android.network.RequestManager.ResponseListener;
import com.lanlelio.android.model.ShareDetailModel;
import com.lanlelio.android.model.ShareProductModel;
import com.lanlelio.android.util.ListUtils;
import com.lanlelio.android.util.ImageLoader;
import com.lanlelio.android.util.JsonUtils;
import com.lanlelio.android.util.UiUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SharebuyDetailActivity extends BaseActivity implements
		View.OnClickListener, ResponseListener {

	private RequestManager requestManager;

	private ShareProductModel product;// 商品信息

	private ListView detailListView;
	private ImageView headImage;
	private TextView praiseCountView;
	/**
	 * The count from the model at opening; it is assigned only in initData, and the number on
	 * screen is worked out from it.
	 */
	private int praiseCount = 0;
	private boolean praised = false;
	/**
	 * Whether the user's own praise was already counted in praiseCount when the page opened.
	 */
	private boolean initiallyPraised = false;
	private String pageIndex;
	private TextView zanButton;
	private TextView buyButton;

	private ShareDetailAdapter detailAdapter;
	private List<ShareDetailModel> shareDetails;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestManager = new RequestManager(this, this,getRequestTag());
		setContentLayout(R.layout.activity_sharebuy_detail, true);
		setTitleText(R.string.sharebuy_detail_title);
		product = (ShareProductModel) getIntent().getSerializableExtra(
				"ShareProductModel");
		// The extra must hold an integer string, because initData parses it with Integer.valueOf.
		pageIndex = getIntent().getStringExtra("page_index");
		initView();
		initData();
	}

	private void initView() {
		zanButton = (TextView) findViewById(R.id.sharedbuy_detail_zan);
		buyButton = (TextView) findViewById(R.id.sharedbuy_detail_buy);
		zanButton.setOnClickListener(this);
		buyButton.setOnClickListener(this);
		headImage = (ImageView) findViewById(R.id.sharebuy_detail_head_iv);
		praiseCountView = (TextView) findViewById(R.id.sharebuy_detail_head_tv);
	}

	private void initData() {
		String productImage = product.getThumbnail();
		int praiseCount = product.getNumberOfPraise();
		this.praiseCount = product.getNumberOfPraise();
		ImageLoader.loadImage(headImage, productImage, R.drawable.default_2_big,
				R.drawable.default_2_big, this);
		praiseCountView.setText(new StringBuilder(String.valueOf(praiseCount))
				.toString());

		detailListView = (ListView) findViewById(R.id.lv_sharebuy_detail);
		shareDetails = new ArrayList<ShareDetailModel>();
		detailAdapter = new ShareDetailAdapter(this, shareDetails);
		detailListView.setAdapter(detailAdapter);
		detailListView.setDivider(getResources().getDrawable(
				R.drawable.icon_message_product_detail_line));

		// The value 2 marks the praised tab, so the praise query is skipped and both flags start
		// true.
		if (Integer.valueOf(pageIndex) == 2) {
			//已赞
			praised = true;
			initiallyPraised = true;
		} else {
			//查询商品是否赞过
			queryPraiseStatus();
		}

		loadDetails();
	}
	
	/**
	 * 	查询商品是否赞过
	 */
	private void queryPraiseStatus() {
		showLoading(this);
		
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("productUrl", product.getProductUrl());
		ApiRequest ar = new ApiRequest("Share/IsPraisedBySelf");
		ar.setParams(map);
		ar.setShowLoading(true);
		ar.setTag("share_ispraisedbyself");
		requestManager.send(ar);
	}

	/**
	 * 加载点赞等数据
	 */
	private void loadDetails() {
		showLoading(this);

		HashMap<String, String> map = new HashMap<String, String>();
		// The query and the details request name the product by its URL; MakePraise uses the
		// product id instead.
		map.put("productUrl", product.getProductUrl());
		ApiRequest ar = new ApiRequest("Share/UserShareDetails");
		ar.setParams(map);
		ar.setTag("share_list");
		requestManager.send(ar);
	}

	private void sendPraise() {
		showLoading(this);

		ApiRequest ar = new ApiRequest("Share/MakePraise");
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("productId", product.getProductId());
		ar.setShowLoading(true);
		ar.setTag("share_zan");
		// The type is chosen from the state before the request: 0 adds a praise and 1 cancels one.
		// praised itself changes only when the reply arrives in onResponse.
		if (!praised) {
			//赞
			map.put("type", "0");
		} else {
			//取消
			map.put("type", "1");
		}
		ar.setParams(map);
		requestManager.send(ar);
	}

	@Override
	public void onResponse(ApiRequest request) {
		hideLoading();
		List<ShareDetailModel> shareDetails = new ArrayList<ShareDetailModel>();
		String type = request.getTag();

		// 获取赞和一句话分享
		if ("share_list".equals(type)) {
			if (request.isSuccess()) {
				Type listType = new DetailListTypeToken(this).getType();
				// This reply is a bare JSON array, not a "list" field. Its items are added to the
				// adapter's list, and an empty or failed reply changes nothing.
				List<ShareDetailModel> list = JsonUtils.fromJson(
						request.getResult(), listType);
				if (!ListUtils.isEmpty(list)) {
					this.shareDetails.addAll(list);
					detailAdapter.notifyDataSetChanged();
				}
			}
		}

		// 	进行了赞赏
		if ("share_zan".equals(type)) {
			Boolean result = false;
			// 根据结果设置view
			if (request.isSuccess()) {
				Type resultType = new PraiseTypeToken(this).getType();
				result = JsonUtils.fromJson(request.getResult(), resultType);

				if (result != null && result) {
					// 根据初始是否已赞设置赞数
					if (initiallyPraised) {
						if (praised) {
							if (praiseCount > 0)
								praiseCountView
										.setText(String.valueOf(praiseCount - 1));
						} else {
							praiseCountView.setText(String.valueOf(praiseCount));
						}

					} else {
						if (!praised) {
							praiseCountView
									.setText(String.valueOf(praiseCount + 1));
						} else {
							praiseCountView.setText(String.valueOf(praiseCount));
						}
					}
					// 切换赞
					praised = !praised;
				}
			} else {
				// A failure with status code 4 changes the number and flips praised just as a
				// success does; any other failure keeps the state.
				switch (request.getStatus().getCode()) {
					case 4:
						if (praised) {
							praiseCountView.setText(String.valueOf(initiallyPraised ? praiseCount - 1 : praiseCount));
						} else {
							praiseCountView.setText(String.valueOf(initiallyPraised ? praiseCount : praiseCount + 1));
						}
						praised = (praised ? false : true);
						break;
					default:
						break;
				}
			}
			// 切换赞
			if (praised) {
				zanButton
						.setBackgroundResource(R.drawable.selector_sharebuydetail_cancel_zan);
				zanButton.setText(getString(R.string.sharedetail_cancel_zan));
			} else {
				zanButton.setBackgroundResource(R.drawable.selector_sharebuydetail_zan);
				zanButton.setText(getString(R.string.sharedetail_zan));
			}

			zanButton.setEnabled(true);
		}
		
		// 查询商品是否赞过 
		if ("share_ispraisedbyself".equals(type)) {

			if (request.isSuccess()) {
				Type resultType = new PraisedTypeToken(this).getType();
				Boolean isLiked = JsonUtils.fromJson(
						request.getResult(), resultType);
				// A null result leaves praised and initiallyPraised as they were.
				if (isLiked != null) {
					if (isLiked) {
						zanButton.setBackgroundResource(R.drawable.selector_sharebuydetail_cancel_zan);
						zanButton.setText(getString(R.string.sharedetail_cancel_zan));
					} else {
						zanButton.setBackgroundResource(R.drawable.selector_sharebuydetail_zan);
						zanButton.setText(getString(R.string.sharedetail_zan));
					}
					praised = isLiked;
					initiallyPraised = isLiked;
				}
			} else {
				UiUtils.showToast(R.string.shareedtail_failed);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.sharedbuy_detail_zan:
				// The button stays disabled until the praise reply arrives, so a second tap cannot
				// send another request in the meantime.
				zanButton.setEnabled(false);
				// 发送赞或取消赞
				sendPraise();
				break;
			case R.id.sharedbuy_detail_buy:
				UiUtils.openProduct(product.getProductUrl(), false, "5", this, "");
				break;
			default:
				break;
		}
	}

}
