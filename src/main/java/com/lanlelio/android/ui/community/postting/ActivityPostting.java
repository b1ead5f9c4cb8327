/*
 * Lets a user compose and submit a community post: text of up to 140 characters, up to nine
 * pictures from the album or camera or else a product link, plus an optional location and WeChat
 * or Facebook sharing. onCreate reads the "Topic" and "ShareUrl" extras, builds views and
 * listeners and starts location lookup; a "ShareUrl" also fires a product detail request whose
 * response fills the product fields. The picked pictures live in the adapter and imageList and are
 * mirrored as JSON in shared preferences, so they survive pauses and recreation. submitPost
 * uploads everything on a background thread and hands the outcome to dataHandler, which either
 * runs onPostSuccess or hides the loading view.
 */
package com.lanlelio.android.ui.community.postting;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.facebook.UiLifecycleHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanlelio.android.BaseActivity;
import com.lanlelio.android.R;
import com.lanlelio.android.network.ApiRequest;
import com.lanlelio.android.network.RequestManager;
import com.lanlelio.android.net.StatusResult;
import com.lanlelio.android.net.http.ApiClient;
import com.lanlelio.android.model.CartProduct;
import com.lanlelio.android.model.FavoriteProduct;
import com.lanlelio.android.model.ResultProduct;
import com.lanlelio.android.model.ResultUser;
import com.lanlelio.android.model.SnatchProductModel;
import com.lanlelio.android.ui.community.postting.photo.PicActivity;
import com.lanlelio.android.ui.community.postting.photo.model.ImageItem;
import com.lanlelio.android.ui.community.postting.photo.model.PhotoUtils;
import com.lanlelio.android.ui.widget.TagHorizontalListView;
import com.lanlelio.android.util.BitmapUtil;
import com.lanlelio.android.util.DialogUtils;
import com.lanlelio.android.util.FacebookHelper;
import com.lanlelio.android.util.ImageLoader;
import com.lanlelio.android.util.JsonUtils;
import com.lanlelio.android.util.ListUtils;
import com.lanlelio.android.util.LocationHelper;
import com.lanlelio.android.util.OrderStatusFormatter;
import com.lanlelio.android.util.UiUtils;
import com.lanlelio.android.util.UserManager;
import com.lanlelio.android.util.WeChatHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ActivityPostting extends BaseActivity implements
		TextWatcher, View.OnClickListener,
		AdapterView.OnItemClickListener,
		CompoundButton.OnCheckedChangeListener,
		RequestManager.ResponseListener,
		PictureAdapter.Listener , DialogUtils.ImageChooserListener, LocationHelper.Listener {
	/**
	 * Requested together under request code 1 when openImagePicker finds read access missing.
	 */
	private static String[] storagePermissions = { "android.permission.READ_EXTERNAL_STORAGE",
			"android.permission.WRITE_EXTERNAL_STORAGE"};
	private EditText contentEdit ;
	private TextView charCountView ;
	private TextView topicButton ;
	private TextView locationView ;
	private TextView imageNumView ;
	private CheckBox
			 locationCheck,
	 		 wechatCheck ,
	 		 facebookCheck,
	 		 pictureCheck,
	 		 linkCheck;
	private ImageView linkImageView,btnLinkDelete , wildLinkDelete;
	private RelativeLayout 
						  bottom_layout_post_pic ,
						  bottom_layout_post_link,
						  wildLinkLayout,
						  layout_post_inputbar;
	private WeChatHelper shareHelper;
    private FacebookHelper sessionHelper;
    private String postId;
    /**
     * Handed to PictureAdapter when it is built in initViews; a later "BucketName" from the picker
     * only updates this field.
     */
    private String bucketName = "";
    private TagHorizontalListView pictureListView;
    private PictureAdapter pictureAdapter;
    
    /**
     * Reassigned from the adapter's list after each change and from preferences in
     * restoreTempImages; remainingImageSlots and the camera result both count against it.
     */
    private List<ImageItem> imageList = new ArrayList<ImageItem>();
	/**
	 * Sent as the price only when productPrice is empty; the product detail response sets it,
	 * turning a -1 result into 0.
	 */
	private double price = 0;
    private String productName;
    private String productUrl;
	private String productImage;
	private String productPrice;
    /**
     * From the "ShareUrl" extra; when non-empty the screen opens in link mode and the value is
     * sent as ProductLink if no product was picked. The wild-link delete button empties it.
     */
    private String shareUrl ;
    
    /**
     * From the "Topic" extra; when set it prefills the editor, and after posting the screen closes
     * instead of opening the user's home page.
     */
    private String topicTitle;
    
    private boolean wechatInstalled;
    
    protected UiLifecycleHelper uiLifecycleHelper;
    
    private LocationHelper locationHelper;
    
    private TextView shareUrlView;
    
    /**
     * Country of the last successful location fix; empty until one arrives, in which case the
     * default location label stays.
     */
    private String country = "";
    
    
	/**
	 * Built on the main thread, so handleMessage runs there and the upload thread can hand back
	 * its outcome for UI work. msg.obj is a Boolean; the else belongs to the inner if, so a null
	 * obj does nothing, true runs onPostSuccess and false hides the loading view and shows a
	 * toast.
	 */
	@SuppressLint("HandlerLeak")
	private Handler dataHandler = new Handler(){
		
		@Override
		public void handleMessage(Message msg){
			Boolean result = (Boolean) msg.obj;
			if(result != null)
			if(result.booleanValue() == true)
			     onPostSuccess();
			else{
				hideLoading();
				UiUtils.showToast((CharSequence)"失败");
				}
		}
		};
		
		/**
		 * Wraps the selection in '#' marks and places the cursor. Example: selecting "abc" at 2..5
		 * turns it into "#abc#" at 2..7; subSequence(2,5) is now "#ab", non-empty, so the cursor
		 * goes to 7, after the closing mark. With no selection at 4, "##" is inserted,
		 * subSequence(4,4) is empty and the cursor goes to 5, between the marks.
		 */
		private void insertTopicTag() {
			contentEdit.requestFocus();
			if(contentEdit.isFocused()){
					UiUtils.showKeyboard(contentEdit);
					int start = contentEdit.getSelectionStart();
					int end = contentEdit.getSelectionEnd();
					Editable editable = contentEdit.getText();
					editable.replace(start, end, "#"+editable.subSequence(start, end) + '#');
					if(!TextUtils.isEmpty(editable.subSequence(start, end)))
						contentEdit.setSelection(end+2);
					else contentEdit.setSelection(end+1);
			}
		}
    
    /**
     * Takes over the product picked in the product list.
     * @param data
     */
    private void showSharedProduct(Intent data){
    	btnLinkDelete.setVisibility(View.VISIBLE);
    	// EXTRA_TYPE picks which of three models to read; each branch loads the thumbnail and
    	// fills the four product fields. An unknown type leaves those fields as they were, yet the
    	// delete button is still shown and the wild-link row hidden.
    	String type = data.getStringExtra(ProductListFragment.EXTRA_TYPE);
    	if("Bought".equals(type)){
    		ResultProduct product = (ResultProduct) data.getSerializableExtra(ProductListFragment.EXTRA_PRODUCT);
        	String thumpnail = product.getImage();
        	ImageLoader.loadImage( linkImageView , thumpnail , R.drawable.default_1_big , R.drawable.default_1_big  , this );
        	productUrl = product.getURL();
        	productName = product.getName();
        	productPrice = product.getPriceStr();
        	productImage = product.getImage();
    	}
    	else if("Cart".equals(type)){
    		CartProduct cart = (CartProduct) data.getSerializableExtra(ProductListFragment.EXTRA_PRODUCT);
        	String thumpnail = cart.getThumbnail();
        	ImageLoader.loadImage( linkImageView , thumpnail , R.drawable.default_1_big , R.drawable.default_1_big  , this );
        	productUrl = cart.getProductUrl();
        	productName = cart.getProductName();
        	productPrice = cart.getPriceStr();
        	productImage = cart.getImage();
    	}
    	else if("Favorite".equals(type)){
    		FavoriteProduct fav = (FavoriteProduct) data.getSerializableExtra(ProductListFragment.EXTRA_PRODUCT);
        	String thumpnail = fav.getThumbnail();
        	ImageLoader.loadImage( linkImageView , thumpnail , R.drawable.default_1_big , R.drawable.default_1_big  , this );
        	productUrl = fav.getProductUrl();
        	productName = fav.getProductName();
        	productPrice = fav.getPriceStr();
        	// The favorite branch uses the thumbnail as the product image, unlike the other two.
        	productImage = fav.getThumbnail();
    	}
    	wildLinkLayout.setVisibility(View.GONE);
    }
    
    /**
     * Pulls the "#"-marked topics out of the text through UiUtils and serializes them to JSON;
     * empty content gives "".
     */
    private String formatTopicTitle(String content){
    	String topic ;
    	if(!TextUtils.isEmpty(content)){
    		topic = UiUtils.toJson(UiUtils.extractTopics("#", content));
    	}
    	else topic = "";
    	return topic;
    }
	
	/**
	 * Appends the picked images to the adapter, then takes the adapter's list as imageList and
	 * saves it, so the stored selection matches what is shown.
	 */
	private void onImagesPicked(Intent data) {
		restoreTempImages();

		List<ImageItem> items = (List<ImageItem>) data.getSerializableExtra("image_list");
		bucketName = data.getStringExtra("BucketName");
		if (items != null) {
			pictureAdapter.addImages(items);
			imageList = pictureAdapter.getImages();
			saveTempImages();
		}
	}

    /**
     * Clears the saved selection so the next open starts empty. With a topic the screen finishes,
     * otherwise the user's home page opens; finish does not end this method, so the WeChat and
     * Facebook sharing below still runs with the postId set by the upload thread.
     */
    private void onPostSuccess(){
    	clearTempImages();
		hideLoading();
		
		if(!TextUtils.isEmpty(topicTitle))
			ActivityPostting.this.finish();
		else{
			ResultUser user = UserManager.getResultUser();
			UiUtils.openUserHome(ActivityPostting.this , user);
		}
		
		if(wechatCheck.isChecked()){
			if(wechatInstalled)
				shareHelper.share(1,postId,contentEdit.getText().toString() ,"","");
			else{
				UiUtils.showToast(R.string.wechat_notinstalled);
			}
		}
		if(facebookCheck.isChecked())
			sessionHelper.share("", postId);
		ActivityPostting.this.finish();
    }
	
	/**
	 * Needs shareUrl and imageList already set, which onCreate does first. A non-empty shareUrl
	 * starts the screen in link mode with the URL shown and the picture strip hidden.
	 */
	private void initViews() {
		contentEdit =(EditText) findViewById(R.id.postting_edit);
		charCountView = (TextView) findViewById(R.id.postting_eidtnum);
		charCountView.setText(getString(R.string.postting_num, 0));
		topicButton = (TextView) findViewById(R.id.icon_topictalk);
		locationCheck = (CheckBox) findViewById(R.id.icon_location);
		locationView = (TextView) findViewById(R.id.show_location);
		locationView.setText(getString(R.string.community_location));
		wechatCheck = (CheckBox) findViewById(R.id.img_wx);
		facebookCheck = (CheckBox) findViewById(R.id.img_fb);
		imageNumView = (TextView) findViewById(R.id.post_picture_num);

		pictureListView = (TagHorizontalListView) findViewById(R.id.picture_view);
		pictureAdapter = new PictureAdapter(this, bucketName, imageList, this);
		pictureListView.setAdapter(pictureAdapter);
		pictureListView.setVisibility(View.VISIBLE);
		bottom_layout_post_pic = (RelativeLayout) findViewById(R.id.layout_post_picture);
	 	bottom_layout_post_link = (RelativeLayout) findViewById(R.id.layout_post_link);
	 	linkImageView = (ImageView) findViewById(R.id.bottom_img_link);
		pictureCheck = (CheckBox) findViewById(R.id.check_picture);
		linkCheck = (CheckBox) findViewById(R.id.check_link);
		shareUrlView = (TextView) findViewById(R.id.share_url);
		btnLinkDelete = (ImageView) findViewById(R.id.btn_link_delete);
		layout_post_inputbar = (RelativeLayout) findViewById(R.id.layout_bottom_link);
		wildLinkLayout = (RelativeLayout) findViewById(R.id.layout_wild_link);
		wildLinkDelete = (ImageView) findViewById(R.id.btn_wildlink_delete);
		// These setChecked calls run before initListeners attaches listeners, so onCheckedChanged
		// does not fire for them.
		if (!TextUtils.isEmpty(shareUrl)){
			linkCheck.setChecked(true);
			pictureCheck.setChecked(false);
			wildLinkLayout.setVisibility(View.VISIBLE);
			shareUrlView.setText(shareUrl);
			pictureListView.setVisibility(View.GONE);
		}
	}

	private void initListeners() {
		contentEdit.addTextChangedListener(this);
		topicButton.setOnClickListener(this);
		wechatCheck.setOnCheckedChangeListener(this);
		facebookCheck.setOnCheckedChangeListener(this);
		bottom_layout_post_pic.setOnClickListener(this);
		bottom_layout_post_link.setOnClickListener(this);
	 	linkImageView.setOnClickListener(this);
		locationCheck.setOnCheckedChangeListener(this);
		pictureCheck.setOnCheckedChangeListener(this);
		linkCheck.setOnCheckedChangeListener(this);
		btnLinkDelete.setOnClickListener(this);
		pictureListView.setOnItemClickListener(this);
		wildLinkDelete.setOnClickListener(this);

		// Posting stays disabled until afterTextChanged sees non-empty text of at most 140
		// characters.
		setRightButtonEnabled(false);

		setLeftButton(this.getString(R.string.cancel), new android.view.View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Clearing here keeps a discarded selection from being restored the next time the
				// screen opens.
				clearTempImages();
				finish();
			}
		});

		setRightButton(this.getString(R.string.postting_post), new android.view.View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Guards against empty text; a user whose status is 1 gets a dialog instead of a
				// submission.
				if(TextUtils.isEmpty(contentEdit.getText())){
					setRightButtonEnabled(false);
				}else {
					ResultUser user = UserManager.getResultUser();
					if(user != null && user.getUserStatus() == 1)
						DialogUtils.showUserStatusDialog(ActivityPostting.this);
					else
						submitPost();
				}
			}
		} , R.color.defaultTabColor);
		
		if(!TextUtils.isEmpty(topicTitle)){
			String topic = UiUtils.formatTopic(topicTitle);
			// The text listener is already attached, so this prefill runs afterTextChanged and
			// enables the Post button.
			contentEdit.setText(topic);
			contentEdit.requestFocus();
			UiUtils.showKeyboard(contentEdit);
		}
		
	}
	
	/**
	 * Sends the user id and shareUrl; the reply reaches onResponse, matched by the same tag.
	 */
	private void requestProductDetail(){
		String userId = UserManager.getUserId();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		params.put("productUrl", shareUrl);
		params.put("mark", "");
		ApiRequest request = new ApiRequest("Product/ProductDetail");
		request.setTag("Product/ProductDetail");
		request.setParams(params);
		new RequestManager(this, this, getRequestTag()).send(request);
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentLayout(R.layout.activity_postting, true);
		shareHelper = new WeChatHelper(this);
		sessionHelper = new FacebookHelper(this, createLoadingDialog(this, false));
		uiLifecycleHelper = sessionHelper.getUiHelper();
		uiLifecycleHelper.onCreate(bundle);
		setTitleText( getString(R.string.postting_title));
		
		// Extras are read before initViews, which reads shareUrl, and the saved selection is
		// restored before the adapter is built from imageList.
		Intent intent = getIntent();
		topicTitle = intent.getStringExtra("Topic");
		shareUrl = intent.getStringExtra("ShareUrl");
		if(!TextUtils.isEmpty(shareUrl))
			requestProductDetail();
		// A recreated screen starts from the saved selection.
		if (bundle != null)
			restoreTempImages();
		initViews();
		initListeners();
		
		locationHelper = new LocationHelper(this, this);

		// Location starts only when both permissions are held; otherwise they are requested under
		// code 3, and onRequestPermissionsResult starts location on a grant.
		if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION")
				== PackageManager.PERMISSION_GRANTED
				&& ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION")
				== PackageManager.PERMISSION_GRANTED) {
			locationHelper.startLocation();
		} else {
			ActivityCompat.requestPermissions(this,
					new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"},
					3);
		}
		final Handler handle = new Handler();
		final Runnable r = new Runnable()
		{
		    public void run() 
		    {
		        if(!TextUtils.isEmpty(country))
		        	locationView.setText(country);
		        else
		        	locationView.setText(getString(R.string.community_location));
		    }
		};
		// If the label still shows the default text, one second later it shows the country when a
		// fix has arrived by then, or the default again.
		if(getString(R.string.community_location).equals(locationView.getText().toString()))
			handle.postDelayed(r, 1000);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The Facebook UI helper sees every result before the request codes below are handled.
		uiLifecycleHelper.onActivityResult(requestCode, resultCode, data, sessionHelper.getDialogCallback());

		// 1021 is the product chooser and 1023 the album picker, both needing result code 1001 and
		// data; 1022 is the camera, needing RESULT_OK, fewer than nine images and a stored path,
		// since the camera writes to EXTRA_OUTPUT and returns no path.
		switch (requestCode) {
			case 1021:
				if (resultCode == 1001 && data != null) {
					showSharedProduct(data);
				}
				break;
			case 1023:
				if (resultCode == 1001 && data != null) {
					onImagesPicked(data);
				}
				break;
			case 1022:
				if (imageList.size() < 9 && resultCode == RESULT_OK) {
					if (!TextUtils.isEmpty(cameraImagePath)) {
						ImageItem imageItem = new ImageItem();
						imageItem.imagePath = cameraImagePath;
						pictureAdapter.addImage(imageItem);
						imageList = pictureAdapter.getImages();
					}
				}
				break;
		}
	}

	@Override
	protected void onDestroy(){
		super.onDestroy();
		// Clears the saved selection when the screen is left, so it only outlives pauses and
		// recreation.
		if (isFinishing())
			clearTempImages();
		uiLifecycleHelper.onDestroy();
		locationHelper.destroyLocation();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Saving on every pause lets onResume and onCreate rebuild the selection.
		saveTempImages();
		uiLifecycleHelper.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// Code 2 is the camera and code 3 location; only the first grant result is checked. The
		// storage request under code 1 is not handled here, so the user taps the picker again.
		if (requestCode == 2) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				launchCamera();
			} else {
				UiUtils.showToast((CharSequence) "相机权限未开启");
			}
		} else if (requestCode == 3) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				locationHelper.startLocation();
			} else {
				UiUtils.showToast((CharSequence) "定位权限未开启");
			}
		}
	}

	@Override
	protected void onResume(){
		super.onResume();
		// Restores the saved list, redraws the adapter and shows the restored list's size, then
		// points imageList back at the adapter's list.
		restoreTempImages();

		uiLifecycleHelper.onResume();
		wechatInstalled = shareHelper.isWeChatInstalled();

		refreshImages();
		imageNumView.setText(String.valueOf(imageList.size()));
		this.imageList = pictureAdapter.getImages();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);
	    saveTempImages();
	}
	
	
    
    /**
     * Without read access it asks for storage permissions and shows a toast; with it, PicActivity
     * is told how many more pictures fit.
     */
    private void openImagePicker(){
			if (ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(this, storagePermissions, 1);
				UiUtils.showToast((CharSequence)"请再次点击图片上传");
			}
			else
			{
				Intent intent = new Intent(this, PicActivity.class);
				intent.putExtra("can_add_image_size", remainingImageSlots());
				startActivityForResult(intent, 1023);
			}
     }
    
    private String cameraImagePath = "";
    
    /**
     * Names the file by the current time under "myimage" in external storage, creating the folder
     * for a new file, and keeps the path in cameraImagePath for the 1022 result.
     */
    private void launchCamera() {
    	Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    	File file = new File(Environment.getExternalStorageDirectory()+ "/myimage/",
  		      String.valueOf(System.currentTimeMillis()) + ".jpg");  
  		    if (!file.exists()) {
  		      file.getParentFile().mkdirs();  
  		    } else { 
  		      if (file.exists())
  		        file.delete(); 
  		    } 
  		  cameraImagePath = file.getPath();
  		  Uri imageUri = Uri.fromFile(file);
  		  intent.putExtra( MediaStore.EXTRA_OUTPUT, imageUri);  
  		  startActivityForResult(intent, 1022);  
    }

	/**
	 * Shows the link row and its product image button; the picture strip is hidden by the callers.
	 */
	private void showLinkBar() {
	
		layout_post_inputbar.setVisibility(View.VISIBLE);
		linkImageView.setVisibility(View.VISIBLE);
	}

	private void hideLinkBar() {
		linkImageView.setVisibility(View.GONE);
		wildLinkLayout.setVisibility(View.GONE);
		layout_post_inputbar.setVisibility(View.GONE);
	}

	/**
	 * Writes imageList as JSON under "pref_temp_images"; commit writes synchronously, so the value
	 * is stored before the activity moves on.
	 */
	private void saveTempImages() {
		SharedPreferences prefs = getSharedPreferences("MyApp", MODE_PRIVATE);
		String json = UiUtils.toJson(imageList);
		prefs.edit().putString("pref_temp_images", (json)).commit();
	}

	/**
	 * A missing or empty value leaves imageList untouched; JSON that parses to null or an empty
	 * list yields a new empty list.
	 */
	private void restoreTempImages() {
		SharedPreferences prefs = getSharedPreferences("MyApp", MODE_PRIVATE);
		String data = prefs.getString("pref_temp_images", null);
		if (!TextUtils.isEmpty(data)) {
			List<ImageItem> tempList = (List<ImageItem>) JsonUtils.fromJson(data, new TypeToken<List<ImageItem>>() {}.getType());
			imageList = ListUtils.isEmpty(tempList) ? new ArrayList<ImageItem>() : tempList;
		}
	}

	private void clearTempImages() {
		SharedPreferences prefs = getSharedPreferences("MyApp", MODE_PRIVATE);
		prefs.edit().remove("pref_temp_images").commit();
	}

	/**
	 * Room left under the nine-picture cap: seven pictures give 2; more than nine clamps to 0.
	 */
	private int remainingImageSlots() {
		int size = 9 - imageList.size();
		return size < 0 ? 0 : size;
	}

	private void refreshImages() {
		pictureAdapter.notifyDataSetChanged();
	}

	/**
	 * Runs on the upload thread; decodes each picture, writes it again into the image directory
	 * and returns the new paths in list order.
	 */
	private List<String> collectImagePaths() {
		List<String> strings = new ArrayList<String>();
		imageList = pictureAdapter.getImages();
		for (ImageItem item : imageList) {
			strings.add(BitmapUtil.saveBitmap(PhotoUtils.loadBitmap(item.imagePath), BitmapUtil.getImageDir(), false));
		}

		return strings;
	}

	/**
	 * Gives the country only when the location box is checked and the label is not the default
	 * text; otherwise "".
	 */
	private String getGeoPosition() {
		return locationCheck.isChecked() ? getString(R.string.community_location).equals(locationView.getText().toString())?"":country : "";
	}

	/**
	 * The text is read on the UI thread before the upload thread starts. ProductLink prefers
	 * productUrl, then shareUrl, then ""; ProductName prefers productName over the name parsed
	 * from shareUrl; Price prefers productPrice, else price as a string, so 0 becomes "0.0".
	 */
	private void submitPost() {
			showLoading(this);

			final String content = contentEdit.getText().toString();

			new Thread() {
				@Override
				public void run() {
					if(!TextUtils.isEmpty(shareUrl))
						productNameFromUrl = UiUtils.parseProductName(shareUrl);
					
					Map<String, Object> params = new HashMap<String, Object>();
					params.put("UserID", UserManager.getUserId());
					params.put("GeographicalPosition", getGeoPosition());
					params.put("Content", content);
					params.put("PostingIP", "");
					params.put("ProductLink", 
							TextUtils.isEmpty(productUrl)?
							(TextUtils.isEmpty(shareUrl)?"":shareUrl):
								productUrl);
					params.put("TopicTitle", formatTopicTitle(content));
					params.put("ProductName", 
							TextUtils.isEmpty(productName)?productNameFromUrl:productName);
					params.put("ProductImg",
								TextUtils.isEmpty(productImage)?"":productImage);
					params.put("Price", 
								TextUtils.isEmpty(productPrice)? String.valueOf(price):productPrice);


					// Each picture goes in the multipart request keyed by its saved path.
					Map fileParams = new HashMap();
					for(int i = 0 ; i < collectImagePaths().size() ; i++){
						fileParams.put(collectImagePaths().get(i), new File(collectImagePaths().get(i)));
					}
					try {
					String result = ApiClient.getInstance().postMultipart(ActivityPostting.this, "Social/CreatePost",
							params ,  fileParams , true);
					JSONObject object = new JSONObject(result);
					// Only a status text of "success" counts; the post id then comes from the
					// "Result" field.
					StatusResult status = (StatusResult) new Gson().fromJson(object.optString("Status"), new TypeToken<StatusResult>(){}.getType());
					Boolean postResult = false;
					if("success".equals(status.getStatusText())){
						postResult = true;
						postId = object.optString("Result");
					}
					Message msg = new Message();
					msg.obj = postResult;
					// The outcome goes to dataHandler because the UI may only be changed on the
					// main thread.
					dataHandler.sendMessage(msg);
					} catch (Exception e) {
						e.printStackTrace();
						// A failed or unreadable upload is shown as a failed post.
						dataHandler.sendMessage(dataHandler.obtainMessage(0, false));
					}
				}
			}.start();
	}

	/**
	 * Filled on the upload thread from shareUrl; stays "" when there is no shareUrl.
	 */
	private String productNameFromUrl = "";
	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
			country = aMapLocation.getCountry();
		}
	}
	
	@Override
	public void onResponse(ApiRequest request) {
		String action = request.getTag();
		if("Product/ProductDetail".equals(action)){
			String data = request.getResult();
			SnatchProductModel product = (SnatchProductModel) JsonUtils.fromJson(data, new TypeToken<SnatchProductModel>(){}.getType());
			if(product != null){
				productName = product.getProductName();
				double normalPrice = product.getPrice();
				// The formatter weighs VIP discount, normal and promotion price; a -1 result
				// becomes 0 below.
				price = OrderStatusFormatter.getDiscountPrice(product.getVIPDiscount() , normalPrice, product.getPromotionPrice());
				shareUrl = product.getProductUrl();
				if(price == -1) price = 0;
				List<String> picList = product.getPictureArray();
				if(!ListUtils.isEmpty(picList))
					productImage = picList.get(0);
			}
		}
	}
	
	@Override
	public void afterTextChanged(Editable editable) {
		// From 1 to 140 characters the count is shown and posting enabled. Above that the count's
		// digits turn red, e.g. 141 colors the first three characters, and posting is disabled;
		// empty text disables it too.
		int size = editable.toString().length();
		if(!TextUtils.isEmpty(editable)){
			if(size <= 140){
				charCountView.setText(getString(R.string.postting_num, size));
				setRightButtonEnabled(true);
			}
			else{
				charCountView.setText(UiUtils.highlightText(getString(R.string.postting_num, size) , this.getResources().getColor(R.color.default_red), 0, String.valueOf(size).length()));
				setRightButtonEnabled(false);
			}
		}
		else{
			setRightButtonEnabled(false);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void onCountChanged(int position) {
		imageNumView.setText(String.valueOf(position));
	}

	@Override
	public void onTakePhoto() {
		// Camera permission is requested under code 2; a grant in onRequestPermissionsResult then
		// launches the camera.
		if (ContextCompat.checkSelfPermission(ActivityPostting.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(ActivityPostting.this, new String[]{Manifest.permission.CAMERA}, 2);
		} else {
			launchCamera();
		}
	}

	@Override
	public void onPickPhoto() {
		openImagePicker();
	}

	@Override
	public void onCancel() {

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
			case R.id.icon_location:
				locationHelper.startLocation();
				if (isChecked) {
					locationHelper.stopLocation();
					if (!TextUtils.isEmpty(country)) {
						locationView.setText(country);
					} else {
						locationView.setText(getString(R.string.community_location));
					}
				} else {
					locationHelper.stopLocation();
					locationView.setText("");
				}
				break;
			case R.id.check_picture:
				if (isChecked) {
					UiUtils.hideKeyboard(this);
					pictureListView.setVisibility(View.VISIBLE);
					hideLinkBar();
					linkCheck.setChecked(false);
				}
				break;
			case R.id.check_link:
				if (isChecked) {
					UiUtils.hideKeyboard(this);
					pictureListView.setVisibility(View.GONE);
					showLinkBar();
					pictureCheck.setChecked(false);
				}
				break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.icon_topictalk:
				insertTopicTag();
				break;
			case R.id.layout_post_picture:
				pictureListView.setVisibility(View.VISIBLE);
				hideLinkBar();
				pictureCheck.setChecked(true);
				linkCheck.setChecked(false);
				UiUtils.hideKeyboard(this);
				break;
			case R.id.layout_post_link:
				pictureListView.setVisibility(View.GONE);
				showLinkBar();
				linkCheck.setChecked(true);
				pictureCheck.setChecked(false);
				UiUtils.hideKeyboard(this);

				break;
			case R.id.bottom_img_link:
				startActivityForResult( new Intent(this, ProductBySourceActivity.class),1021);
				break;
			case R.id.btn_link_delete:
				linkImageView.setImageResource(R.drawable.selector_community_postting_link);
				btnLinkDelete.setVisibility(View.GONE);
				productUrl = productName = productImage = productPrice = "";
				break;
			case R.id.btn_wildlink_delete:
				wildLinkLayout.setVisibility(View.GONE);
				showLinkBar();
				shareUrl = "";
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// the extra cell after the last picture opens the camera/album chooser
		if (position == imageList.size()) {
			String[] options = getResources().getStringArray(R.array.community_photo);
			DialogUtils.showImageChooser(this, ActivityPostting.this, options, true);
		}
	}
}
