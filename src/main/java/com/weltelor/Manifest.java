/*
 * Exposes one permission name string as a constant for use elsewhere in code.
 */
package com.weltelor;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String JPUSH_MESSAGE="com.weltelor.permission.JPUSH_MESSAGE";
    }
}
