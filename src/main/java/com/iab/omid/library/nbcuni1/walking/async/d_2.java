/*
 * A task whose background step passes null to b.a and returns no result string.
 */
package com.iab.omid.library.nbcuni1.walking.async;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public class d_2 extends b_2 {

    public d_2(b_2.b_3 taskParams) {
        super(taskParams);
    }

    @Override
    protected String doInBackground(Object... params) {
        b.a(null);
        return null;
    }

}
