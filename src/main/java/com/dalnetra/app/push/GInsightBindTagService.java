/*
 * An IntentService whose onHandleIntent does nothing with the intents it receives.
 */
package com.dalnetra.app.push;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;

public class GInsightBindTagService extends IntentService
{
    public GInsightBindTagService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {

    }
}
