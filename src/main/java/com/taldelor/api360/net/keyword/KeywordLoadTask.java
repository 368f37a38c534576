/*
 * Runnable that rebuilds the shared keyword filter from the stored keywords on whichever thread
 * runs it.
 */
package com.taldelor.api360.net.keyword;

import android.content.Context;

final class KeywordLoadTask implements Runnable
{
    private final Context context;

    KeywordLoadTask(Context context)
    {
        this.context = context;
    }

    public final void run()
    {
        KeywordRequest.applyStoredKeywords(this.context);
    }
}
