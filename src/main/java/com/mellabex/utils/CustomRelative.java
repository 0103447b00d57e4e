/*
 * A RelativeLayout that, on each measure pass, reports whether its proposed height is smaller than
 * its current height, which the inline comment treats as the soft keyboard opening. A listener set
 * through setOnKeyBoardStateChanged receives true or false on each pass. Without a listener the
 * call throws, the exception is caught, and measuring still proceeds.
 */
package com.mellabex.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class CustomRelative extends RelativeLayout{

    private OnKeyboardOpened mOnKeyboardOpened;

    public CustomRelative(Context context) {
        super(context);
    }

    public void setOnKeyBoardStateChanged(OnKeyboardOpened onKeyboardOpened) {
        this.mOnKeyboardOpened = onKeyboardOpened;
    }

    public CustomRelative(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomRelative(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRelative(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            // a shrinking height means the soft keyboard has opened
            int proposedHeight = View.MeasureSpec.getSize(heightMeasureSpec);
            // Compares against the last laid-out height; on the first pass getHeight() is 0, so
            // the listener gets false.
            if (getHeight() > proposedHeight) {
                mOnKeyboardOpened.onKeyBoardStateChanged(true);
            } else {
                mOnKeyboardOpened.onKeyBoardStateChanged(false);
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }

        // Sits in its own try block, so a listener failure does not skip measuring.
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    public interface OnKeyboardOpened {
        /**
         * The returned boolean is ignored by onMeasure.
         */
        boolean onKeyBoardStateChanged(boolean isOpened);
    }

}
