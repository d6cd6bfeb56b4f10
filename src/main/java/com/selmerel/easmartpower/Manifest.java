/*
 * Holds two permission names as string constants: one with the android.permission prefix and one
 * scoped to this app's package.
 */
package com.selmerel.easmartpower;

public final class Manifest {
    public static final class permission {
        public static final String BAIDU_LOCATION_SERVICE="android.permission.BAIDU_LOCATION_SERVICE";
        public static final String JPUSH_MESSAGE="com.selmerel.easmartpower.permission.JPUSH_MESSAGE";
    }
}
