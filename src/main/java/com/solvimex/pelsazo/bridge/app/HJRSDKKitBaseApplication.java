package com.solvimex.pelsazo.bridge.app;

import android.app.Application;

/**
 * Application base of the SDK kit; SDKBaseApplication extends it.
 */
public class HJRSDKKitBaseApplication extends Application {
}
