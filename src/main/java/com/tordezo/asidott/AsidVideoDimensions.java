/*
 * Width and height pair, defaulting to 1920 by 1080.
 */
package com.tordezo.asidott;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public class AsidVideoDimensions {
    public int height = 1080;
    public int width = 1920;
}
