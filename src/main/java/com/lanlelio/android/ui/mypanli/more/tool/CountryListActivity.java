/*
 * Shows a country picker built from the cached country list and hands the chosen CountryInfo back
 * to the caller. onCreate loads the list first, and then initViews picks out the common countries.
 * It adds a "usual" header and one tappable header row per common country, and only after that the
 * "all" header and the adapter, so the list reads: usual header, common rows, all header, full
 * list. A tap on a common header row or on a list row puts that country in the result intent and
 * finishes. The side bar scrolls to the first country whose pinyin starts with the touched letter.
 */
package com.lanlelio.android.ui.mypanli.more.tool;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanlelio.android.BaseActivity;
import com.lanlelio.android.R;
import com.lanlelio.android.model.CountryInfo;
import com.lanlelio.android.ui.widget.CountrySideBar;
import com.lanlelio.android.util.ListUtils;
import com.lanlelio.android.util.UserManager;
import com.lanlelio.android.util.task.CountryCacheTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick a country and returns it as the "CountryInfo" extra with result code
 * RESULT_OK. Common countries appear as tappable header rows above the full list.
 */
public class CountryListActivity
  extends BaseActivity
  implements AdapterView.OnItemClickListener, CountrySideBar.OnTouchingLetterChangedListener
{
  /**
   * Countries whose isCommon() is true, kept in the full list's order; HeaderClickListener indexes
   * into this list.
   */
  private List<CountryInfo> commonCountries;
  /**
   * Full list from the user cache; its indexes match the adapter positions and the list item ids.
   */
  private List<CountryInfo> countries;
  private CountryAdapter adapter;
  private ListView countryListView;
  private TextView letterView;
  private CountrySideBar sideBar;
  private Handler handler = new Handler();
  /**
   * Posted on the main-thread handler so the letter overlay hides one second after the last letter
   * change.
   */
  private Runnable hideLetterTask = new Runnable()
  {
    @Override
    public void run()
    {
      CountryListActivity.this.letterView.setVisibility(View.GONE);
    }
  };


  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentLayout(R.layout.activity_countrylist, true);
    setTitleText(getString(R.string.country_title));

    loadCountries();
    initViews();
  }

  private void initViews()
  {
    this.countryListView = ((ListView)findViewById(R.id.country_listview));
    this.countryListView.setTextFilterEnabled(true);

    this.letterView = ((TextView)findViewById(R.id.country_letter));
    this.sideBar = ((CountrySideBar)findViewById(R.id.country_sidebar));

    // With no cached countries the screen closes at once without a result, and no headers or
    // adapter are set up.
    if (ListUtils.isEmpty(this.countries)) {
      finish();
      return;
    } else {
      this.commonCountries = new ArrayList<>();
      for (int i = 0; i < this.countries.size(); i++) {
        if (this.countries.get(i).isCommon()) {
          this.commonCountries.add(this.countries.get(i));
        }
      }
    }
    // Headers must be added before setAdapter, because older ListView versions reject
    // addHeaderView afterwards. The call order also fixes the header sequence: usual header,
    // common rows, then the all header.
    addCommonHeaders();
    setupAdapter();
  }

  private void setupAdapter()
  {
    this.adapter = new CountryAdapter(this, this.countries);

    TextView headerAll = createTextView(26, getString(R.string.country_all));
    // An opaque light grey marks section headers.
    headerAll.setBackgroundColor(Color.LTGRAY);
    // Section headers swallow touches so they cannot be selected
    headerAll.setOnTouchListener(new View.OnTouchListener()
    {
      @Override
      @SuppressLint({"ClickableViewAccessibility"})
      public boolean onTouch(View v, MotionEvent event)
      {
        return true;
      }
    });
    this.countryListView.addHeaderView(headerAll);
    this.countryListView.setAdapter(this.adapter);
    this.countryListView.setOnItemClickListener(this);

    this.sideBar.setOnTouchingLetterChangedListener(this);
  }

  private void addCommonHeaders()
  {
    TextView headerUsual = createTextView(26, getString(R.string.country_usually));
    headerUsual.setBackgroundColor(Color.LTGRAY);
    headerUsual.setOnTouchListener(new View.OnTouchListener()
    {
      @Override
      @SuppressLint({"ClickableViewAccessibility"})
      public boolean onTouch(View v, MotionEvent event)
      {
        return true;
      }
    });
    this.countryListView.addHeaderView(headerUsual);
    if (!ListUtils.isEmpty(this.commonCountries))
      for (int i = 0; i < this.commonCountries.size(); i++) {
        TextView commonView = createTextView(18, this.commonCountries.get(i).getName());

        this.countryListView.addHeaderView(commonView);
        // Each common row carries its own index in commonCountries, because header rows are
        // handled by this listener and not by onItemClick.
        commonView.setOnClickListener(new HeaderClickListener(i));
      }
  }

  private TextView createTextView(int size, CharSequence text)
  {
    TextView textView = new TextView(this);
    textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
    textView.setText(text);
    // Padding is in pixels, while setTextSize(int) uses scaled sp units.
    textView.setPadding(4, 4, 0, 4);
    textView.setTextSize(size);
    return textView;
  }

  private void loadCountries()
  {
    this.countries = ((List)UserManager.getCache("CountryList", false));

    // The same list reference is handed to CountryCacheTask on a background thread while this
    // activity keeps using it.
    new Thread(new CountryCacheTask(this.countries)).start();
  }

  @Override
  public void onTouchingLetterChanged(String c)
  {
    this.letterView.setText(c);
    this.letterView.setVisibility(View.VISIBLE);

    // Removing the pending hide before posting it again restarts the timer, so a fast drag keeps
    // the letter visible until 1000 ms after the last change.
    this.handler.removeCallbacks(this.hideLetterTask);
    this.handler.postDelayed(this.hideLetterTask, 1000L);

    if (findPositionByLetter(c) >= 0) {
      int i = findPositionByLetter(c);
      // ListView positions count header views, so the adapter index is shifted. For example, with
      // 3 common countries there are 5 headers (usual, 3 rows, all), and adapter index 0 becomes
      // selection 5.
      this.countryListView.setSelection(i + this.countryListView.getHeaderViewsCount());
    }
  }

  /**
   * Scans the adapter rows in order, comparing the first character of each pinyin ignoring case.
   * It returns the first match, or 0 when nothing matches, which selects the first country.
   */
  public int findPositionByLetter(String letter)
  {
    for (int i = 0; i < this.adapter.getCount(); i++) {
      if (this.adapter.getItem(i).getPinyin().substring(0, 1).equalsIgnoreCase(letter)) {
        return i;
      }
    }
    return 0;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View v, int position, long id)
  {
    // The header wrapper passes on the ArrayAdapter's id, which equals the adapter position, so id
    // indexes countries directly however many headers come before it.
    selectCountry((int)id);
  }

  private void selectCountry(int index)
  {
    CountryInfo countryInfo = this.countries.get(index);
    Intent intent = new Intent();
    intent.putExtra("CountryInfo", countryInfo);
    setResult(RESULT_OK, intent);

    finish();
  }

  /**
   * Rows are rebuilt on every call: a recycled LinearLayout is emptied and given a fresh TextView,
   * so only the container is reused.
   */
  class CountryAdapter extends ArrayAdapter<CountryInfo> {
    public CountryAdapter(Context context, List<CountryInfo> objects) {
      // Resource id 0 is passed because getView builds its own row views.
      super(context, 0, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
      if (convertView == null) {
        convertView = new LinearLayout(getContext());
      }
      TextView textView = createTextView(18, getItem(position).getName());

      ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      ((ViewGroup)convertView).removeAllViews();
      ((ViewGroup)convertView).addView(textView, param);
      return convertView;
    }
  }

  /**
   * Bound to one common header row; position is that row's index in commonCountries, not a
   * ListView position.
   */
  class HeaderClickListener
    implements View.OnClickListener
  {
    private int position;

    public HeaderClickListener(int pos)
    {
      this.position = pos;
    }

    @Override
    public void onClick(View v) {
      CountryInfo countryInfo = CountryListActivity.this.commonCountries.get(this.position);

      Intent intent = new Intent();
      intent.putExtra("CountryInfo", countryInfo);
      CountryListActivity.this.setResult(RESULT_OK, intent);
      CountryListActivity.this.finish();
    }
  }
}
