/*
 * Lets the user rate a product, write a comment and attach pictures in five slots before
 * submitting a share. Tapping a slot icon opens a three-choice source dialog and stores that slot
 * in pendingIndex. When onActivityResult receives the picture, addImage shrinks it, shows it in
 * that slot and saves it to a file. slotPaths maps each slot to its saved file, and imagePaths
 * holds the saved paths of filled slots. The submit button checks the rating and comment, then
 * submitShare starts a SubmitThread with the product id, rating and comment.
 */
package com.lanlelio.android.ui.mypanli.sharebuy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lanlelio.android.BaseActivity;
import com.lanlelio.android.R;
import com.lanlelio.android.model.ShareProductModel;
import com.lanlelio.android.util.BitmapUtil;
import com.lanlelio.android.util.UiUtils;
import com.lanlelio.android.util.report.ErrorReporter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 晒单页面
 * 
 */
@SuppressLint("HandlerLeak")
public class SharebuyEditActivity extends BaseActivity implements View.OnClickListener{

	private ShareProductModel product; //商品信息
	private ImageView productImage;
	private TextView productName;
	private TextView productSku;
	private TextView submitButton;
	private EditText commentEdit;
	private RatingBar ratingBar;
	private int rating;
	private String comment;
	private String productId;//商品编号
	
	/**
	 * Slots 0 to 4 are the plus_icon1 to plus_icon5 views.
	 */
	private ImageView[] plusIcons = new ImageView[5];
	List<String> imagePaths = new ArrayList<String>();
	/**
	 * The saved file path for each slot, null while the slot is empty; it lets a replaced or
	 * removed picture drop its old entry from imagePaths.
	 */
	private String[] slotPaths = new String[5];
	/**
	 * The slot chosen in the dialog, read when the picked or captured image comes back.
	 */
	int pendingIndex;
	Handler handler = new EditHandler(this);
	
	void removeImage(int index) {
		// Only the path saved for this slot is removed; an empty slot removes nothing.
		imagePaths.remove(slotPaths[index]);
		slotPaths[index] = null;
		plusIcons[index].setImageBitmap(null);
	}
	
	private void addImage(int index, Bitmap b) {
		// Integer division shrinks each side to a fifth, so 4000x3000 becomes 800x600.
		Bitmap resized = Bitmap.createScaledBitmap(b, b.getWidth() / 5, b.getHeight() / 5, true);
		plusIcons[index].setImageBitmap(resized);
		String imagePath = BitmapUtil.saveBitmap(resized, BitmapUtil.getImageDir(), true);
		// The slot's old path is removed before the new one is added, so filling slot 2 again
		// replaces its entry instead of adding a second one.
		imagePaths.remove(slotPaths[index]);
		slotPaths[index] = imagePath;
		imagePaths.add(imagePath);
	}
	
	private void submitShare(String productId, int rating, String comment) {
		// The loading indicator is shown before the submit thread starts.
		showLoading(this);
		new SubmitThread(this, productId, rating, comment).start();
	}
	
	/** 弹出图片来源对话框 */
	private AlertDialog showImageSourceDialog(Activity parent, final int index) {
		// pendingIndex is set before the dialog opens, because onActivityResult has only the
		// request code and needs to know the target slot.
		pendingIndex = index;
		// 显示图片来源选择对话框
		AlertDialog dialog = new AlertDialog.Builder(parent).setItems(
				new String[] {
						getString(R.string.sharebuy_takePicByAlbum),
						getString(R.string.sharebuy_takePicByCamera),
						getString(R.string.sharebuy_delete) },
						new ImageSourceListener(this, index)).show();
		return dialog;
	}
	
	private void initViews() {
		productImage = (ImageView) findViewById(R.id.shareproduct_image);
		submitButton = (TextView) findViewById(R.id.sharebuy_btn);
		ratingBar = (RatingBar) findViewById(R.id.sharebuy_ratingbar);
		commentEdit = (EditText) findViewById(R.id.shareproduct_edit);
		productName = (TextView) findViewById(R.id.shareproduct_name);
		productSku = (TextView) findViewById(R.id.shareproduct_sku);
		submitButton.setOnClickListener(this);
		String pName = product.getProductName();
		String pSku = product.getSkuRemark();
		String imageUrl = product.getThumbnail();
		productName.setText(pName);
		productSku.setText(pSku);
		productId = product.getProductId(); //获取商品编号，留给分享使用
		Picasso.with(this).load(imageUrl).into(productImage);

		initPlusIcons();
	}
	
	private void initPlusIcons() {
		plusIcons[0] = (ImageView) findViewById(R.id.plus_icon1);
		plusIcons[1] = (ImageView) findViewById(R.id.plus_icon2);
		plusIcons[2] = (ImageView) findViewById(R.id.plus_icon3);
		plusIcons[3] = (ImageView) findViewById(R.id.plus_icon4);
		plusIcons[4] = (ImageView) findViewById(R.id.plus_icon5);
		for (int i = 0; i < plusIcons.length; i++) {
			plusIcons[i].setOnClickListener(this);
		}
		
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed picker leaves every slot unchanged.
		if (resultCode == RESULT_OK) {
			getContentResolver();
			switch (requestCode) {
				case 1101 : { //选择的图片
					try {
						Uri originalUri = data.getData();
						String[] proj = { MediaStore.Images.Media.DATA };
						Cursor cursor = managedQuery(originalUri, proj, null, null, null);
						cursor.moveToFirst();
						// Any failure while reading the album picture, including a null data
						// intent, is reported and no slot changes.
						Bitmap bm = BitmapUtil.decodeUri(originalUri, this);
						addImage(pendingIndex, bm);
					} catch (Exception ex) {
						ErrorReporter.create(ErrorReporter.ErrorType.DATA, ex).report();
					}
				}
				break;
				case 1102 : { // 拍摄的照片
					// The camera picture is read from the URI given by BitmapUtil.getCaptureUri,
					// not from the returned intent.
					Uri cameraUri = BitmapUtil.getCaptureUri(this);
					Bitmap bm = BitmapUtil.decodeUri(cameraUri, this);
					addImage(pendingIndex, bm);
				}
				break;
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.plus_icon1: {
				showImageSourceDialog(this, 0);
			}
			break;
			case R.id.plus_icon2: {
				showImageSourceDialog(this, 1);
			}
			break;
			case R.id.plus_icon3: {
				showImageSourceDialog(this, 2);
			}
			break;
			case R.id.plus_icon4: {
				showImageSourceDialog(this, 3);
			}
			break;
			case R.id.plus_icon5: {
				showImageSourceDialog(this, 4);
			}
			break;
			case R.id.sharebuy_btn: {
				// The rating is truncated, so 0.5 stars becomes 0 and is rejected like no rating,
				// while 3.5 is sent as 3.
				rating = (int) ratingBar.getRating();
				comment = commentEdit.getText().toString();
				if (rating == 0) {
					UiUtils.showToast(getString(R.string.sharebuy_norate));
					break;
				}
				// An empty comment is rejected; a comment of only spaces still passes
				// TextUtils.isEmpty.
				if (TextUtils.isEmpty(comment)) {
					UiUtils.showToast(getString(R.string.sharebuy_nomessage));
					break;
				}
				submitShare(productId, rating, comment);
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentLayout(R.layout.activity_sharebuy_edit, true);
		setTitleText(R.string.text_share_product);
		product = (ShareProductModel) getIntent().getSerializableExtra("ShareProductModel");
		initViews();
	}

}
