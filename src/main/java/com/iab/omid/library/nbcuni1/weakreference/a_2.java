/*
 * Holds a View only weakly, so the view can be garbage collected; get() then returns null.
 */
package com.iab.omid.library.nbcuni1.weakreference;

import android.view.View;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.lang.ref.WeakReference;

@Instrumented
public class a_2 extends WeakReference<View> {

    public a_2(View referent) {
        super(referent);
    }
}
