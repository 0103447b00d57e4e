/*
 * A TextView that paints a filled circle with a coloured ring behind its text. The three setters
 * store the ring width (converted from dp to pixels) and the two colours, and draw reads them on
 * every pass. The setters do not invalidate, so a change shows on the next draw.
 */
package com.mellabex.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * To make circular shaped border textview
 */

public class CircularTextView extends TextView {

    private float strokeWidth;
    int strokeColor;
    int solidColor;

    public CircularTextView(Context context) {
        super(context);
    }

    public CircularTextView(Context context, AttributeSet attributes) {
        super(context, attributes);
    }

    public CircularTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void draw(Canvas canvas) {
        Paint circle = new Paint();
        circle.setColor(solidColor);
        circle.setFlags(Paint.ANTI_ALIAS_FLAG);

        Paint ring = new Paint();
        ring.setColor(strokeColor);
        ring.setFlags(Paint.ANTI_ALIAS_FLAG);

        int height = this.getHeight();
        int width = this.getWidth();

        // The larger side becomes the diameter, so a 40x30 view gives diameter 40 and radius 20.
        int diameter = height > width ? height : width;

        int radius = diameter / 2;

        // Asks for a square of that diameter so the circle fits; this request is made from inside
        // draw.
        this.setHeight(diameter);
        this.setWidth(diameter);

        // The ring is a full circle in the stroke colour, and the smaller solid circle drawn over
        // it leaves a band strokeWidth pixels wide visible.
        canvas.drawCircle(radius, radius, radius, ring);
        // the inner circle
        canvas.drawCircle(radius, radius, radius - strokeWidth, circle);

        // Text is drawn last so it sits on top of both circles.
        super.draw(canvas);
    }

    /**
     * Stroke width in dp, stored in pixels
     *
     * @param stroke stroke width in dp
     */
    public void setStrokeWidth(int stroke) {
        // density is the dp-to-pixel factor, so 2 dp at density 3.0 gives 6 px.
        float scale = this.getContext().getResources().getDisplayMetrics().density;
        strokeWidth = stroke * scale;
    }

    /**
     * Stroke color
     *
     * @param strokeColor stroke color
     */
    public void setStrokeColor(String strokeColor) {
        // Color.parseColor accepts strings such as "#RRGGBB" and throws IllegalArgumentException
        // for ones it cannot parse.
        this.strokeColor = Color.parseColor(strokeColor);
    }

    /**
     * Solid background color
     *
     * @param solidColor solid background color
     */
    public void setSolidColor(String solidColor) {
        this.solidColor = Color.parseColor(solidColor);
    }
}
