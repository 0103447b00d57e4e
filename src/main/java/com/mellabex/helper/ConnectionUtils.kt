/*
 * Asks the ActivityManager whether the app's process is in the foreground and whether a given
 * service class is running.
 */
package com.mellabex.helper

import android.app.ActivityManager
import android.content.Context

object ConnectionUtils {
    /** Whether one of the app's own activities is in the foreground task. */
    @JvmStatic
    fun isAppRunning(context: Context): Boolean {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Matches the process by package name at foreground importance; a null process list gives
        // false.
        return manager.runningAppProcesses?.any {
            it.processName == context.packageName &&
                    it.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
        } ?: false
    }

    @JvmStatic
    fun isMyServiceRunning(context: Context, serviceClass: Class<*>): Boolean {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Compares each running service's class name with the given class's name.
        @Suppress("DEPRECATION")
        return manager.getRunningServices(Int.MAX_VALUE).any { it.service.className == serviceClass.name }
    }
}
