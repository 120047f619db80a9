// Stand-in for the Facebook SDK's FacebookSdk (Facebook login is not rebuilt): keeps the debug flag.
package com.facebook;

public class FacebookSdk {

    private static boolean debugEnabled;

    public static void setIsDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }
}
