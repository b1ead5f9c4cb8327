package com.lanlelio.android.util;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * Animations of the older screens.
 */
public class AnimationUtils {

    /** A scale animation around a point given as fractions of the view's own size. */
    public static ScaleAnimation createScaleAnimation(float fromX, float toX, float fromY, float toY,
            float pivotX, float pivotY, int durationMillis) {
        ScaleAnimation animation = new ScaleAnimation(fromX, toX, fromY, toY,
                Animation.RELATIVE_TO_SELF, pivotX, Animation.RELATIVE_TO_SELF, pivotY);
        animation.setDuration(durationMillis);
        return animation;
    }
}
