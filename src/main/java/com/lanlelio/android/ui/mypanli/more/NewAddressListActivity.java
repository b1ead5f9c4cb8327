/*
 * Shows the user's delivery addresses from the User/deliveryAddress call and fills in each one's
 * ship-country id and country code from the cached country list. It then lists them with the
 * default address first. loadAddresses, onResponse, applyCountryInfo, refreshAdapter and
 * sortDefaultFirst run in that order and share the addresses list and defaultAddressId. A long
 * press opens an edit/delete dialog: an edit comes back through onActivityResult and reloads, and
 * a delete waits for the server, then makes the first remaining address the default. In picking
 * mode a tap, or Back once an address is selected, hands that address to the caller as RESULT_OK.
 */
package com.lanlelio.android.ui.mypanli.more;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lanlelio.android.AppState;
import com.lanlelio.android.BaseActivity;
import com.lanlelio.android.R;
import com.lanlelio.android.network.ApiRequest;
import com.lanlelio.android.network.RequestManager;
import com.lanlelio.android.model.CountryInfo;
import com.lanlelio.android.model.DeliveyAddress;
import com.lanlelio.android.model.DeliveyAddressResponse;
import com.lanlelio.android.ui.mypanli.order.newordersettle.NewAddressInfoActivity;
import com.lanlelio.android.ui.mypanli.order.newordersettle.NewOrderWayActivity;
import com.lanlelio.android.util.JsonUtils;
import com.lanlelio.android.util.ListUtils;
import com.lanlelio.android.util.UiUtils;
import com.lanlelio.android.util.UserManager;
import com.lanlelio.android.util.task.CountryCacheTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Lists the user's delivery addresses with the default first. Opened from MyLanlelioMoreActivity it
 * only manages addresses; from anywhere else a tap also picks one and returns it as the result.
 */
public class NewAddressListActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, RequestManager.ResponseListener {
    /**
     * Replaced by each list response and reordered in place by sortDefaultFirst, so after a
     * refresh its indexes match the adapter rows; the delete response removes an entry by that
     * index.
     */
    private ArrayList<DeliveyAddress> addresses;
    /**
     * Read from the CountryList cache in loadCountries; when null or empty, no country code or
     * ship-country id is set on any address here.
     */
    private ArrayList<CountryInfo> countries;

    /**
     * Address handed back on Back. getView sets it to the row matching AppState.currentAddressId,
     * and onResponse sets it to a just-edited address; the last assignment wins, and while it is
     * null Back behaves normally.
     */
    private DeliveyAddress selectedAddress;
    /**
     * Server's default address id, 0 until the first list response; it decides the sort order and
     * which row shows the default tag.
     */
    private int defaultAddressId = 0;
    /**
     * Position of the row being deleted, kept from deleteAddress until the delete response uses it
     * as an index into addresses.
     */
    private int deletingPosition;
    /**
     * Id returned by the editor for request 1002; nonzero only until the next list response
     * consumes it.
     */
    private int editedAddressId = 0;
    /**
     * Scratch lists reused by sortDefaultFirst; they are cleared at the start of each sort.
     */
    private ArrayList<DeliveyAddress> otherAddresses = new ArrayList<DeliveyAddress>();
    private ArrayList<DeliveyAddress> defaultAddresses = new ArrayList<DeliveyAddress>();

    private ListView addressListView;
    private RequestManager requestManager;
    private AddressAdapter addressAdapter;
    private String sourceTag;

    /**
     * Holds its own copy of the rows. clearItems and addItems both notify the list, and addItems
     * ignores a null or empty list, so the view stays empty after a clear.
     */
    class AddressAdapter extends ArrayAdapter<DeliveyAddress> {
        Context context;
        
        public AddressAdapter(Context context){
            super(context, 0);
            this.context = context;
        }

        public void clearItems() {
            this.clear();
            notifyDataSetChanged();
        }

