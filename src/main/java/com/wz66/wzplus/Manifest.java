/*
 * Exposes the app's custom JPUSH_MESSAGE permission name as a compile-time constant.
 */
package com.wz66.wzplus;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.wz66.wzplus.permission.JPUSH_MESSAGE";
    }
}
