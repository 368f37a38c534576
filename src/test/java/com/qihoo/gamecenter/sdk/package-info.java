/**
 * The 360 SDK's tests draw with Android's own graphics: the SDK's packed images hold nine-patches
 * (360sdk_res/res_426_7.dat), whose chunk only the native bitmap decoder reads.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
package com.qihoo.gamecenter.sdk;

import org.robolectric.annotation.GraphicsMode;
