/*
 * Calls only the base activity's onCreate, adding no layout or behaviour of its own.
 */
package com.lanlelio.android.ui.mypanli.sign;

import android.os.Bundle;

import com.lanlelio.android.BaseActivity;

public class UserSignSuccessActivity extends BaseActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
	}
}
