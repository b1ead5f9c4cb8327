/*
 * Shows the outcome of a recharge, chosen by an int result-code extra, and on failure helps the
 * user reach customer service. The failure view holds a tappable text that starts an email
 * containing the pay key from the intent, plus a back button that checks the phone's contacts for
 * the service number. If the number is missing, a confirm dialog offers to add a service contact.
 * Saving needs the contacts permissions; when they are not yet granted, the permission callback
 * saves the contact after the user answers. The back key, the dialog's confirm and the
 * found-number path all call UiUtils.openMainTab with index 4.
 */
package com.lanlelio.android.ui.mypanli.rmb;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanlelio.android.BaseActivity;
import com.lanlelio.android.R;
import com.lanlelio.android.util.DialogUtils;
import com.lanlelio.android.util.ListUtils;
import com.lanlelio.android.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class RechargeSuccessActivity extends BaseActivity{
	
	
	/**
	 * 返回码标识
	 */
	public static String RESULT_CODE_EXTRA = "RESULTCODE";
	
	/**
	 * Extra holding the payment key, which is put into the failure email's body text.
	 */
	public static String PAY_KEY_EXTRA = "payKey";
	
	/**
	 * 充值成功返回码为1
	 */
	public static int SUCCESS_CODE = 1;
	
	/**
	 * 充值失败返回码为0
	 */
	public static int FAILURE_CODE = 0;
	
	
	/**
	 * Both are set in onCreate before any button or permission callback can use them.
	 * serviceNotice becomes the note on the saved contact, and noticeText the toast shown when the
	 * contact already exists.
	 */
	private String noticeText,
	               serviceNotice;
	
	
	/**
	 * 添加客服联系信息
	 */
	private boolean saveServiceContact(String contactName,String mobileNumber,String emailStr,String noticeText) {
		//保存成功标识
		boolean saveSuccess = false;
		Uri rawContactUri = null;
		// One raw contact is created first, then name, phone, email and note rows are attached to
		// it. The method returns true only if no insert threw; on any exception the partly made
		// raw contact is removed, the user is told, and it returns false.
		try {
			//联系人值内容
			ContentValues values = new ContentValues();
			//首先向RawContacts.CONTENT_URI执行一个空值的插入，目的是获取系统返回的rawContactId
			rawContactUri = this.getContentResolver().insert(RawContacts.CONTENT_URI, values);
			// The ID of the new raw contact links every following data row to the same contact.
			long rawContactId = ContentUris.parseId(rawContactUri);
			//往data表入姓名数据
			if(contactName != "") {
				values.clear();
				values.put(Data.RAW_CONTACT_ID, rawContactId);
				values.put(Data.MIMETYPE, "vnd.android.cursor.item/name"); 
				values.put("data2", contactName);//联系人名字
				getContentResolver().insert(android.provider.ContactsContract.Data.CONTENT_URI, values);
			}
			//往data表入电话
			if(mobileNumber != "") {
				values.clear();
				values.put(Data.RAW_CONTACT_ID, rawContactId);
				values.put(Phone.MIMETYPE,Phone.CONTENT_ITEM_TYPE);    
				values.put(Phone.NUMBER, mobileNumber);//联系人电话
				values.put(Phone.TYPE, Phone.TYPE_WORK);  
				this.getContentResolver().insert(android.provider.ContactsContract.Data.CONTENT_URI, values);  
			}
			//往data表入Email数据
			if(emailStr != "") {
				values.clear();
				values.put(Data.RAW_CONTACT_ID, rawContactId);
				values.put(Email.MIMETYPE,Email.CONTENT_ITEM_TYPE);    
				values.put(Email.DATA,emailStr);  //联系人Email
				values.put(Email.TYPE, Email.TYPE_WORK);  
				this.getContentResolver().insert(android.provider.ContactsContract.Data.CONTENT_URI, values);  
			}
			//往data表入Notice数据
			if(noticeText != "") {
				values.clear();
				values.put(Data.RAW_CONTACT_ID, rawContactId);
				values.put(Data.MIMETYPE, "vnd.android.cursor.item/note"); 
				values.put(StructuredName.DISPLAY_NAME,noticeText);  //note
				getContentResolver().insert(android.provider.ContactsContract.Data.CONTENT_URI, values);
			}
			// Reached only if every insert above returned without throwing.
			saveSuccess = true;
		}catch(Exception e) {
			// Deleting the raw contact on failure keeps a partly built contact from remaining in
			// the address book.
			if(rawContactUri != null) {
				try {
					getContentResolver().delete(rawContactUri, null, null);
				} catch(Exception ignored) {
				}
			}
			UiUtils.showToast("联系人保存失败");
		}
		 
		 return saveSuccess;
		
	}
	
	/**
	 * 显示插入通讯录Dialog
	 */
	private void showContactDialog(){
		DialogUtils.showConfirmDialog(this, getString(R.string.input_error_title), 
							getString(R.string.input_error_msg), 
							getString(R.string.cancel), 
							getString(R.string.input_error_add), 
	         new DialogUtils.DialogListener() {
							@Override
							public void onCancleClick() {
							}

							@Override
							public void onConfirmClick() {
								//判断权限
								if ((ContextCompat.checkSelfPermission(RechargeSuccessActivity.this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) &&
							    	(ContextCompat.checkSelfPermission(RechargeSuccessActivity.this, Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED)) {
									// With both read and write contacts permissions granted, the
									// contact is saved at once; otherwise request code 1 asks for
									// them and onRequestPermissionsResult does the save.
									saveServiceContact("ShopMall 客服 (掉单处理)", "86-21-55501234", "service@shop.example", serviceNotice);
								} else {
							    	ActivityCompat.requestPermissions(RechargeSuccessActivity.this, new String[]{Manifest.permission.READ_CONTACTS,Manifest.permission.WRITE_CONTACTS}, 1);
								}
								
								// This runs right after saving or asking, without waiting for the
								// permission answer.
								UiUtils.openMainTab(RechargeSuccessActivity.this, 4);
				}
			 });
	}
	
	/**
	 * 获取联系人电话号码
	 */
	public List<String> getContactPhones() {
		
		//电话集合
		List<String> phoneList = new ArrayList<String>();
		// Without the contacts permission nothing can be read, so the list stays empty.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
			return phoneList;
		}
		
		// 得到ContentResolver对象
		ContentResolver cr = getContentResolver();

		// 取得电话本中开始一项的光标
		Cursor cursor = cr.query(Contacts.CONTENT_URI, null, null, null,"display_name COLLATE LOCALIZED ASC");
		
		// Contacts are read sorted by display name, then each contact's phone rows are queried by
		// its ID, because one contact can hold several numbers.
		while(cursor.moveToNext()) {
    	String contactId = cursor.getString(cursor.getColumnIndex(Contacts._ID));
    	// 一个人可能拥有多个电话号码，所以还需要在根据Contacts Phones表中获取其某个人的全部电话号码
		Cursor phones = getContentResolver().query(Phone.CONTENT_URI, null,Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);
		while(phones.moveToNext()) {
			// Each number is added to the flat result, so a contact with three numbers adds three
			// entries; each contact's phone cursor is closed before the next contact is read.
			List<String> phonesList = new ArrayList<String>();
			String phoneNumber = phones.getString(phones.getColumnIndex(Phone.NUMBER));
			phonesList.add(phoneNumber);
			phoneList.addAll(phonesList);
		}
		phones.close();
		}
		cursor.close();
		return phoneList;
	}
	
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        super.setContentLayout(R.layout.activity_rmb_recharge_success, true);
        
        LinearLayout successView = (LinearLayout) findViewById(R.id.recharge_success);
    	RelativeLayout failerView = (RelativeLayout) findViewById(R.id.recharge_faild);
        
        Intent intent = getIntent();
        noticeText = getString(R.string.input_error_notice);
        serviceNotice = "此邮箱用于联系客服之用, 支付/充值遇到掉单的情况时, 请尽快将交易号发送至此邮箱, 以便尽快为您处理。";
        getContactPhones();
        
        // Only SUCCESS_CODE shows the success view; every other value, including a missing extra,
        // shows the failure view.
        if(intent.getIntExtra(RESULT_CODE_EXTRA, 0) == SUCCESS_CODE) {
        	successView.setVisibility(View.VISIBLE);
        	failerView.setVisibility(View.GONE);
        	setTitleText(R.string.rmb_recharge_success_title);
        } else {
        	String payKey = intent.getStringExtra(PAY_KEY_EXTRA);
        	setTitleText(R.string.rmb_recharge_failed_title);
        	
        	successView.setVisibility(View.GONE);
        	failerView.setVisibility(View.VISIBLE);
        	TextView mailStr = (TextView) findViewById(R.id.recharge_failed_email);
        	
        	SpannableString spanContent = new SpannableString(getString(R.string.rmb_recharge_failed_email));
        	//mail
        	final Intent intentMail = new Intent(android.content.Intent.ACTION_SENDTO);
        	intentMail.setData(Uri.parse("mailto:service@shop.example"));
        	intentMail.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.rmb_recharge_failed_mail_title));
        	intentMail.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.rmb_recharge_failed_mail_content,payKey));
        	
        	int style = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
           	// The span runs from 0 to the full text length, so the whole text becomes one red
           	// link; LinkMovementMethod below makes it respond to taps.
           	int fset = getString(R.string.rmb_recharge_failed_email).length();
        	spanContent.setSpan(new URLSpanEmial("mailto:service@shop.example", intentMail), 0, fset, style);
        	spanContent.setSpan(new ForegroundColorSpan(getResources()
        			.getColor(R.color.default_red)), 0, fset,
        			Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        	mailStr.setText(spanContent);
        	mailStr.setMovementMethod(LinkMovementMethod.getInstance());
        	 
        	 Button backButton = (Button) findViewById(R.id.recharge_back_btn);
        	 backButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					// The contacts are read again on each tap; without the read permission the
					// list is empty and the dialog is shown.
					List<String> phonelist = getContactPhones();
					
					if(ListUtils.isEmpty(phonelist)) {

						showContactDialog();
					} else {
						if(!ListUtils.isEmpty(phonelist)){
							// A list that lacks this exact number string also leads to the dialog;
							// only an exact match shows the notice toast and goes to the main tab.
							if(!phonelist.contains("86-21-55501234")){

								showContactDialog();
							} else {
								UiUtils.showToast(noticeText);
								UiUtils.openMainTab(RechargeSuccessActivity.this, 4);
							}
						}
					}
				}
        	});
        }
		
    }
	
	 /**
     * 系统返回按钮监听事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here: it calls openMainTab and returns true, so the default
        // back handling does not run; other keys go to the superclass.
        boolean flag = false;
        //判断为返回事件
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	UiUtils.openMainTab(this, 4);
        	flag = true;
        } else {
        	flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }
    
    @Override  
	public void onRequestPermissionsResult(int requestCode, String[] permissions,  
	                                       int[] grantResults) {  
	    super.onRequestPermissionsResult(requestCode, permissions, grantResults);  
	    switch (requestCode) {  
	        case 1: {  
	            // Only the first result is checked, which belongs to READ_CONTACTS, the first
	            // permission asked for in showContactDialog; if it was refused, a toast says the
	            // permission is off.
	            if (grantResults.length > 0 && grantResults[0]==PackageManager.PERMISSION_GRANTED) {  
	            	
	            	saveServiceContact("ShopMall 客服 (掉单处理)", "86-21-55501234", "service@shop.example", serviceNotice);

	  
	            } else {  
	            	
	            	UiUtils.showToast("联系人权限未开启");  
	            }  
	            return;  
	        }  
	    }  
	}  

}
