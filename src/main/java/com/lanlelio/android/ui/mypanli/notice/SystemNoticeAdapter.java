/*
 * Holds the list of notices shown and the page number the screen asks for next. setData swaps in
 * the list it is given and redraws. The page methods only keep the counter: the caller sets it to
 * 1 for a fresh load and calls nextPage after a page that brought rows. getView fills one notice
 * row per item with title, content and formatted creation date.
 */
package com.lanlelio.android.ui.mypanli.notice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanlelio.android.R;
import com.lanlelio.android.model.SysMsgTopic;
import com.lanlelio.android.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The system notices shown so far, in the rows of the current app's system-message list (title,
 * content, date), and the page to ask for next: 1 for a fresh load, one up
 * after each page that brought rows.
 */
public class SystemNoticeAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Replaced wholesale by setData, not appended to. setData therefore expects the full list to
     * show, and a non-null one, since getCount reads its size.
     */
    private List<SysMsgTopic> topics = new ArrayList<SysMsgTopic>();
    /**
     * Starts at 1, and only setPageIndex and nextPage change it.
     */
    private int pageIndex = 1;

    public SystemNoticeAdapter(Context context) {
        this.context = context;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void nextPage() {
        pageIndex++;
    }

    public void setData(ArrayList<SysMsgTopic> topics) {
        this.topics = topics;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return topics.size();
    }

    @Override
    public SysMsgTopic getItem(int position) {
        return topics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_sys_msg, parent, false);
        }
        SysMsgTopic topic = getItem(position);
        ((TextView) convertView.findViewById(R.id.item_sys_msg_tv_title)).setText(topic.getTitle());
        ((TextView) convertView.findViewById(R.id.item_sys_msg_tv_content)).setText(topic.getContent());
        ((TextView) convertView.findViewById(R.id.item_sys_msg_tv_date)).setText(DateUtils.formatDate(topic.getDateCreated()));
        return convertView;
    }
}
