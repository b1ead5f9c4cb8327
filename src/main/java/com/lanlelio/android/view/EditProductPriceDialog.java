/*
 * Shows a full-screen popup where the user types a new product price and, when a non-empty list of
 * reasons is supplied, picks a reason from a list. The constructor inflates the layout and wires
 * every view. Callers then register a listener with setOnEditPriceListener and show the popup with
 * showPop. On confirm, the typed text is parsed once for an UpdateProductPriceEvent posted on the
 * default EventBus, parsed again for the listener callback, and then the popup closes; cancel only
 * closes it.
 */
package com.lanlelio.android.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanlelio.android.R;
import com.lanlelio.android.mvp.evnetbus.UpdateProductPriceEvent;
import com.lanlelio.android.mvp.model.bean.responsebean.PriceReasonsResponse;
import com.lanlelio.android.mvp.ui.adapter.PriceReasonsAdapter;
import com.lanlelio.android.utils.EditTextInputFilter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class EditProductPriceDialog extends PopupWindow implements View.OnClickListener{
	View mMenuView;
	 Window window; 	 
	 private Context context;
	 /**
	  * Called on confirm without a null check, so setOnEditPriceListener must run before the user
	  * can tap confirm.
	  */
	 OnEditPriceListener onEditPriceListener;
	 EditText edPrice;  
	 RecyclerView mRecyclerView;
	private ArrayList<PriceReasonsResponse.ReasonModel> list=null;
	public interface OnEditPriceListener{
		 void onEditPrice(double price);
	 }
	@SuppressLint("InflateParams")
	@SuppressWarnings("deprecation")
	public EditProductPriceDialog(final Context context, ArrayList<PriceReasonsResponse.ReasonModel> list) {
		super();
		this.context=context;
		this.list=list;
		// The context is cast to Activity, so passing any other kind of Context throws
		// ClassCastException here.
		window=((Activity) context).getWindow();
		LayoutInflater inflater = (LayoutInflater) context
				    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView =inflater.inflate(R.layout.dialog_editproductprice, null);
		this.setContentView(mMenuView);
		// 设置背景
		this.setBackgroundDrawable(new BitmapDrawable());
		// 设置popupwindow的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置popupwindow的高
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置popwindow允许被获得焦点,就是说能点击其中的元素
		this.setFocusable(true);
		// 设置点击popwindow外的屏幕会被消失
		this.setOutsideTouchable(true);
		edPrice=(EditText) mMenuView.findViewById(R.id.dialog_editproductprice_ed);
		// setFilters replaces any filters the EditText already had, including a length limit
		// declared in the layout, with this single EditTextInputFilter.
		edPrice.setFilters(new InputFilter[] { new EditTextInputFilter(2) });
		final ImageView iv_clear =mMenuView.findViewById(R.id.dialog_editproductprice_iv_clear);
		edPrice.setTextColor(context.getResources().getColor(R.color.color_999_ccc));
		mRecyclerView= mMenuView.findViewById(R.id.dialog_editproductprice_recyclerview);
		// With a null or empty list, the RecyclerView gets no layout manager or adapter and shows
		// no reasons.
		if(list!=null&&list.size()>0){
			mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
			final  PriceReasonsAdapter priceReasonsAdapter=new PriceReasonsAdapter(list);
			mRecyclerView.setAdapter(priceReasonsAdapter);
			priceReasonsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
				@Override
				public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
					// A tap only marks that row as checked inside the adapter; the choice lives in
					// the adapter's state.
					priceReasonsAdapter.setPosChecked(position);
				}
			});
		}

		mMenuView.findViewById(R.id.dialog_editproductprice_tv_confirm).setOnClickListener(this);
		mMenuView.findViewById(R.id.dialog_editproductprice_tv_cancel).setOnClickListener(this);
		edPrice.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}
			@Override
			public void afterTextChanged(Editable s) {
				// Runs after every edit, so the clear icon appears as soon as there is text and
				// hides once all of it is deleted.
				if (!edPrice.getText().toString().isEmpty()) {
					iv_clear.setVisibility(View.VISIBLE);
				} else {
					iv_clear.setVisibility(View.GONE);
				}
			}
		});
		iv_clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Setting empty text also fires afterTextChanged, which would hide the icon
				// anyway; the explicit GONE gives the same result directly.
				edPrice.setText("");
				iv_clear.setVisibility(View.GONE);
			}
		});
	 }
	@Override
	public void onClick(View v) {
			switch (v.getId()) {
			case R.id.dialog_editproductprice_tv_confirm:
				// Empty text shows a toast and keeps the popup open. Other text is parsed with
				// Double.parseDouble, so "12.5" becomes 12.5.
				if (edPrice.getText().toString().isEmpty()) {
					Toast.makeText(context, "价格不能为空", Toast.LENGTH_SHORT).show();
					return;
				}
				EventBus.getDefault().post(new UpdateProductPriceEvent(Double.parseDouble(edPrice.getText().toString())));
				onEditPriceListener.onEditPrice(Double.parseDouble(edPrice.getText().toString()));
				// Dismiss comes after both notifications, so the event and the callback run while
				// the popup is still showing.
				dismiss();
				break;
			case R.id.dialog_editproductprice_tv_cancel:
				dismiss();
				break;
			default:
				break;
			} 
	 }
	public void setOnEditPriceListener(OnEditPriceListener onEditPriceListener) {
		this.onEditPriceListener = onEditPriceListener;
	}

	public void showPop(View rootview){
		// Centres the popup in the window that contains rootview, with no x or y offset.
		this.showAtLocation(rootview, Gravity.CENTER, 0, 0);
	}

}
