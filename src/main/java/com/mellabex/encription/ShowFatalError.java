/*
 * Prints the exception's stack trace, then writes the message to standard output.
 */
package com.mellabex.encription;

import android.content.Context;

public class ShowFatalError {
    public static void showAlertAndExit(Context context, String msg, Exception e) {
        e.printStackTrace();
        System.out.println(msg);
    }
}
