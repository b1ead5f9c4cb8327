/*
 * Fills one row per message topic with its title, last message text and last message time, using
 * ArrayAdapter's own item list. The row layout is inflated only when no recycled view is given. A
 * topic without a last message time shows an empty date.
 */
package com.lanlelio.android.ui.mypanli.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lanlelio.android.R;
import com.lanlelio.android.model.MessageTopic;
import com.lanlelio.android.util.DateUtils;

/**
 * The user's message topics, in the rows of the current app's consult list: title, last message
 * and its time.
 */
public class MessageTopicAdapter extends ArrayAdapter<MessageTopic> {

    public MessageTopicAdapter(Context context) {
        super(context, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every row uses one layout, so any recycled view can be refilled in place.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_service_msg, parent, false);
        }
        MessageTopic topic = getItem(position);
        ((TextView) convertView.findViewById(R.id.item_service_msg_tv_title)).setText(topic.getTitle());
        ((TextView) convertView.findViewById(R.id.item_service_msg_tv_item)).setText(topic.getLastMessageContent());
        ((TextView) convertView.findViewById(R.id.item_service_msg_tv_date)).setText(
                topic.getLastMessageTime() == null ? "" : DateUtils.formatDateTime(topic.getLastMessageTime()));
        return convertView;
    }
}
