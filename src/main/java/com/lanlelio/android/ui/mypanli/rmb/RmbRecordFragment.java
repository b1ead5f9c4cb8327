/*
 * Plugs account records into the shared record list by giving it the endpoint and the "list" key,
 * the row adapter, the Gson list type and the tap action.
 */
package com.lanlelio.android.ui.mypanli.rmb;

import com.google.gson.reflect.TypeToken;
import com.lanlelio.android.model.AccountInOut;
import com.lanlelio.android.ui.mypanli.ItemListAdapter;
import com.lanlelio.android.ui.mypanli.RecordListFragment;
import com.lanlelio.android.util.UiUtils;

import java.lang.reflect.Type;
import java.util.List;

/** A tab of the account records ("User/AccountRecords"); a tapped record opens its detail. */
public class RmbRecordFragment extends RecordListFragment<AccountInOut> {

    public RmbRecordFragment() {
        super("User/AccountRecords", "list");
    }

    @Override
    protected ItemListAdapter<AccountInOut> createAdapter() {
        return new RmbRecordAdapter(getActivity());
    }

    @Override
    protected Type listType() {
        // An anonymous TypeToken subclass keeps the generic List<AccountInOut> at runtime, which
        // Gson needs to build typed elements.
        return new TypeToken<List<AccountInOut>>() {
        }.getType();
    }

    @Override
    protected void onRecordClick(AccountInOut record) {
        // Opens the record's detail with null as the third argument.
        UiUtils.startAccountRecordDetail(getActivity(), record, null);
    }
}
