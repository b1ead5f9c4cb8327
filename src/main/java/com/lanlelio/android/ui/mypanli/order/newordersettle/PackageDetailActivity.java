/*
 * Shows each package, or delivery, of one delivery solution together with its products. The
 * solution comes from the intent under Key_Delivery, which the delivery-way page puts there when a
 * solution's package area is tapped. initViews reads it, and showPackages inflates one card per
 * delivery with one row per product; a null solution leaves the page empty.
 */
package com.lanlelio.android.ui.mypanli.order.newordersettle;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.lanlelio.android.BaseActivity;
import com.lanlelio.android.R;
import com.lanlelio.android.model.Delivery;
import com.lanlelio.android.model.DeliverySolution;
import com.lanlelio.android.model.Product;
import com.lanlelio.android.util.ImageLoader;
import com.lanlelio.android.util.UiUtils;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 包装后单个包裹详情界面 
 *
 */
public class PackageDetailActivity extends BaseActivity{
	private LinearLayout packageLayout; 
	
	private DecimalFormat priceFormat;
	
	private void initViews(){
		priceFormat = new DecimalFormat(getString(R.string.decimal_format));	
		DeliverySolution delivery = (DeliverySolution) getIntent().getSerializableExtra("Key_Delivery");
		packageLayout = (LinearLayout) findViewById(R.id.layout_package);
		
		showPackages(delivery);
	}
	
	/**
	 * Adds cards in the order of the solution's deliveries; the first card has no top margin and
	 * later ones get 5dp.
	 */
	@SuppressLint({ "InflateParams", "NewApi" }) 
	private void showPackages(DeliverySolution sulution){
		LayoutInflater inflater = LayoutInflater.from(this);
		// This one LayoutParams is passed to every product row addView below, so each setMargins
		// call affects all rows that use it.
		final LayoutParams lp = new LayoutParams(
				LayoutParams.MATCH_PARENT, 
				LayoutParams.WRAP_CONTENT);
		int padding = UiUtils.dip2px(this, 5);
		
		if (sulution != null) {			
			List<Delivery> deliverys = sulution.getDeliveryInfo();
			for (Delivery delivery : deliverys) {
				int index = deliverys.indexOf(delivery);
				Product[] proinfos = delivery.getShipItems();
				
				View line_Rl = inflater.inflate(R.layout.layout_item_packagedetail, null);
				TextView topname = (TextView) line_Rl.findViewById(R.id.package_topname);
				TextView count = (TextView) line_Rl.findViewById(R.id.package_count);
				TextView topcount = (TextView) line_Rl.findViewById(R.id.package_topprice);
				TextView topweight = (TextView) line_Rl.findViewById(R.id.package_topweight);
				TextView topday = (TextView) line_Rl.findViewById(R.id.package_topdays);
				TextView weight = (TextView) line_Rl.findViewById(R.id.package_weight);
				String value = getString(R.string.package_detail_allweight);		
				// Above a weight of 1800 only the first five characters of the weight label are
				// shown, so that string must be at least five characters long.
				if (delivery.getWeight() <= 1800.0) {
					weight.setText(value);
				}else{
					weight.setText(value.substring(0,5));
				}
				LinearLayout productLayout = (LinearLayout) line_Rl.findViewById(R.id.layout_product);
				
				topname.setText(delivery.getDeliveryName());
				count.setText(String.valueOf(proinfos.length));
				// Same price sum as on the delivery-way page: ship price plus enter price.
				double price = delivery.getShipPrice() + delivery.getEnterPrice();
				topcount.setText(priceFormat.format(price));
				// The weight is truncated to whole units before it is formatted.
				int intWeght = (int)delivery.getWeight();
				topweight.setText(getString(R.string.package_detail_weight,UiUtils.formatWeight(intWeght)));
				topday.setText(getString(R.string.newway_days,delivery.getDeliveryDate()));
				int proSize = proinfos.length;
				for (int i = 0; i < proSize; i++) {
					Product prodinfo = proinfos[i];
					View item_Rl = inflater.inflate(R.layout.layout_item_packageproduct, null);
					ImageView image = (ImageView) item_Rl.findViewById(R.id.package_productimg);
					TextView nametype_show = (TextView) item_Rl.findViewById(R.id.package_productname);
					TextView amount_count = (TextView) item_Rl.findViewById(R.id.package_produtcprice);
					TextView weight_type = (TextView) item_Rl.findViewById(R.id.package_productcount);
					TextView amount_show = (TextView) item_Rl.findViewById(R.id.package_productattribute);
					TextView propid = (TextView) item_Rl.findViewById(R.id.package_productid);
					String url = prodinfo.getImage();
					// An empty image URL sets the default image directly instead of loading one.
					if (TextUtils.isEmpty(url)) {
						image.setImageResource(R.drawable.img_small_default);
					}else{
						ImageLoader.loadImage(image, prodinfo.getImage(), R.drawable.img_small_default,
								R.drawable.img_small_default, this);					
					}					
					nametype_show.setText(prodinfo.getProductName());
					amount_count.setText(prodinfo.getPriceStr());
					weight_type.setText(getString(R.string.amount, prodinfo.getCount()));
					String proid = prodinfo.getUserProductId();
					String id = getString(R.string.package_detail_productid, proid);
					// The first five characters of the product-id text are highlighted.
					SpannableStringBuilder builder = UiUtils.highlightText(id,getResources().getColor(R.color.defaultTabColor), 0, 5);
					propid.setText(builder);
					StringBuilder show = new StringBuilder();
					// The attribute line is the product weight, followed by " | " and a label for
					// each flag that is set; a product both forbidden and overweight gets weight |
					// forbidden | overweight.
					show.append(getString(R.string.package_detail_proweight,prodinfo.getWeight()));
					if (prodinfo.isIsForbidden()) {
						show.append(" | ").append(getString(R.string.package_detail_forbidden));
					}
					if (prodinfo.isIsHeavyOverweight()) {
						show.append(" | ").append(getString(R.string.package_detail_overweight));
					}
					amount_show.setText(show);
					
					// Every product row, the first in a card included, gets the same top padding.
					lp.setMargins(0, padding, 0, 0);
					productLayout.addView(item_Rl, lp);
				}
				LayoutParams packageLp = new LayoutParams(
						LayoutParams.MATCH_PARENT, 
						LayoutParams.WRAP_CONTENT);
				if (index != 0) {
					packageLp.setMargins(0, padding, 0, 0);
				}
				packageLayout.addView(line_Rl, packageLp);
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentLayout(R.layout.activity_packagedetail, true);
		setTitleText((CharSequence) getString(R.string.package_detail_title));
		
		initViews();
	}
}
