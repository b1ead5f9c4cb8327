package com.lanlelio.android.ui.mypanli.coin;

import android.content.Context;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.lanlelio.android.R;
import com.lanlelio.android.model.IntegralRe;
import com.lanlelio.android.ui.mypanli.ItemListAdapter;
import com.lanlelio.android.ui.mypanli.RecordListFragment;
import com.lanlelio.android.util.DateUtils;

import java.lang.reflect.Type;
import java.util.List;

/** A tab of the panbi records ("User/IntegralRecords"); the screen hears when its records came. */
public class CoinEvents extends RecordListFragment<IntegralRe> {

    /** The screen of the coin tabs. */
    public interface CoinEventListener {
        void onDataLoaded();
    }

    public CoinEvents() {
        super("User/IntegralRecords", "List");
    }

    @Override
    protected ItemListAdapter<IntegralRe> createAdapter() {
        return new CoinAdapter(getActivity());
    }

    @Override
    protected Type listType() {
        return new TypeToken<List<IntegralRe>>() {
        }.getType();
    }

    @Override
    protected void onPageLoaded() {
        if (getActivity() instanceof CoinEventListener) {
            ((CoinEventListener) getActivity()).onDataLoaded();
        }
    }

    /** Panbi records on the current app's panbi row: where from, when (and till when), how many. */
    static class CoinAdapter extends ItemListAdapter<IntegralRe> {
        CoinAdapter(Context context) {
            super(context, R.layout.item_my_panbi);
        }

        @Override
        protected void bind(View row, IntegralRe record, int position) {
            setText(row, R.id.item_my_panbi_tv_title, record.getSource());
            setText(row, R.id.item_my_panbi_tv_date, DateUtils.formatDateTime(record.getEditTime())
                    + "  (" + record.getExpireDescribe() + ")");
            setText(row, R.id.item_my_panbi_tv_panbi, (record.isType() ? "+" : "-") + record.getScoreStr());
        }
    }
}
