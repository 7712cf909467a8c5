/*
 * Stand-in for the AppLovin ad SDK, which is not rebuilt: initializing it does nothing and touches
 * no network.
 */
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {

    public static void initializeSdk(Context context) {
    }
}
