/*
 * Builds an advert block by hand as a vertical LinearLayout. bindData clears the block, adds a
 * text heading with the advert's name, then adds one picture per recommended topic; tapping a
 * picture opens TopicActivity with that topic. recycle drops the pictures' drawables but keeps the
 * views, so the pictures stay blank until bindData runs again.
 */
package com.lanlelio.android.ui.home.homepageviews;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlelio.android.R;
import com.lanlelio.android.model.HomeAdverInfo;
import com.lanlelio.android.model.RecommendTopic;
import com.lanlelio.android.ui.common.TopicActivity;
import com.lanlelio.android.util.ImageLoader;

/**
 * One advert block of the recommendations page: its heading over its topics' pictures; a tapped
 * picture opens the topic.
 */
public class AdvertItemView extends LinearLayout {

    public AdvertItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void bindData(HomeAdverInfo info) {
        // Clearing first lets the same view be bound again, e.g. for another advert, without old
        // children piling up.
        removeAllViews();
        TextView heading = new TextView(getContext());
        heading.setText(info.getAdvertName());
        addView(heading);
        // With no topic list, the block shows only the heading.
        if (info.getSpecialRecommendTopics() == null) {
            return;
        }
        // The loop variable is final so that each click listener keeps its own topic.
        for (final RecommendTopic topic : info.getSpecialRecommendTopics()) {
            ImageView picture = new ImageView(getContext());
            picture.setScaleType(ImageView.ScaleType.FIT_XY);
            picture.setContentDescription(topic.getTopicName());
            ImageLoader.loadImage(picture, topic.getImage(), R.drawable.default_1_big, R.drawable.default_1_big, getContext());
            picture.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The whole topic is passed under "TOPIC_MODEL", so RecommendTopic must be a
                    // type an Intent extra accepts.
                    getContext().startActivity(new Intent(getContext(), TopicActivity.class).putExtra("TOPIC_MODEL", topic));
                }
            });
            addView(picture);
        }
    }

    /** Lets go of the topics' pictures. */
    public void recycle() {
        for (int i = 0; i < getChildCount(); i++) {
            // Only the pictures are cleared; the heading is a TextView and is skipped.
            if (getChildAt(i) instanceof ImageView) {
                ((ImageView) getChildAt(i)).setImageDrawable(null);
            }
        }
    }
}
