/*
 * Lets the user create or edit a delivery address and save it to the server, optionally making it
 * the default and binding an email first. onCreate reads any address passed in the intent, finds
 * the views, asks the server for the default address id and fills the form; onResume fetches the
 * user's profile each time to show and lock an existing email. Saving runs through validateInput,
 * which copies the form into address, and then either sends the add-or-update request directly or,
 * when the stored user has no email, first checks and sets the typed email. Every reply is routed
 * by tag in onResponse, and the shared params map and the address field carry state between these
 * steps.
 */
package com.lanlelio.android.ui.mypanli.order.newordersettle;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lanlelio.android.BaseActivity;
import com.lanlelio.android.R;
import com.lanlelio.android.network.ApiRequest;
import com.lanlelio.android.network.RequestManager;
import com.lanlelio.android.model.CountryInfo;
import com.lanlelio.android.model.DeliveyAddress;
import com.lanlelio.android.model.DeliveyAddressResponse;
import com.lanlelio.android.model.PayModel;
import com.lanlelio.android.model.UserInfo;
import com.lanlelio.android.ui.mypanli.more.NewAddressListActivity;
import com.lanlelio.android.ui.mypanli.more.tool.CountryListActivity;
import com.lanlelio.android.util.JsonUtils;
import com.lanlelio.android.util.UiUtils;
import com.lanlelio.android.util.UserManager;
import com.lanlelio.android.util.task.CountryCacheTask;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建/编辑收货地址页
 */
