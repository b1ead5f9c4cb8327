/*
 * Shows a conversation whose rows differ by sender. getItemViewType and getView both read isIsOwn,
 * choose the right or left row layout, and fill that layout's own content and date views. A null
 * creation date shows as empty text.
 */
package com.lanlelio.android.ui.mypanli.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lanlelio.android.R;
import com.lanlelio.android.model.MessageInfo;
import com.lanlelio.android.util.DateUtils;

/**
 * The messages of one thread: the user's own on the right, the service's on the left (the rows of
 * the current app's consult thread), each with its text and time.
 */
public class MessageDetailAdapter extends ArrayAdapter<MessageInfo> {

    public MessageDetailAdapter(Context context) {
        super(context, 0);
    }

    @Override
    public int getViewTypeCount() {
        // Two view types keep recycling within one side. Type 1 means own and type 0 means the
        // other party.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).isIsOwn() ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageInfo message = getItem(position);
        boolean own = message.isIsOwn();
        // A recycled view is reused as it is. This works because the list only hands back a view
        // of the same type, so the ids looked up below exist in it.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(
                    own ? R.layout.item_service_msg_right : R.layout.item_service_msg_left, parent, false);
        }
        ((TextView) convertView.findViewById(own ? R.id.item_msg_right_tv_content : R.id.item_msg_left_tv_content))
                .setText(message.getContent());
        ((TextView) convertView.findViewById(own ? R.id.item_msg_right_tv_date : R.id.item_msg_left_tv_date))
                .setText(message.getDateCreated() == null ? "" : DateUtils.formatDateTime(message.getDateCreated()));
        return convertView;
    }
}
