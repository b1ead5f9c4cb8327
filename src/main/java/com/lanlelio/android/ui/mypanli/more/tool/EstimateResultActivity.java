/*
 * Shows the estimates returned for one country, price and weight as a stack of inflated rows, one
 * per SendType. onCreate must run readExtras, bindViews and buildResultRows in that order. The
 * header texts have to be built before bindViews sets them, and resultContainer has to be bound
 * before rows are added. buildResultRows copies each SendType into fields that addResultRow then
 * reads, so those fields only ever hold the row being built.
 */
package com.lanlelio.android.ui.mypanli.more.tool;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlelio.android.BaseActivity;
import com.lanlelio.android.R;
import com.lanlelio.android.model.SendType;
import com.lanlelio.android.util.ListJoinUtils;
import com.lanlelio.android.util.UiUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class EstimateResultActivity extends BaseActivity
{
    private TextView countryView;
    private TextView priceView;
    private TextView weightView;
    private LinearLayout resultContainer;

    private SpannableStringBuilder priceText;
    private SpannableStringBuilder weightText;

    private String countryName;
    private String deliveryName;
    private String priceInput;
    /**
     * Working values for one row, overwritten for each SendType before addResultRow reads them.
     */
    private double shipPrice;
    private double entryPrice;
    private double servicePrice;
    private double sumPrice;
    private ArrayList<SendType> sendTypes;

    private int itemMargin;
    private DecimalFormat formatter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_estimateresult, true);
        setTitleText(getString(R.string.setting_estimate_title));

        // The pattern comes from a string resource and formats every money amount in the rows.
        this.formatter = new DecimalFormat(getString(R.string.decimal_format));

        readExtras();

        bindViews();

        buildResultRows();
    }

    private void bindViews() {
        this.countryView = ((TextView)findViewById(R.id.title_country));
        this.weightView = ((TextView)findViewById(R.id.title_weight));
        this.priceView = ((TextView)findViewById(R.id.title_price));
        this.resultContainer = ((LinearLayout)findViewById(R.id.estimateresult_listlayout));

        this.countryView.setText(this.countryName);
        this.weightView.setText(this.weightText);
        this.priceView.setText(this.priceText);
    }

    private void readExtras() {
        Bundle sendTypeBundle = getIntent().getBundleExtra("SendType");
        this.countryName = sendTypeBundle.getString("CountryName");
        this.priceInput = sendTypeBundle.getString("Price");
        String weightInput = sendTypeBundle.getString("Weight");
        this.sendTypes = ((ArrayList)sendTypeBundle.getSerializable("SendTypeInfoList"));

        // Highlights the first weightInput.length() + 1 characters of the formatted weight line;
        // the price line below is highlighted from index 2 to its end.
        this.weightText = UiUtils.highlightText(String.format(getString(R.string.estimateresult_weight), new Object[] { weightInput }), getResources().getColor(R.color.default_red), 0, weightInput.length() + 1);
        String priceFullText = String.format(getString(R.string.estimateresult_price), new Object[] { this.priceInput });
        this.priceText = UiUtils.highlightText(priceFullText, getResources().getColor(R.color.default_red), 2, priceFullText.length());
    }

    private void buildResultRows() {
        // Ten density-independent pixels converted to pixels, e.g. 20 px at density 2.0, truncated
        // by the int cast.
        this.itemMargin = ((int)(10.0F * getResources().getDisplayMetrics().density));

        for (SendType temp : this.sendTypes) {
            this.deliveryName = temp.getDeliveryName();
            this.sumPrice = temp.getSumPrice();
            this.shipPrice = temp.getShipPrice();
            this.entryPrice = temp.getEntryPrice();
            // Service fee is whatever remains of the total after entry, shipping and goods price
            this.servicePrice = (this.sumPrice - this.entryPrice - this.shipPrice - Double.parseDouble(this.priceInput));
            this.servicePrice = ListJoinUtils.round(this.servicePrice);
            addResultRow();
        }
    }

    private void addResultRow()
    {
        // Inflated without a parent, so the layout root's params are not applied; the params built
        // below supply full width and the top margin.
        View view = LayoutInflater.from(this).inflate(R.layout.item_estimaterelt, null);

        TextView deliveryNameView = (TextView)view.findViewById(R.id.costresult_deliveryname);
        TextView shiingPriceView = (TextView)view.findViewById(R.id.costresult_shipprice);
        TextView serviceView = (TextView)view.findViewById(R.id.costresult_serviceprice);
        TextView entryView = (TextView)view.findViewById(R.id.costresult_entryprice);
        TextView sumPriceView = (TextView)view.findViewById(R.id.costresult_sumprice);

        deliveryNameView.setText(this.deliveryName);
        shiingPriceView.setText(this.formatter.format(this.shipPrice));
        serviceView.setText(this.formatter.format(this.servicePrice));
        entryView.setText(this.formatter.format(this.entryPrice));
        sumPriceView.setText(this.formatter.format(this.sumPrice));

        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        itemParams.setMargins(0, this.itemMargin, 0, 0);

        this.resultContainer.addView(view, itemParams);
    }
}
