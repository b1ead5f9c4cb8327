/*
 * Shows a country list with flags, grouped under sticky headers by initial, with a side letter bar
 * and a search box. init binds the views and starts getCountryData, which fetches the list for the
 * current culture and passes it to setData. setData rebuilds cities, the letters index, the
 * adapter and the header decoration. Typing filters cities by name or pinyin, re-sorts the result
 * and re-indexes letters, so side-bar jumps follow the shown rows. The title bar switch toggles
 * culture and reloads, and a failed reload restores the shown culture. Tapping a country name
 * returns its id, name and culture as the activity result.
 */
package com.lanlelio.android.mvp.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.quicksidebar.QuickSideBarTipsView;
import com.bigkoo.quicksidebar.QuickSideBarView;
import com.bigkoo.quicksidebar.listener.OnQuickSideBarTouchListener;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.hazz.kotlinmvp.glide.GlideApp;
import com.lanlelio.android.R;
import com.lanlelio.android.mvp.base.MvcActivity;
import com.lanlelio.android.net.RetrofitManager;
import com.lanlelio.android.rx.RxSubscribe;
import com.lanlelio.android.rx.SchedulersCompat;
import com.lanlelio.android.side.City;
import com.lanlelio.android.side.CityListAdapter;
import com.lanlelio.android.side.PinyinComparator;
import com.lanlelio.android.side.PinyinUtils;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class NewChooseCountryActivity extends MvcActivity implements OnQuickSideBarTouchListener {

    private ImageView ivBack;
    private TextView tvRightText;
    private ImageView ivRightIcon;
    EditText edKey;
    RecyclerView recyclerView;
    QuickSideBarView quickSideBarView;
    QuickSideBarTipsView quickSideBarTipsView;
    CityListWithHeadersAdapter adapter;//主adapter
    /**
     * Each initial maps to the index of its first item in the shown list. Later items with the same
     * initial are skipped by the containsKey check.
     */
    HashMap<String, Integer> letters = new HashMap<>();//存储首字母和该item的位置
    private StickyRecyclerHeadersDecoration headersDecor;
    /**
     * Full list from the last successful load; filterData always searches within it rather than
     * within the currently shown rows.
     */
    LinkedList<City.CityItem> cities = new LinkedList<>();
    /**
     * Culture wanted by the user: a value of 1 shows the switch as 简体中文 and any other value as
     * English, and onClick toggles it.
     */
    int culture=1;
    // The culture the shown list was last loaded in.
    private int loadedCulture=1;

    /**
     * Binds the views, sets up the list and its adapter, and starts the first load for the initial
     * culture.
     */
    private void init() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvRightText = (TextView) findViewById(R.id.tv_right_text);
        ivRightIcon = (ImageView) findViewById(R.id.iv_right_icon);

        edKey = (EditText) findViewById(R.id.edt_key);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        quickSideBarView = (QuickSideBarView) findViewById(R.id.quickSideBarView);
        quickSideBarTipsView = (QuickSideBarTipsView) findViewById(R.id.quickSideBarTipsView);
        // The extra defaults to 0 when absent, so only an explicit -1 hides the language switch.
        if (-1==getIntent().getIntExtra("type",0)){
            tvRightText.setVisibility(View.GONE);
            ivRightIcon.setVisibility(View.GONE);
        }
        quickSideBarView.setOnQuickSideBarTouchListener(this);
        LinearLayoutManager manager=new LinearLayoutManager(this, RecyclerView.VERTICAL,false);
        recyclerView.setLayoutManager(manager);
        adapter = new CityListWithHeadersAdapter();
        recyclerView.setAdapter(adapter);

        // The adapter is already attached here, so setData can fill it whenever the response
        // arrives.
        getCountryData();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_side;
    }

    @Override
    public void addListener() {
        super.addListener();
        ivBack.setOnClickListener(this);
        tvRightText.setOnClickListener(this);
        ivRightIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(@Nullable View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_right_icon:
            case R.id.tv_right_text:
                // Toggle: 1 becomes 2, and any other value becomes 1.
                if (culture==1){
                    culture=2;
                }else {
                    culture=1;
                }
                // The switch label changes at once, before the load finishes; error() puts it back
                // if this load fails.
                showCulture();
                getCountryData();
                break;
        }
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        init();
        // Each keystroke refilters using the whole current text, not just the changed part.
        edKey.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                filterData(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /** Shows the current culture's name and flag on the title bar's language switch. */
    private void showCulture() {
        if (culture == 1) {
            tvRightText.setText("简体中文");
            ivRightIcon.setImageResource(R.mipmap.icon_lang_cn);
        } else {
            tvRightText.setText("English");
            ivRightIcon.setImageResource(R.mipmap.icon_lang_en);
        }
    }

    /** Maps each initial to the index of its first item in items; later items with it are skipped. */
    private void indexLetters(List<City.CityItem> items) {
        // Example: initials A, A, B give A→0 and B→2; a key already present from an earlier call
        // is kept, so callers clear letters first.
        int index = 0;
        for (City.CityItem data : items) {
            if (!letters.containsKey(data.getInitial())) {
                letters.put(data.getInitial(), index);
            }
            index++;
        }
    }

    public void getCountryData() {
        // Captures the culture this request is for, since culture can be toggled again before the
        // response comes back.
        final int requested = culture;
        RetrofitManager.getService()
                .getCountryList(culture)
                .compose(SchedulersCompat.<City>commonTransformerA())
                .subscribe(new RxSubscribe<City>() {
                    @Override
                    public void call(City result) {
                       // Responses are applied in the order they arrive, so the last one to arrive
                       // decides both the list and loadedCulture.
                       loadedCulture = requested;
                       setData(result);
                    }

                    // A failed load leaves the current list as it was and restores its culture.
                    @Override
                    public void error(@NotNull Throwable e) {
                        // Reverts only when this request is still the wanted culture and differs
                        // from what is shown. Example: shown 1, toggle to 2, the load fails, and
                        // culture goes back to 1. If the user has toggled again meanwhile, culture
                        // is left alone.
                        if (requested == culture && requested != loadedCulture) {
                            culture = loadedCulture;
                            showCulture();
                        }
                    }
                });
    }

    /**
     * Clears everything before checking the response, so a null city or a null list leaves an
     * empty screen rather than the old rows.
     */
    private void setData(City city) {
        cities.clear();
        letters.clear();
        adapter.clear();
        // The old decoration is removed first so only one header decoration is attached at a time.
        if (null != headersDecor) {
            recyclerView.removeItemDecoration(headersDecor);
        }
        recyclerView.removeAllViews();
        if (city!=null&&city.getList() != null) {
            cities.addAll(city.getList());
            // Letters are indexed against cities in server order, which is the order the adapter
            // receives them in.
            indexLetters(cities);
            // The side bar gets the server's initial list, not the keys of letters, so it can show
            // a letter that has no row.
            quickSideBarView.setLetters(city.getInitialList());
            adapter.addAll(cities);
            headersDecor = new StickyRecyclerHeadersDecoration(adapter);
            recyclerView.addItemDecoration(headersDecor);
        }

    }

    @Override
    public void onLetterChanged(String letter, int position, float y) {
        // The tip shows at the touch height for any letter, but scrolling happens only for letters
        // with a shown row.
        quickSideBarTipsView.setText(letter, position, y);
        //有此key则获取位置并滚动到该位置
        if (letters.containsKey(letter)) {
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(letters.get(letter), 0);
        }
    }

    @Override
    public void onLetterTouching(boolean touching) {
        // The tip bubble is visible only while the side bar is being touched.
        quickSideBarTipsView.setVisibility(touching ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Rows and sticky headers bind from the same items, so a row's header always shows the initial
     * of that row's item.
     */
    private class CityListWithHeadersAdapter extends CityListAdapter<RecyclerView.ViewHolder> implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

        /*recyclerView的onCreate,onBind以及stickyHeader的OnCreate.onBind*/
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
            TextView textView = holder.itemView.findViewById(R.id.item_tv);
            textView.setText(getItem(position).getName());
            ImageView iv = holder.itemView.findViewById(R.id.item_img);
            iv.setVisibility(View.VISIBLE);
            GlideApp.with(NewChooseCountryActivity.this).load(getItem(position).getNationalFlag())
                    .apply(new RequestOptions().placeholder(R.drawable.pic_hot_defauit))
                    .transition(new DrawableTransitionOptions().crossFade())
                    .into(iv);
            // Only the name text is clickable; the result puts the id as a string under COUNTRYID,
            // the name under COUNTRY_ID and the current culture under culture.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("COUNTRYID",getItem(position).getCountryId()+"");
                    intent.putExtra("COUNTRY_ID", getItem(position).getName());
                    intent.putExtra("culture",culture);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }

        @Override
        public long getHeaderId(int position) {
            /*粘性头部的确认标识 这里有个坑如果string类型的就会重复显示sticky 这里直接用第一个字母为标识 他的item也只显示以官方的*/
            return getItem(position).getInitial().charAt(0);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateHeaderViewHolder(@NonNull ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_header, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindHeaderViewHolder(@NonNull RecyclerView.ViewHolder viewholder, int position) {
            // Casts the header layout's root, so view_header must have a TextView at its root.
            TextView textView = (TextView) viewholder.itemView;
            textView.setText(getItem(position).getInitial());
        }
    }

    /**
     * Keeps items whose upper-cased name contains the upper-cased key, or whose upper-cased pinyin
     * starts with it; e.g. the key "an" keeps "France". It then sorts them and rebuilds letters,
     * so side-bar jumps land on filtered positions.
     */
    private void filterData(String filterStr) {
        LinkedList<City.CityItem> filterDateList = new LinkedList<City.CityItem>();
        if (TextUtils.isEmpty(filterStr)) {
            // With an empty key the shown list is cities itself, not a copy, so the sort below
            // reorders cities in place.
            filterDateList = cities;
        } else {
            filterDateList.clear();
            for (City.CityItem mCityData : cities) {
                String cityName = mCityData.getName();
                //按名称关键字或拼音前缀搜索
                if ((0 <= (cityName.toUpperCase().indexOf(filterStr.toString().toUpperCase())))
                        || PinyinUtils.getPingYin(cityName).toUpperCase().startsWith(filterStr.toUpperCase())) {
                    filterDateList.add(mCityData);
                }
            }
        }
        Collections.sort(filterDateList, new PinyinComparator());
        letters.clear();
        indexLetters(filterDateList);
        // The header decoration is not rebuilt here; headers follow the new items through
        // getHeaderId.
        adapter.clear();
        adapter.addAll(filterDateList);
    }
}
