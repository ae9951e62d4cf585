/*
 * Abstract base for background tasks that carry a set of ad session ids, a JSON state object and a
 * timestamp, which subclasses read as c, d and e.
 */
package com.iab.omid.library.nbcuni1.walking.async;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.HashSet;

import org.json.JSONObject;

@Instrumented
public abstract class a_2 extends b_2 {

        protected final HashSet<String> c;

        protected final JSONObject d;

        protected final long e;

        public a_2(b_2.b_3 taskParams,
                   HashSet<String> sessionIds,
                   JSONObject state,
                   long timestamp) {
            super(taskParams);

            // The ids are copied into a new set, so later edits to the caller's set don't change
            // which sessions this task targets.
            c = new HashSet<>(sessionIds);
            d = state;
            e = timestamp;
        }

    }
