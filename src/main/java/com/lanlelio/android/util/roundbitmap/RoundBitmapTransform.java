/*
 * Collects a corner radius and an oval flag through chained setters; build() freezes them into a
 * Picasso Transformation that paints each source bitmap, through a shader, onto a new bitmap of
 * the same size.
 */
package com.lanlelio.android.util.roundbitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Builds a Picasso transformation that rounds a picture's corners (radius in pixels) or cuts it
 * to the oval that fills it.
 */
public class RoundBitmapTransform {
    private float cornerRadius;
    private boolean oval;

    public RoundBitmapTransform cornerRadius(float radius) {
        this.cornerRadius = radius;
        return this;
    }

    public RoundBitmapTransform oval(boolean oval) {
        this.oval = oval;
        return this;
    }

    public Transformation build() {
        // Copied into locals so setters called after build() do not change a transformation
        // already handed out.
        final float radius = cornerRadius;
        final boolean isOval = oval;
        return new Transformation() {
            @Override
            public Bitmap transform(Bitmap source) {
                // ARGB_8888 keeps an alpha channel, so pixels outside the rounded shape stay
                // transparent.
                Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
                RectF bounds = new RectF(0, 0, source.getWidth(), source.getHeight());
                Canvas canvas = new Canvas(result);
                if (isOval) {
                    canvas.drawOval(bounds, paint);
                } else {
                    canvas.drawRoundRect(bounds, radius, radius, paint);
                }
                // Picasso expects the source to be recycled when a different bitmap is returned.
                source.recycle();
                return result;
            }

            @Override
            public String key() {
                // Picasso caches results by this key; radius 8 without oval gives
                // "rounded(radius=8.0, oval=false)", so each pair of settings gets its own entry.
                return "rounded(radius=" + radius + ", oval=" + isOval + ")";
            }
        };
    }
}
