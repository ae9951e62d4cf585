/*
 * Turns the task's JSON state into a string off the main thread. On completion, it pushes that
 * string and the timestamp to each active ad session whose id is in the task's set, then passes
 * the string on to super.a.
 */
package com.iab.omid.library.nbcuni1.walking.async;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.util.HashSet;

import org.json.JSONObject;

@Instrumented
public class e_2 extends a_2 {

    public e_2(b_2.b_3 taskParams,
               HashSet<String> sessionIds,
               JSONObject state,
               long timestamp) {
        super(taskParams, sessionIds, state, timestamp);
    }

    @Override
    protected String doInBackground(Object... params) {
        // a null state fails with a NullPointerException
        return (d == null) ? d.toString() : JSONObjectInstrumentation.toString(d);
    }

    @Override
    protected void a(String adSessionStateJson) {
        // The sessions get the string before super.a runs with it.
        b(adSessionStateJson);
        super.a(adSessionStateJson);
    }

    private void b(String adSessionStateJson) {
        com.iab.omid.library.nbcuni1.internal.c_2 omidInternal = com.iab.omid.library.nbcuni1.internal.c_2.c();
        // If c_2.c() returns null, nothing is published, but super.a still runs.
        if (omidInternal != null) {
            for (com.iab.omid.library.nbcuni1.adsession.a_2 session : omidInternal.b()) {
                // Sessions whose ids are not in the copied set are skipped.
                if (c.contains(session.getAdSessionId())) {
                    session.getAdSessionStatePublisher().a(adSessionStateJson, e);
                }
            }
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        a((String) result);
    }
}
