/*
 * Holds a WebView only weakly, so the web view can be garbage collected; get() then returns null.
 */
package com.iab.omid.library.nbcuni1.weakreference;

import android.webkit.WebView;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.lang.ref.WeakReference;

@Instrumented
public class b_2 extends WeakReference<WebView> {

    public b_2(WebView referent) {
        super(referent);
    }
}
