/*
 * Builds a row of three centred text cells and keeps the count in pickedNum. A click on the plus
 * cell adds one. Any other clicked cell (the minus one) subtracts one, never going below 1, and
 * the middle cell is rewritten after each click.
 */
package com.lanlelio.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlelio.android.util.UiUtils;

/**
 * A count picker in a row: "-", the count, "+". The count starts at 1 and does not go below 1.
 */
public class CustomHorizontlaNumPicker extends LinearLayout implements View.OnClickListener {
	private final TextView minusButton;
	private final TextView plusButton;
	private final TextView numText;
	private int pickedNum = 1;

	public CustomHorizontlaNumPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		minusButton = addCell("-");
		numText = addCell(String.valueOf(pickedNum));
		plusButton = addCell("+");
		minusButton.setOnClickListener(this);
		plusButton.setOnClickListener(this);
	}

	private TextView addCell(String text) {
		TextView cell = new TextView(getContext());
		int padding = UiUtils.dip2px(getContext(), 8);
		cell.setPadding(padding, 0, padding, 0);
		cell.setGravity(Gravity.CENTER);
		cell.setText(text);
		addView(cell);
		return cell;
	}

	@Override
	public void onClick(View v) {
		// Only the plus and minus cells carry this listener, so anything that is not plus counts
		// as minus; from 1, minus gives max(1, 0) = 1.
		pickedNum = v == plusButton ? pickedNum + 1 : Math.max(1, pickedNum - 1);
		numText.setText(String.valueOf(pickedNum));
	}

	public int getPickedNum() {
		return pickedNum;
	}
}
