package com.jalrito.nikiskins.badge;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public class BadgeDrawable extends Drawable {

    private float textSize;
    private Paint circlePaint;
    private Paint textPaint;
    private Rect textBounds = new Rect();
    private String text = "";
    private boolean hasCount = false;
    private boolean centered;

    float scale = 1.5f;

    /**
     * When centered is false the badge is drawn in the top left corner instead of the middle of the
     * bounds.
     */
    public BadgeDrawable(Context context, boolean centered) {
        Resources res = context.getResources();

        // Text is 12dp
        textSize = 12 * res.getDisplayMetrics().density;

        // Setup circle color
        circlePaint = new Paint();
        circlePaint.setColor(Color.RED);
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.FILL);

        // Setup text color
        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);

        // Set sticking edge option
        this.centered = centered;
    }

    /**
     * Counts above 9 lower scale to 1.2, which enlarges the circle so two digits fit; a later
     * single-digit count brings back 1.5 and the smaller circle.
     */
    public void setCount(int count) {
        scale = count > 9 ? 1.2f : 1.5f;
        text = Integer.toString(count);
        hasCount = true;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        // Nothing is drawn until setCount has been called at least once.
        if (!hasCount) {
            return;
        }

        Rect bounds = getBounds();
        float width = bounds.right - bounds.left;
        float height = bounds.bottom - bounds.top;

        // Size the circle according to the size of the icon. Two-digit counts use a
        // smaller scale factor, which gives a larger circle.
        float radius = ((Math.min(width, height) / 2 - 1) / scale);
        // Unless centered, the badge sits in the top left corner of the icon, inside its bounds.
        float centerX = radius + 1;
        float centerY = radius + 1;
        if (centered) {
            centerX = width / 2;
            centerY = height / 2;
        }

        // Draw a red circle with white text for the count.
        canvas.drawCircle(centerX, centerY, radius, circlePaint);
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        // Adding half the glyph height moves the baseline down so the digits sit vertically
        // centred on centerY.
        float textY = centerY + (textBounds.bottom - textBounds.top) / 2f;
        canvas.drawText(text, centerX, textY, textPaint);
    }

    /**
     * Alpha and colour filters are ignored, so the badge always draws opaque red and white.
     */
    @Override
    public void setAlpha(int alpha) {
        // Do nothing
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        // Do nothing
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }
}
