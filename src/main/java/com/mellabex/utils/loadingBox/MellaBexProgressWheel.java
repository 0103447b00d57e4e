/*
 * A ProgressWheel subclass with the two constructors needed to create it in code and to inflate it
 * from XML layouts.
 */
package com.mellabex.utils.loadingBox;

import android.content.Context;
import android.util.AttributeSet;

import com.pnikosis.materialishprogress.ProgressWheel;

/**
 * The app's spinning progress wheel.
 */
public class MellaBexProgressWheel extends ProgressWheel {
    public MellaBexProgressWheel(Context context) {
        super(context);
    }

    public MellaBexProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