        public void addItems(List<DeliveyAddress> addressList) {
            if (!ListUtils.isEmpty(addressList)) {
                this.addAll(addressList);
                notifyDataSetChanged();
            }
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(NewAddressListActivity.this).inflate(R.layout.adapter_item_newaddresslist, null);
                viewHolder.checkIcon = (ImageView) convertView.findViewById(R.id.adapter_newaddress_check);
                viewHolder.name = (TextView) convertView.findViewById(R.id.adapter_newaddress_name);
                viewHolder.detail = (TextView) convertView.findViewById(R.id.adapter_newaddress_detail);
                viewHolder.postCode = (TextView) convertView.findViewById(R.id.adapter_newaddress_post);
                viewHolder.countryFlag = (ImageView) convertView.findViewById(R.id.adapter_newaddress_countryimg);
                viewHolder.country = (TextView) convertView.findViewById(R.id.adapter_newaddress_country);
                viewHolder.defaultTag = (TextView) convertView.findViewById(R.id.adapter_newaddress_isdefault);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            DeliveyAddress address = getItem(position);
            viewHolder.name.setText(new StringBuilder().append(address.getConsignee()).append(" , ").append(address.getTelephone()));
            viewHolder.detail.setText(address.getAddress());
            viewHolder.postCode.setText(new StringBuilder().append(address.getCity()).append(" | ").append(address.getZip()));
            viewHolder.country.setText(address.getCountry() + " | ");
            // The flag is looked up per row from the country name; see setCountryFlag for the
            // no-match case.
            setCountryFlag(viewHolder.countryFlag, address.getCountry());

            // The check mark is shown only in picking mode; from MyLanlelioMoreActivity it keeps its
            // layout default.
            if (!"MyLanlelioMoreActivity".equals(sourceTag)) {
                if (AppState.currentAddressId == address.getId()) {
                    viewHolder.checkIcon.setVisibility(View.VISIBLE);
                    viewHolder.checkIcon.setClickable(false);
                    selectedAddress = address;
                } else {
                    // INVISIBLE keeps the icon's space, so rows with and without the check mark
                    // stay aligned.
                    viewHolder.checkIcon.setVisibility(View.INVISIBLE);
                }
            }
            
            // Rows are recycled, so the tag must be hidden explicitly on non-default rows; GONE
            // also removes its space.
            if (address.getId() == defaultAddressId) {
                viewHolder.defaultTag.setVisibility(View.VISIBLE);
            } else {
                viewHolder.defaultTag.setVisibility(View.GONE);
            }
            
            return convertView;
        }

        class ViewHolder {
            ImageView checkIcon;
            TextView name;
            TextView detail;
            TextView postCode;
            ImageView countryFlag;
            TextView country;
            TextView defaultTag;
        }
    }

    /**
     * Maps the country name to a code through the countries list, then sets the image of the flag
     * entry whose key equals that code. If no key matches, no image is set and the view keeps
     * whatever it showed before.
     */
    private void setCountryFlag(ImageView countryFlag, String country) {
        Map<String, Integer> countryFlags = UiUtils.getCountryFlags();
        Iterator<String> iterator = countryFlags.keySet().iterator();
        String code;
        while (iterator.hasNext()) {
            code = iterator.next();
            String countryCode = UiUtils.getCountryCode(country, countries);
            if (countryCode.equals(code)) {
                countryFlag.setImageResource(countryFlags.get(code));
            }
        }
    }

    /**
     * Copies the code of the country whose name equals the address's country. With no cached
     * countries the address is left unchanged. It runs on the long-pressed address before that
     * same object is put in the editor intent.
     */
    private void fillCountryCode(DeliveyAddress address) {
        String country = address.getCountry();
        if (!ListUtils.isEmpty(countries)) {
            for (CountryInfo countryInfo : countries) {
                String name = countryInfo.getName();
                if (country.equals(name)) {
                    address.setCountryCode(countryInfo.getCode());
                }
            }
        }
    }

    /**
     * Callbacks for the two dialog actions; the dialog dismisses itself after calling either one.
     */
    public interface AddressActionListener {
        void onEdit();

        void onDelete();
    }

