package com.brivitor.piratesjourney.utils.common;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;

/**
 * Flurry event task
 */
final class FlurryEventTask implements Runnable
{
    final String eventParams;
    final String eventName;

    FlurryEventTask(String params, String event)
    {
        eventParams = params;
        eventName = event;
    }

    /**
     * Actual add flurry event in UI thread.
     */
    public void run()
    {
        // Build parameter map
        HashMap<String, String> paramMap = new HashMap<String, String>();
        // Params are a comma list of key,value pairs. A trailing odd item is dropped and a
        // repeated key keeps its last value. For example, "level,3,mode" gives {level=3}.
        String[] parts = eventParams.split(",");

        for (int i = 0; i < parts.length - 1; i += 2)
        {
            paramMap.put(parts[i], parts[i + 1]);
        }

        // Add flurry event name and params
        FlurryAgent.logEvent(eventName, paramMap);
    }
}
