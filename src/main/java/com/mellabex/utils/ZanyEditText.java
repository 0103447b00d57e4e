/*
 * An EditText that gives itself a random background color whenever a delete key press reaches it
 * through the soft keyboard's input connection. onCreateInputConnection wraps the default
 * connection; the wrapper's sendKeyEvent recolors on each DEL press, and deleteSurroundingText
 * turns some keyboard deletions into DEL key events that pass through the same check.
 */
package com.mellabex.utils;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

import java.util.Random;

public class ZanyEditText extends EditText {

    private Random random;

    public ZanyEditText(Context context) {
        super(context);
        random = new Random();
    }

    public ZanyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        random = new Random();
    }

    public ZanyEditText(Context context, AttributeSet attrs,
                        int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        random = new Random();
    }

    /**
     * Each channel is drawn from 0 to 255 and Color.rgb fixes alpha at 255, so the color is always
     * opaque.
     */
    public void setRandomBackgroundColor() {
        int r = random.nextInt(256);
        int g = random.nextInt(256);
        int b = random.nextInt(256);

        setBackgroundColor(Color.rgb(r, g, b));
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo editorInfo) {
        InputConnection ic = super.onCreateInputConnection(editorInfo);
        return new ZanyInputConnection(ic, true);
    }

    private class ZanyInputConnection extends InputConnectionWrapper {

        public ZanyInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {

            // Only the down half of a press recolors, so a down and up pair changes the color
            // once.
            if (event.getAction() == KeyEvent.ACTION_DOWN
                    && event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                Log.e("press", "press");
                setRandomBackgroundColor();
            }
            return super.sendKeyEvent(event);
        }

        /**
         * Called from keyboard.
         */
        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            // Above 1, the call becomes a synthetic DEL down then up; the up is sent only if the
            // down returned true. Lengths of 0 or 1 go straight to the wrapped connection and do
            // not recolor.
            if (afterLength > 1) {
                // backspace
                return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
                        && sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
            }

            return super.deleteSurroundingText(beforeLength, afterLength);
        }
    }
}
