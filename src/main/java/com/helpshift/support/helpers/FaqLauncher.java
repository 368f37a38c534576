/*
 * Stores a null value under the "/faqs/" key in support storage, using the SDK's global context.
 */
package com.helpshift.support.helpers;

import com.helpshift.common.SdkContext;
import com.helpshift.support.SupportStorage;

public final class FaqLauncher {
    public static void launchFaqs() {
        SupportStorage storage = new SupportStorage(SdkContext.getContext());
        storage.storeValue("/faqs/", null);
    }
}
