package com.lanlelio.android.ui.mypanli.ship;

import android.graphics.drawable.Drawable;
import android.text.Html;

/** The warning pictures of a product name: each img src is a drawable resource id, drawn at its own size. */
class ProductImageGetter implements Html.ImageGetter {
	private final ShipDetailActivity screen;

	ProductImageGetter(ShipDetailActivity screen) {
		this.screen = screen;
	}

	@Override
	public Drawable getDrawable(String source) {
		Drawable drawable = screen.getResources().getDrawable(Integer.parseInt(source));
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		return drawable;
	}
}
