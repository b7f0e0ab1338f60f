/*
 * Picasso transformation that returns a new bitmap with a blurred gray shadow behind the image,
 * padded by 18 pixels on each side. The source and the shadow bitmap are recycled, so only the
 * returned bitmap may be used afterward.
 */
package com.jalrito.nikiskins.widget;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.squareup.picasso.Transformation;

public class DropShadowTransformation implements Transformation {
    @Override public Bitmap transform(Bitmap source) {
        BlurMaskFilter blurFilter = new BlurMaskFilter(5, BlurMaskFilter.Blur.NORMAL);
        Paint shadowPaint = new Paint();
        shadowPaint.setColor(Color.parseColor("#969696"));
        shadowPaint.setMaskFilter(blurFilter);

        // A source with no config falls back to ARGB_8888.
        Bitmap.Config config = source.getConfig() == null ? Bitmap.Config.ARGB_8888 : source.getConfig();
        // For example, a 100x80 source gives a 136x116 output.
        Bitmap outputBitmap = Bitmap.createBitmap(source.getWidth() + 36, source.getHeight() + 36, config);

        int[] offsetXY = new int[2];
        Bitmap bitmapShadow = source.extractAlpha(shadowPaint, offsetXY); //get the shadow bitmap

        Canvas canvas = new Canvas(outputBitmap);
        // extractAlpha reports in offsetXY how far the blur reaches past the source, so adding 18
        // keeps the shadow lined up with the image.
        canvas.drawBitmap(bitmapShadow, offsetXY[0]+18, offsetXY[1]+18, shadowPaint); //draw the shadow bitmap
        canvas.drawBitmap(source, 18, 18, null); //draw the original bitmap

        bitmapShadow.recycle();
        source.recycle();
        return outputBitmap;
    }

    @Override public String key() {
        // Picasso includes this key in its cache key.
        return "drop_shadow";
    }
}
