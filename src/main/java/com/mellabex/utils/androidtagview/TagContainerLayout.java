/*
 * A flow layout of tag chips: setTags replaces all children with one TextView per tag, and
 * onMeasure and onLayout walk the children with the same wrapping rule, placing chips left to
 * right with a 4dp gap and starting a new row when the next chip would pass the right edge.
 */
package com.mellabex.utils.androidtagview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Tags as chips that wrap onto new rows. Each chip's colours are {background, border, text,
 * selected background}.
 */
public class TagContainerLayout extends ViewGroup {

    public TagContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void removeAllTags() {
        removeAllViews();
    }

    public void setTags(List<String> tags) {
        setTags(tags, null);
    }

    public void setTags(List<String> tags, List<int[]> colors) {
        removeAllViews();
        // Chips get 6dp vertical and 12dp horizontal padding.
        int padding = (int) Utils.dp2px(getContext(), 6);
        for (int i = 0; i < tags.size(); i++) {
            TextView chip = new TextView(getContext());
            chip.setText(tags.get(i));
            chip.setPadding(padding * 2, padding, padding * 2, padding);
            // Only entries 0 to 2 of a colour array are read: background fill, a 2-pixel border
            // and text colour; tags past the end of colors, or all tags when colors is null, keep
            // the default TextView look.
            if (colors != null && i < colors.size()) {
                GradientDrawable shape = new GradientDrawable();
                shape.setColor(colors.get(i)[0]);
                shape.setStroke(2, colors.get(i)[1]);
                shape.setCornerRadius(Utils.dp2px(getContext(), 12));
                chip.setBackground(shape);
                chip.setTextColor(colors.get(i)[2]);
            }
            addView(chip);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int gap = (int) Utils.dp2px(getContext(), 4);
        int x = 0, y = 0, rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.UNSPECIFIED);
            // A chip wraps only when its row already holds one (x > 0), so a chip as wide as the
            // row sits alone instead of leaving an empty row. x already includes the trailing gap:
            // at width 300 with 8-pixel gaps, 120-pixel chips end at 128 and 256, and the third
            // wraps since 256 + 120 > 300.
            if (x > 0 && x + child.getMeasuredWidth() > width) {
                x = 0;
                y += rowHeight + gap;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth() + gap;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        setMeasuredDimension(width, resolveSize(y + rowHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // This walk must match onMeasure's exactly, using the measured sizes, or chips land
        // outside the height that was measured.
        int width = r - l;
        int gap = (int) Utils.dp2px(getContext(), 4);
        int x = 0, y = 0, rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x > 0 && x + child.getMeasuredWidth() > width) {
                x = 0;
                y += rowHeight + gap;
                rowHeight = 0;
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + gap;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