public class NewAddressInfoActivity extends BaseActivity implements TextWatcher,
        View.OnClickListener, RequestManager.ResponseListener {

    private EditText consigneeEdit;  //收件人
    private EditText addressEdit;//地址
    private EditText cityEdit;//城市
    private EditText zipEdit;//邮编
    private EditText phoneEdit;//电话
    private TextView countryText;//国家
    private ImageView countryFlag;//国家所对应的国旗
    private EditText emailEdit;//邮箱
    private CheckBox defaultCheck;//是否为默认地址

    /**
     * Starts as the address passed in under KEY_DELIVERYADDRESS, or null for a new one;
     * validateInput creates it when null and overwrites its fields from the form.
     */
    private DeliveyAddress address;//当前编辑的地址
    /**
     * Read from the CountryList cache; getShipCountryId searches it by name.
     */
    private List<CountryInfo> countries;//国家集合

    private RequestManager requestManager;//请求管理类
    private ApiRequest request;//请求对象
    /**
     * One map reused by every request built from it, except the user-info request, which builds
     * its own; keys put by an earlier request, such as the email ones, are still present when the
     * address is later submitted.
     */
    private Map<String, String> params;//向服务器发送的参数

    private String sourceTag; //来源标记
    /**
     * Stays 0 until the User/deliveryAddress reply sets it; while it is 0, a checked default box
     * does not trigger setting the default after a save.
     */
    private int defaultAddressId = 0; //默认地址的ID
    /**
     * Id returned by the add-or-update reply and passed back to the caller under Data.
     */
    private int addressId = 0;  //地址的ID

    /**
     * Set only from the User/UserInfos reply; the email-set success path writes the new email into
     * it and saves it.
     */
    private UserInfo userInfo; //用户信息
    private String userEmail; //用户的邮箱
    /**
     * Read from the PAY_MODEL extra once the email is set; when present, payment starts before the
     * address is submitted.
     */
    private PayModel payModel;

    /**
     *
     * 更新国家
     *
     * @param response
     */
    private void updateCountry(Intent response) {
        // The country picked in CountryListActivity comes back as a serializable extra under
        // CountryInfo.
        CountryInfo info = (CountryInfo) response
                .getSerializableExtra("CountryInfo");
        countryText.setText(info.getName());
        // The same colour setEditText applies when an existing address fills in the country.
        countryText.setTextColor(0xff333333);
        showFlag(info);
    }

    /**
     * Finds the flag by comparing the country code with each key of the flag map; for example, a
     * name starting with 中国 has its code forced to CN, so it matches the CN entry. With no
     * matching key, the flag view is left as it was.
     */
    private void showFlag(CountryInfo info) {
        Iterator<Entry<String, Integer>> iter = UiUtils.getCountryFlags()
                .entrySet().iterator();
        while (iter.hasNext()) {
            Entry<String, Integer> entry = iter.next();
            if(info.getName().startsWith("中国")) {
                info.setCode("CN");
            }
            if (entry.getKey().equals(info.getCode())) {
                countryFlag.setVisibility(View.VISIBLE);
                countryFlag.setImageResource(entry.getValue());
            }
        }
    }

    /**
     * Same lookup as the CountryInfo overload, but it reads the name and code stored on the edited
     * address and forces that stored code to CN for names starting with 中国.
     */
    private void showFlag(DeliveyAddress info) {
        Iterator<Entry<String, Integer>> iter = UiUtils.getCountryFlags()
                .entrySet().iterator();
        while (iter.hasNext()) {
            Entry<String, Integer> entry = iter.next();
            if(info.getCountry().startsWith("中国")) {
                info.setCountryCode("CN");
            }
            if (entry.getKey().equals(info.getCountryCode())) {
                countryFlag.setVisibility(View.VISIBLE);
                countryFlag.setImageResource(entry.getValue());
            }
        }
    }

    /**
     * Asks for the user's addresses; onResponse takes only the default address id from the reply,
     * for the default checkbox.
     */
    private void requestDefaultDeliveryAddress() {
        ApiRequest defaultRequest = new ApiRequest("User/deliveryAddress");
        defaultRequest.setTag("User/deliveryAddress");
        defaultRequest.setNeedLogin(true);
        requestManager.send(defaultRequest);
    }

    private void initView() {
        // Countries are loaded first, so getShipCountryId has a list when a save validates the
        // form.
        loadCountries();
        setRightButton(getString(R.string.orderinfo_save),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Checks the locally stored user, not the userInfo field: with an email on
                        // record the address is sent directly; otherwise the typed email is
                        // checked and bound first.
                        if(UserManager.getUserInfo().getEmail()!=null){
                            submitAddress();
                        }else{
                            checkEmailAndSubmit();
                        }

                    }
                }, R.color.default_red);
        // The views must be found here before setEditText reads and wires them; onCreate calls the
        // two in that order.
        consigneeEdit = (EditText) findViewById(R.id.orderinfo_name);
        addressEdit = (EditText) findViewById(R.id.orderinfo_address);
        cityEdit = (EditText) findViewById(R.id.orderinfo_city);
        zipEdit = (EditText) findViewById(R.id.orderinfo_zip);
        phoneEdit = (EditText) findViewById(R.id.orderinfo_num);
        emailEdit = (EditText) findViewById(R.id.orderinfo_email);
        countryText = (TextView) findViewById(R.id.orderinfo_country);
        countryFlag = (ImageView) findViewById(R.id.orderinfo_img);
        defaultCheck = (CheckBox) findViewById(R.id.check_default);

    }

    /**
     * The text is filled before the watchers are added, so prefilling an existing address does not
     * run the filters.
     */
    private void setEditText() {
        if (address != null) {
            consigneeEdit.setText(address.getConsignee());
            cityEdit.setText(address.getCity());
            addressEdit.setText(address.getAddress());
            zipEdit.setText(address.getZip());
            phoneEdit.setText(address.getTelephone());
            countryText.setText(address.getCountry());
            countryText.setTextColor(0xff333333);
            showFlag(address);
        }
        // 来源为ArrivedLanlelioFragment时，默认勾选且不可更改
        if ("ArrivedLanlelioFragment".equals(sourceTag)) {
            defaultCheck.setChecked(true);
            defaultCheck.setClickable(false);
        }
        // Tapping the country text opens the country picker through onClick.
        countryText.setOnClickListener(this);
        // The activity itself watches the zip field; its own onTextChanged filters that text.
        zipEdit.addTextChangedListener(this);
        cityEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Filters the whole text on each change, and when filtering changed it, replaces
                // the text and moves the cursor to the end. setText runs this callback again, and
                // the equality check lets that nested call stop once filtering leaves the text
                // unchanged.
                String ctemp = cityEdit.getText().toString();
                String tem = UiUtils.filterText(ctemp.toString());
                if (!ctemp.equals(tem)) {
                    cityEdit.setText(tem);
                    cityEdit.setSelection(tem.length());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Same filtering as the city field.
        phoneEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                String ctemp = phoneEdit.getText().toString();
                String tem = UiUtils.filterText(ctemp.toString());
                if (!ctemp.equals(tem)) {
                    phoneEdit.setText(tem);
                    phoneEdit.setSelection(tem.length());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Same filtering for the email field.
        emailEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                String ctemp = emailEdit.getText().toString();
                String tem = UiUtils.filterText(ctemp.toString());
                if (!ctemp.equals(tem)) {
                    emailEdit.setText(tem);
                    emailEdit.setSelection(tem.length());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 加载国家
     */
    private void loadCountries() {
        // The cache returns a plain object that is cast to the country list.
        countries = (List<CountryInfo>) UserManager.getCache("CountryList", false);
        //加载国家的缓存
        new Thread(new CountryCacheTask(countries)).start();
    }

    private DeliveyAddress getAddress() {
        return address;
    }

    /**
     * 提交地址
     */
    private void submitAddress() {
        // validateInput both checks the form and copies it into address, so address is read only
        // after it returns true.
        if (validateInput()) {
            //获取地址
            address = getAddress();
            //设置信息
            params.put("ID", String.valueOf(address.getId()));
            // ID and DAddtime are not in the form, so they keep the passed-in address's values;
            // for a new address, validateInput has set DAddtime to an empty string.
            params.put("Consignee", address.getConsignee());
            params.put("Zip", address.getZip());
            params.put("Telephone", address.getTelephone());
            params.put("Country", address.getCountry());
            params.put("City", address.getCity());
            params.put("Address", address.getAddress());
            params.put("DAddtime", address.getDAddtime());
            // The ship country id is looked up by name, and is 0 when no cached country has that
            // name.
            params.put("NCountryID", String.valueOf(address.getNCountryID()));
            // A fresh request replaces the field on each save; its reply is handled in onResponse
            // under this tag.
            request = new ApiRequest("User/AddOrUpdateDeliveryAddress");
            request.setTag("User/AddOrUpdateDeliveryAddress");
            request.setParams(params);
            request.setNeedLogin(true);
            requestManager.send(request);
        } else {
            UiUtils.showToast(R.string.orderinfo_null);
        }

    }

    /**
     * 校验输入
     *
     * @return true 表示校验成功
     */
    private boolean validateInput() {
        // Passes only when all six edit fields are non-empty and the country text no longer equals
        // the orderinfo_select string.
        boolean result = true;
        if (!TextUtils.isEmpty(consigneeEdit.getText()) && !TextUtils.isEmpty(cityEdit.getText())
                && !TextUtils.isEmpty(addressEdit.getText()) && !TextUtils.isEmpty(zipEdit.getText())
                && !TextUtils.isEmpty(phoneEdit.getText()) && !TextUtils.isEmpty(emailEdit.getText())
                && !countryText.getText().toString().equals(getString(R.string.orderinfo_select))) {
            if (address == null) {
                // A new address is created here when none was passed in, so callers can read
                // address after a true result.
                address = new DeliveyAddress();
            }
            // The email field is checked for emptiness but is not copied into the address.
            address.setConsignee(consigneeEdit.getText().toString());
            address.setCountry(countryText.getText().toString());
            address.setNCountryID(getShipCountryId(countryText.getText().toString()));
            address.setCity(cityEdit.getText().toString());
            address.setAddress(addressEdit.getText().toString());
            address.setZip(zipEdit.getText().toString());
            address.setTelephone(phoneEdit.getText().toString());
            // Turns a null or empty add time into an empty string, so the DAddtime param is not
            // null.
            if (TextUtils.isEmpty(address.getDAddtime())) {
                address.setDAddtime("");
            }
        } else {
            result = false;
            UiUtils.showToast(R.string.orderinfo_null);
        }

        return result;
    }

    /**
     * Used when the stored user has no email. Once the form passes and the email is well formed,
     * the server checks it, and the reply chain in onResponse sets it and then submits the
     * address.
     */
    private void checkEmailAndSubmit() {
        if (!validateInput()) {
            UiUtils.showToast(R.string.orderinfo_null);
            return;
        }
        if (UiUtils.isEmail(emailEdit.getText().toString())) {
            // Goes into the shared params map, so this key is also sent with later requests built
            // from it.
            params.put("usernameoremail", emailEdit.getText().toString());
            request = new ApiRequest("User/CheckUserNameOrEmail");
            request.setTag("User/CheckUserNameOrEmail");
            request.setParams(params);
            request.setNeedLogin(true);
            requestManager.send(request);
        } else {
            UiUtils.showToast(R.string.orderinfo_emailinvaild);
        }

    }

    /**
     * Called only after the server reports the email as free (code 0).
     */
    private void setUserEmail() {
        params.put("email", emailEdit.getText().toString());
        request = new ApiRequest("User/SetUserEmail");
        request.setTag("User/SetUserEmail");
        request.setParams(params);
        request.setNeedLogin(true);
        requestManager.send(request);
    }

    /**
     * Builds its own params map, so nothing from the shared one goes into this request; it runs on
     * every onResume.
     */
    private void requestUserInfo() {
        ApiRequest userInfoRequest = new ApiRequest("User/UserInfos");
        Map<String, String> params = new HashMap<String, String>();
        params.put("userInfo", "true");
        userInfoRequest.setParams(params);
        userInfoRequest.setTag("User/UserInfos");
        userInfoRequest.setNeedLogin(true);
        requestManager.send(userInfoRequest);
    }

    @Override
    public void onResponse(ApiRequest request) {
        // Every reply comes here and is routed by the tag set when its request was built.
        String action = request.getTag();
        if (action.equals("User/AddOrUpdateDeliveryAddress")) {
            if (request.isSuccess()) {
                // The reply body is the saved address's id as a JSON integer.
                addressId = (Integer) JsonUtils.fromJson(
                        request.getResult(), new TypeToken<Integer>() {
                        }.getType());
                // The default is set only when the box is checked, the default id is known and
                // non-zero, and this address differs from it; e.g. with default 12, saving 15 sets
                // 15, while saving 12 does nothing.
                if (defaultCheck.isChecked() && defaultAddressId != 0&& defaultAddressId!=addressId) {
                    UiUtils.setDefaultAddress(requestManager, addressId);
                }
                // Returns the saved id to the caller and closes right away, without waiting for
                // the set-default reply.
                Intent data = new Intent(this, NewAddressListActivity.class);
                data.putExtra("Data", addressId);
                setResult(RESULT_OK, data);
                finish();
            } else {
                UiUtils.showToast(R.string.orderinfo_fail);
            }
        } else if (action.equals("User/CheckUserNameOrEmail")) {
            // Code 0 means the email is free and is bound next, 1 means it is taken, and 99 is an
            // unknown error; any other code is ignored.
            switch (request.getStatus().getCode()) {
                case 0:
                    setUserEmail();
                    break;
                case 1:
                    UiUtils.showToast(R.string.orderinfo_emailused);
                    break;
                case 99:
                    UiUtils.showToast(R.string.unknowErr);
                    break;

            }
        } else if (action.equals("User/SetUserEmail")) {
            // Code 1 is success, 2 means the user already has an email, and 99 is an unknown
            // error; other codes do nothing.
            switch (request.getStatus().getCode()) {
                case 99:
                    UiUtils.showToast(R.string.unknowErr);
                    break;
                case 2:
                    UiUtils.showToast(R.string.orderinfo_haveemail);
                    break;

                case 1:
                    UiUtils.showToast(R.string.orderinfo_emailsuccess);
                    // Stores the new email locally, so the next tap on save takes the direct path.
                    userInfo.setEmail(emailEdit.getText().toString());
                    UserManager.saveUser(userInfo);

                    // With a PAY_MODEL extra, payment starts, the address is submitted and the
                    // activity closes at once; otherwise the activity stays open until the
                    // add-or-update reply finishes it.
                    if ((payModel = (PayModel) this.getIntent().getSerializableExtra("PAY_MODEL")) != null) {
                        UiUtils.startPay(payModel, this);
                        submitAddress();
                        finish();
                    } else {
                        submitAddress();
                    }
                    break;


            }
        } else if (action.equals("User/UserInfos")) {
            if (request.isSuccess()) {
                try {
                    // The profile is the JSON string under the userInfo key of the result; a
                    // malformed body is only logged.
                    userInfo = (UserInfo) JsonUtils.fromJson(new JSONObject(request.getResult())
                            .getString("userInfo"), new TypeToken<UserInfo>() {
                    }.getType());
                    userEmail = userInfo.getEmail();
                    // An email on record is shown in red, the lock icon appears and the field can
                    // no longer take focus, so it cannot be typed into.
                    if (userEmail != null) {
                        emailEdit.setText(userEmail);
                        emailEdit.setTextColor(getResources().getColor(R.color.default_red));
                        findViewById(R.id.img_lock).setVisibility(View.VISIBLE);
                        emailEdit.setFocusable(false);
                        emailEdit.setFocusableInTouchMode(false);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        } else if ("User/SetDefaultShipAddress".equals(action) && request.isSuccess()) {
            // The reply body is a JSON boolean; only true shows the success toast and closes the
            // activity.
            Boolean res = (Boolean) JsonUtils.fromJson(request.getResult(),
                    new TypeToken<Boolean>() {
                    }.getType());
            if (res) {
                UiUtils.showToast("设置默认成功");
                finish();
            }
        } else if ("User/deliveryAddress".equals(action) && request.isSuccess()) {
            // Only the default id is used from the address list reply.
            hideLoading();
            DeliveyAddressResponse addressResponse = (DeliveyAddressResponse) JsonUtils.fromJson(request.getResult(),
                    new TypeToken<DeliveyAddressResponse>() {
                    }.getType());
            defaultAddressId = addressResponse.getDefaultDeliveryAddressId();
            // Editing the address that is already the default leaves the box checked and locked,
            // the same as for ArrivedLanlelioFragment.
            if (address != null && address.getId() == defaultAddressId) {
                defaultCheck.setChecked(true);
                defaultCheck.setClickable(false);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * Linear search by exact name; returns 0 when no cached country has that name.
     */
    public int getShipCountryId(String name) {
        for (CountryInfo info : countries) {
            if (info.getName().equals(name)) {
                return info.getShipCountryId();
            }
        }
        return 0;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Same filter as the city, phone and email watchers, applied to the zip field; s is
        // ignored and the text is re-read from the view.
        String ctemp = zipEdit.getText().toString();
        String tem = UiUtils.filterText(ctemp.toString());

        if (!ctemp.equals(tem)) {
            zipEdit.setText(tem);
            zipEdit.setSelection(tem.length());
        }
    }

    /**
     * 活动结束的回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A child activity may return no intent, so data is checked before its extras are read.
        if (null != data) {
            String resultTag = data.getStringExtra("ResultTag");
            // Request 1011 with a ResultTag of User/AddOrUpdateDeliveryAddress submits the form
            // again.
            if (resultCode == RESULT_OK
                    && requestCode == 1011
                    && "User/AddOrUpdateDeliveryAddress".equals(resultTag)) {
                submitAddress();
            }
            // Request 1001 is the country picker started in onClick.
            if (resultCode == RESULT_OK
                    && requestCode == 1001) {
                updateCountry(data);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the country text registers this listener, so any click here opens the country
        // picker.
        Intent intent = new Intent(this, CountryListActivity.class);
        startActivityForResult(intent,
                1001);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up the views.
        setContentLayout(R.layout.activity_new_addressinfo, true);
        setTitleText(getString(R.string.new_addressinfo_title));
        // A null extra means a new address is being created.
        address = (DeliveyAddress) getIntent().getSerializableExtra("KEY_DELIVERYADDRESS");
        sourceTag = this.getIntent().getStringExtra("tag");
        // This activity receives every reply through onResponse.
        requestManager = new RequestManager(this, this, getRequestTag());
        params = new HashMap<String, String>();
        // initView finds the views before setEditText uses them, and the default-address request
        // is sent before the form is filled.
        initView();
        requestDefaultDeliveryAddress();
        setEditText();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // User info is fetched on every resume, so the email field reflects the latest profile.
        requestUserInfo();
    }
}
