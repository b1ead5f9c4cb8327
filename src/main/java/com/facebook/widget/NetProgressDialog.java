/*
 * Shows a modal progress dialog with no title, centred on screen, built from a fixed layout that
 * holds an animated image and a message text. Both constructors run createDialog, and the back key
 * and outside touches cannot dismiss it.
 */
package com.facebook.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.android.R;

public class NetProgressDialog extends Dialog {
	public NetProgressDialog(Context context) {
		this(context, R.style.dialog_style);
	}
	
	public NetProgressDialog(Context context, int theme) {
		super(context, theme);
		createDialog();
	}
	
	public void createDialog() {
		// This must run before setContentView, because the platform rejects a window feature
		// request once content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_popuptwindow_process);  
		Window win = getWindow();
		LayoutParams params = win.getAttributes();
		params.gravity = Gravity.CENTER;
		setCanceledOnTouchOutside(false);
		setCancelable(false);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// This runs on every focus change, both gaining and losing focus. The cast requires the
		// layout to give this image an AnimationDrawable background.
		AnimationDrawable animationDrawable = 
			(AnimationDrawable) ((ImageView) findViewById(R.id.dialog_process_image)).getBackground();
		animationDrawable.start();
	}
	
	public void setMessage(String msg) {
		TextView txtMsg = ((TextView) findViewById(R.id.dialog_process_msg));
		if (null != txtMsg) {
			txtMsg.setText(msg);
		}
	}
}