    @SuppressLint("InflateParams")
    private void showActionDialog(final AddressActionListener listener) {
        View dialogView = LayoutInflater.from(NewAddressListActivity.this).inflate(R.layout.layout_dialog_addresslist, null);
        final Dialog dialog = new Dialog(NewAddressListActivity.this, R.style.dialog_style);
        dialog.setContentView(dialogView);
        TextView changeTxt = (TextView) dialogView.findViewById(R.id.dialog_address_change);
        TextView deleteTxt = (TextView) dialogView.findViewById(R.id.dialog_address_delete);
        TextView cancelTxt = (TextView) dialogView.findViewById(R.id.dialog_address_cancel);
        changeTxt.setText(getString(R.string.new_addresslist_edit));
        deleteTxt.setText(getString(R.string.shoppingcart_delete));
        cancelTxt.setText(getString(R.string.cancel));
        changeTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onEdit();
                }
                dialog.dismiss();
            }
        });
        deleteTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDelete();
                }
                dialog.dismiss();
            }
        });
        cancelTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Sends the delete for addressId and stores position for the response handler. With an empty
     * address list no request is sent.
     */
    private void deleteAddress(final int addressId, int position) {
        showLoading(NewAddressListActivity.this);
        if (!ListUtils.isEmpty(addresses)) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("addressId", String.valueOf(addressId));
            ApiRequest request = new ApiRequest("User/DeleteDeliveryAddress");
            request.setTag("User/DeleteDeliveryAddress");
            request.setParams(map);
            request.setNeedLogin(true);

            // The row leaves the local list only once the server confirms; the success branch then
            // rebuilds the adapter from what remains.
            deletingPosition = position;
            requestManager.send(request);
        }
    }

    /**
     * A tap is wired up only in picking mode. The long-press dialog and the add button work in
     * both modes.
     */
    private void initList() {
        // Colour 0 is fully transparent, so pressed rows show no highlight.
        addressListView.setSelector(new ColorDrawable(0));
        if (!"MyLanlelioMoreActivity".equals(sourceTag)) {
            addressListView.setOnItemClickListener(this);
            setTitleText((CharSequence) getString(R.string.new_addresslist_title));
        } else {
            setTitleText((CharSequence) getString(R.string.more_user_address));
        }
        addressListView.setOnItemLongClickListener(this);
        setRightButton(getString(R.string.new_addresslist_add), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null address opens the editor for a new entry, under this screen's request
                // tag.
                UiUtils.showAddressEditor(NewAddressListActivity.this, getRequestTag(), null);
            }
        }, R.color.default_red);
    }

    /**
     * Reads the cached country list synchronously, then passes that same list to CountryCacheTask
     * on a new background thread.
     */
    private void loadCountries() {
        countries = (ArrayList<CountryInfo>) UserManager.getCache("CountryList", false);
        new Thread(new CountryCacheTask(countries)).start();
    }

    /**
     * Called from onResume and after editor results; the answer arrives in onResponse under the
     * User/deliveryAddress tag.
     */
    private void loadAddresses() {
        showLoading(NewAddressListActivity.this);
        ApiRequest request = new ApiRequest("User/deliveryAddress");
        request.setTag("User/deliveryAddress");
        request.setNeedLogin(true);
        requestManager.send(request);
    }

    /**
     * For each address, copies the ship-country id and code from the country whose name equals the
     * address's country, then refreshes. With no addresses the adapter is not touched, and the
     * list stays as it was.
     */
    private void applyCountryInfo() {
        if (!ListUtils.isEmpty(addresses)) {
            for (DeliveyAddress address : addresses) {
                String country = address.getCountry();
                if (!ListUtils.isEmpty(countries)) {
                    for (CountryInfo countryInfo : countries) {
                        String name = countryInfo.getName();
                        if (country.equals(name)) {
                            address.setNCountryID(countryInfo.getShipCountryId());
                            address.setCountryCode(countryInfo.getCode());
                        }
                    }
                }
            }
            refreshAdapter();
        }
    }

    /**
     * Creates the adapter once, empties it, reattaches it to the list view, and then refills it in
     * default-first order.
     */
    private void refreshAdapter() {
        if (addressAdapter == null) {
            addressAdapter = new AddressAdapter(NewAddressListActivity.this);
        }
        addressAdapter.clearItems();
        addressListView.setAdapter(addressAdapter);
        addressAdapter.addItems(sortDefaultFirst());
    }

    /**
     * Reorders addresses in place and returns that same list. For example, ids [5, 8, 3] with
     * default 8 become [8, 5, 3], and the others keep their relative order.
     */
    private ArrayList<DeliveyAddress> sortDefaultFirst() {
        otherAddresses.clear();
        defaultAddresses.clear();
        for (DeliveyAddress address : addresses) {
            if (address.getId() == defaultAddressId) {
                defaultAddresses.add(0, address);
            } else {
                otherAddresses.add(address);
            }
        }
        addresses.clear();
        addresses.addAll(defaultAddresses);
        addresses.addAll(otherAddresses);
        return addresses;
    }

    @Override
    public void onResponse(ApiRequest request) {
        hideLoading();
        String apiName = request.getTag();
        int codeTag = request.getStatus().getCode();

        if ("User/deliveryAddress".equals(apiName) && codeTag == 1) {
            hideLoading();
            String addressRsponse = request.getResult();
            DeliveyAddressResponse addressResponse = (DeliveyAddressResponse) JsonUtils.fromJson(addressRsponse,
                    new TypeToken<DeliveyAddressResponse>() {
                    }.getType());
            addresses = addressResponse.getDeliveryAddressList();
            defaultAddressId = addressResponse.getDefaultDeliveryAddressId();
            // The edited data arrives only with this reload, so the edited address is matched by
            // id here and becomes the Back result. The id is then reset so later reloads do not
            // repeat this.
            if (editedAddressId != 0) {
                for (DeliveyAddress address : addresses) {
                    if (editedAddressId == address.getId()) {
                        selectedAddress = address;
                    }
                }
                editedAddressId = 0;
            }
            applyCountryInfo();

        } else if ("User/DeleteDeliveryAddress".equals(apiName)) {
            switch (codeTag) {
                case 1:
                    hideLoading();
                    UiUtils.showToast(R.string.address_delete_success);
                    // The index refers to the default-first order that refreshAdapter left in
                    // addresses, which is the order the long-pressed row came from.
                    addresses.remove(deletingPosition);
                    refreshAdapter();
                    if (!ListUtils.isEmpty(addresses)) {
                        // The first remaining address becomes the server default, whether or not
                        // the deleted one was the default.
                        UiUtils.setDefaultAddress(requestManager,addresses.get(0).getId());
                    }
                    break;
                // Statuses 2 and 99 only show a toast and the row stays; other codes are ignored.
                case 2:
                    UiUtils.showToast(R.string.address_delete_faild);
                    break;
                case 99:
                    UiUtils.showToast(R.string.unknowErr);
                    break;
            }
        } else if ("User/SetDefaultShipAddress".equals(apiName) && codeTag == 1) {
            String jsonStr = request.getResult();
            boolean rsp = (boolean) JsonUtils.fromJson(jsonStr, new TypeToken<Boolean>(){}.getType());
            if(rsp){
                // A chained assignment sets both this screen's default and the app-wide current
                // address to the first address, so the refresh moves the check mark and default
                // tag to it.
                AppState.currentAddressId = defaultAddressId = addresses.get(0).getId();
                refreshAdapter();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String requestTag = data != null ? data.getStringExtra("ResultTag") : null;
        if (resultCode == RESULT_OK && requestCode == 1011 && "User/deliveryAddress".equals(requestTag)) {
            loadAddresses();
        }
        if (resultCode == RESULT_OK && requestCode == 1002) {
            editedAddressId = data.getIntExtra("Data", 0);
            loadAddresses();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_addresslist, true);
        sourceTag = getIntent().getStringExtra("tag");
        requestManager = new RequestManager(this, this, this.getRequestTag());
        addressListView = (ListView) findViewById(R.id.address_list);
        loadCountries();
        initList();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DeliveyAddress selectedAddress = (DeliveyAddress) parent.getItemAtPosition(position);
        AppState.currentAddressId = selectedAddress.getId();
        addressAdapter.notifyDataSetChanged();
        Intent data = new Intent(NewAddressListActivity.this, NewOrderWayActivity.class);
        data.putExtra("DeliveryAddress", selectedAddress);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        final DeliveyAddress address = (DeliveyAddress) parent.getItemAtPosition(position);
        fillCountryCode(address);
        showActionDialog(new AddressActionListener() {
            @Override
            public void onEdit() {
                Intent intent = new Intent(NewAddressListActivity.this, NewAddressInfoActivity.class);
                intent.putExtra("KEY_DELIVERYADDRESS", address);
                startActivityForResult(intent, 1002);
            }

            @Override
            public void onDelete() {
                deleteAddress(address.getId(), position);
            }
        });
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (selectedAddress != null) {
                AppState.currentAddressId = selectedAddress.getId();
                addressAdapter.notifyDataSetChanged();
                Intent data = new Intent(NewAddressListActivity.this, NewOrderWayActivity.class);
                data.putExtra("DeliveryAddress", selectedAddress);
                setResult(RESULT_OK, data);
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadAddresses();
    }
}
