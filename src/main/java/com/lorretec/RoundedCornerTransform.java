/*
 * A Picasso transformation that scales the source to cover the target size and centers it. It then
 * paints the source through a shader into a rounded rectangle inset by margin on every side. key()
 * keeps results that differ in size or radius apart in Picasso's cache.
 */
package com.lorretec;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Draws a loaded cover with rounded corners, first scaled and cropped to width x height when
 * resize is set.
 */
public class RoundedCornerTransform implements Transformation {
    public final String key;
    public boolean resize;
    public int width;
    public int height;
    public int radius;
    public int margin;

    public RoundedCornerTransform(String key) {
        this.key = key;
    }

    public void setRoundCorner(int radius, int margin) {
        this.radius = radius;
        this.margin = margin;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        // Without resize, or with a size of zero, the source's own dimension is kept.
        int w = resize && width > 0 ? width : source.getWidth();
        int h = resize && height > 0 ? height : source.getHeight();
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // The larger factor covers the whole target and crops the overflow. For example, a 200x100
        // source into 100x100 gets scale 1 and is then shifted left by 50 to center it.
        float scale = Math.max((float) w / source.getWidth(), (float) h / source.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((w - source.getWidth() * scale) / 2f, (h - source.getHeight() * scale) / 2f);
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        new Canvas(out).drawRoundRect(new RectF(margin, margin, w - margin, h - margin), radius, radius, paint);
        // When a new bitmap is returned, Picasso expects the transformation to recycle the source.
        if (out != source) {
            source.recycle();
        }
        return out;
    }

    @Override
    public String key() {
        return "rounded:" + key + ":" + width + "x" + height + ":" + radius;
    }
}
