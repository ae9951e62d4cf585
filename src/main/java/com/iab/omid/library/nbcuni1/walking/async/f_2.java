/*
 * Like the sibling publish task, but it calls b.a(d) and turns the state into a string only when
 * utils.c_2.h returns false for d against b.a(). Otherwise the result is null. On completion,
 * non-empty strings go through the state publisher's b method to matching sessions, and super.a is
 * called in every case.
 */
package com.iab.omid.library.nbcuni1.walking.async;

import android.text.TextUtils;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.util.HashSet;

import org.json.JSONObject;

@Instrumented
public class f_2 extends a_2 {

    public f_2(b_2.b_3 taskParams,
               HashSet<String> sessionIds,
               JSONObject state,
               long timestamp) {
        super(taskParams, sessionIds, state, timestamp);
    }

    @Override
    protected String doInBackground(Object... params) {
        String adSessionStateJson = null;
        // When h returns true, b.a(d) is not called and null is returned.
        if (!com.iab.omid.library.nbcuni1.utils.c_2.h(d, b.a())) {
            b.a(d);
            // a null state fails with a NullPointerException
            adSessionStateJson = (d == null) ? d.toString() : JSONObjectInstrumentation.toString(d);
        }
        return adSessionStateJson;
    }

    @Override
    protected void a(String adSessionStateJson) {
        // A null or empty result skips publishing, but super.a still runs after.
        if (!TextUtils.isEmpty(adSessionStateJson)) {
            b(adSessionStateJson);
        }
        super.a(adSessionStateJson);
    }

    private void b(String adSessionStateJson) {
        com.iab.omid.library.nbcuni1.internal.c_2 omidInternal = com.iab.omid.library.nbcuni1.internal.c_2.c();
        if (omidInternal != null) {
            for (com.iab.omid.library.nbcuni1.adsession.a_2 session : omidInternal.b()) {
                // Only sessions named in c receive the string, stamped with e.
                if (c.contains(session.getAdSessionId())) {
                    session.getAdSessionStatePublisher().b(adSessionStateJson, e);
                }
            }
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        a((String) result);
    }

}
