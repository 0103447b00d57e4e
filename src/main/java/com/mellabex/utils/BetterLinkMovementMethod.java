package com.mellabex.utils;

import android.widget.TextView;

/**
 * The served link movement method, with a way to attach the click listeners to a text's links
 * as they are (no re-linkifying).
 */
public class BetterLinkMovementMethod extends me.saket.bettermovementmethod.BetterLinkMovementMethod {

    /**
     * These let callers name the listeners from this package; they add nothing.
     */
    public interface OnLinkClickListener extends me.saket.bettermovementmethod.BetterLinkMovementMethod.OnLinkClickListener {
    }

    public interface OnLinkLongClickListener extends me.saket.bettermovementmethod.BetterLinkMovementMethod.OnLinkLongClickListener {
    }

    /**
     * Leaves the text's spans as they are; set the listeners on the returned method.
     */
    public static BetterLinkMovementMethod linkifyHtmlNone(TextView textView) {
        BetterLinkMovementMethod method = new BetterLinkMovementMethod();
        textView.setMovementMethod(method);
        return method;
    }
}
