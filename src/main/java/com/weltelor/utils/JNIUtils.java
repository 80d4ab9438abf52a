/*
 * Declares two native string getters and loads their library, wallet_check, once when the class
 * first initializes.
 */
package com.weltelor.utils;

import android.content.Context;

public class JNIUtils {
    public native static String get3DESVi(Context context);
    public native static String get3DESKey(Context context);

    static{
        System.loadLibrary("wallet_check");
    }
}
