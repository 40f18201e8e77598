/*
 * Sends debug messages to the Android log under one fixed tag.
 */
package com.gizwits.gizwifisdk.log;

import android.util.Log;

public class SDKLog {

    public static void d(String msg) {
        Log.d("SmartLink", msg);
    }
}
