/*
 * Thin wrapper over android.util.Log that adds ZenDai- to the front of every tag and drops all
 * output unless the app is debuggable. DEBUGGABLE starts as true, so every call logs until
 * initialize reads FLAG_DEBUGGABLE from the installed package; after that, in a non-debuggable
 * build each method returns 0 and writes nothing.
 */
package com.weltelor.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public final class Log {
 
private static final String PREFIX_FOR_TAG = "ZenDai-"; // 在log中自动填加的前缀
/**
 * Read by every logging method; only initialize changes it.
 */
private static boolean DEBUGGABLE = true;    // Log输出//判断是否为调试模式


/**
 * 初始化，一般在Application中调用
 */
public static void initialize(Context context) {
    DEBUGGABLE = isDebuggable(context);
}


public static int v(String tag, String msg) {
    // Returns the platform's count of bytes written when logging, or 0 when disabled; every method
    // below follows the same pattern.
    return DEBUGGABLE ? android.util.Log.v(PREFIX_FOR_TAG + tag, msg) : 0;
}


public static int v(String tag, String msg, Throwable tr) {
    return DEBUGGABLE ? android.util.Log.v(PREFIX_FOR_TAG + tag, msg, tr) : 0;
}


public static int d(String tag, String msg) {
    return DEBUGGABLE ? android.util.Log.d(PREFIX_FOR_TAG + tag, msg) : 0;
}


public static int d(String tag, String msg, Throwable tr) {
    return DEBUGGABLE ? android.util.Log.d(PREFIX_FOR_TAG + tag, msg, tr) : 0;
}


public static int i(String tag, String msg) {
    return DEBUGGABLE ? android.util.Log.i(PREFIX_FOR_TAG + tag, msg) : 0;
}


public static int i(String tag, String msg, Throwable tr) {
    return DEBUGGABLE ? android.util.Log.i(PREFIX_FOR_TAG + tag, msg, tr) : 0;
}


public static int w(String tag, String msg) {
    return DEBUGGABLE ? android.util.Log.w(PREFIX_FOR_TAG + tag, msg) : 0;
}


public static int w(String tag, String msg, Throwable tr) {
    return DEBUGGABLE ? android.util.Log.w(PREFIX_FOR_TAG + tag, msg, tr) : 0;
}


public static int w(String tag, Throwable tr) {
    return DEBUGGABLE ? android.util.Log.w(PREFIX_FOR_TAG + tag, tr) : 0;
}


public static int e(String tag, String msg) {
    return DEBUGGABLE ? android.util.Log.e(PREFIX_FOR_TAG + tag, msg) : 0;
}


public static int e(String tag, String msg, Throwable tr) {
    return DEBUGGABLE ? android.util.Log.e(PREFIX_FOR_TAG + tag, msg, tr) : 0;
}


/**
 * 确定标记是否可调试。一般在manifest.xml中指定
 */
public static boolean isDebuggable(Context context) {
    PackageManager manager = context.getPackageManager();
    ApplicationInfo appInfo;
    try {
        appInfo = manager.getApplicationInfo(context.getPackageName(), 0);
    } catch (PackageManager.NameNotFoundException e) {
        // A package that cannot be looked up counts as not debuggable, which turns logging off.
        return false;
    }
    // Checks the flag bit set from the manifest's android:debuggable value.
    return (appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) == ApplicationInfo.FLAG_DEBUGGABLE;
}
}
