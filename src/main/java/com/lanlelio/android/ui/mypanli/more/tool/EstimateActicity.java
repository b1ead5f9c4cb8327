/*
 * Collects a goods price, a weight and a destination country, asks the server for shipping
 * estimates and opens EstimateResultActivity with the answer. The country is chosen through
 * CountryListActivity with request code 1001 and is kept only as displayed text. startEstimate
 * later maps that text back to a ship country id by name through the cached list. onResponse acts
 * only on the "tools/estimates" tag and passes the parsed SendType list in a Bundle whose keys
 * EstimateResultActivity reads back. Two other links open help pages.
 */
package com.lanlelio.android.ui.mypanli.more.tool;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lanlelio.android.BaseActivity;
import com.lanlelio.android.R;
import com.lanlelio.android.network.ApiRequest;
import com.lanlelio.android.network.RequestManager;
import com.lanlelio.android.model.CountryInfo;
import com.lanlelio.android.model.SendType;
import com.lanlelio.android.util.JsonUtils;
import com.lanlelio.android.util.ListUtils;
import com.lanlelio.android.util.UiUtils;
import com.lanlelio.android.util.UserManager;
import com.lanlelio.android.util.task.CountryCacheTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EstimateActicity extends BaseActivity
        implements View.OnClickListener, RequestManager.ResponseListener
{
    private TextView countryView;
    private EditText priceInput;
    private EditText weightInput;
    private TextView costBottomView;
    private TextView productTableView;
    private Button startButton;
    private List<CountryInfo> countries;
    private RequestManager requestManager;
    /**
     * Set by startEstimate from the displayed country name; 0 means no cached country had that
     * name.
     */
    private int shipCountryId;
    /**
     * Input text captured when the start button is pressed and sent as request parameters.
     */
    private String price;
    private String weight;
    private ApiRequest request;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_cost, true);
        setTitleText(getString(R.string.estimate_title));
        // Responses arrive in onResponse because this activity is registered as the listener.
        this.requestManager = new RequestManager(this, this, getRequestTag());

        initViews();
    }

    private void initViews()
    {
        this.priceInput = ((EditText)findViewById(R.id.estimate_price));
        this.weightInput = ((EditText)findViewById(R.id.estimate_weight));
        this.countryView = ((TextView)findViewById(R.id.estimate_country));
        this.costBottomView = ((TextView)findViewById(R.id.cost_bottom));
        this.productTableView = ((TextView)findViewById(R.id.btn_producttable));
        this.startButton = ((Button)findViewById(R.id.btn_estimate_start));

        // Colours the cost_bottom text red from character 7 to its end.
        SpannableStringBuilder text = UiUtils.highlightText(getString(R.string.cost_bottom), getResources().getColor(R.color.default_red), 7, getString(R.string.cost_bottom).length());

        this.costBottomView.setText(text);

        this.countries = ((List)UserManager.getCache("CountryList", false));

        // The same list reference goes to CountryCacheTask on a background thread and stays in
        // countries for the name lookups.
        new Thread(new CountryCacheTask(this.countries)).start();

        bindClickListeners(this.countries);
    }

    private void bindClickListeners(List<CountryInfo> countries)
    {
        this.countryView.setOnClickListener(this);
        this.startButton.setOnClickListener(this);
        this.productTableView.setOnClickListener(this);
        this.costBottomView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        // Dispatches by view id. The start button goes on only when both price and weight are
        // non-empty; otherwise it shows the hint toast.
        switch (v.getId())
        {
            case R.id.estimate_country:
                startActivityForResult(new Intent(this, CountryListActivity.class), 1001);
                break;
            case R.id.btn_producttable:
                UiUtils.openWebPage((Context) this, getString(R.string.cost_product_table), "http://www.shop.example/help/mweight.html");
                break;
            case R.id.cost_bottom:
                UiUtils.openWebPage((Context) this, getString(R.string.cost_product_freight), "http://www.shop.example/Help/Postage.aspx");
                break;
            case R.id.btn_estimate_start:
                this.price = this.priceInput.getText().toString();
                this.weight = this.weightInput.getText().toString();

                if ((TextUtils.isEmpty(this.price)) || (TextUtils.isEmpty(this.weight)))
                    UiUtils.showToast(R.string.estimate_hint);
                else
                    startEstimate();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick leaves the previous country text unchanged.
        if ((requestCode == 1001) && (resultCode == RESULT_OK)) {
            // Both result paths in CountryListActivity put this extra, so it is present whenever
            // resultCode is RESULT_OK.
            CountryInfo countryInfo = (CountryInfo)data.getSerializableExtra("CountryInfo");

            // Only the name is kept; findShipCountryId finds the id again by this name.
            this.countryView.setText(countryInfo.getName());
        }
    }

    private void startEstimate() {
        this.shipCountryId = findShipCountryId(this.countryView.getText().toString());
        // If no country has been chosen yet, or the name is not in the cache, the lookup yields 0
        // and the same hint as for empty inputs is shown.
        if (this.shipCountryId == 0) {
            UiUtils.showToast(R.string.estimate_hint);
        } else {
            showLoading(this);

            Map<String, String> params = new HashMap<>();
            params.put("type", "1");
            params.put("shipCountryId", String.valueOf(this.shipCountryId));
            params.put("price", this.price);
            params.put("weight", this.weight);

            this.request = new ApiRequest("tools/estimates");
            this.request.setTag("tools/estimates");
            this.request.setParams(params);
            // Caching is off, so every press asks the server afresh.
            this.request.setCacheable(Boolean.valueOf(false));
            this.requestManager.send(this.request);
        }
    }

    /**
     * Exact, case-sensitive name match; the first country with that name wins.
     */
    public int findShipCountryId(String countryName) {
        for (CountryInfo temp : this.countries) {
            if (temp.getName().equals(countryName)) {
                return temp.getShipCountryId();
            }
        }

        return 0;
    }

    @Override
    public void onResponse(ApiRequest request)
    {
        // Requests with other tags are ignored. Loading is hidden before success is checked, so a
        // failed request still clears it.
        if (request.getTag().equals("tools/estimates"))
        {
            hideLoading();
            if (!request.isSuccess())
                return;

            ArrayList sendTypeList = (ArrayList)JsonUtils.fromJson(request.getResult(), new TypeToken<ArrayList<SendType>>() {
            }.getType());

            // When the list is empty nothing opens and the user stays on this screen.
            if (!ListUtils.isEmpty(sendTypeList)) {
                Bundle bundle = new Bundle();
                bundle.putString("CountryName", this.countryView.getText().toString());
                bundle.putString("Price", this.priceInput.getText().toString());
                bundle.putString("Weight", this.weightInput.getText().toString());
                // These four keys must match the ones read in EstimateResultActivity.readExtras.
                bundle.putSerializable("SendTypeInfoList", sendTypeList);

                Intent intent = new Intent(getBaseContext(), EstimateResultActivity.class);
                intent.putExtra("SendType", bundle);
                startActivity(intent);
            }
        }
    }
}
