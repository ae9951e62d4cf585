/*
 * Single-method callback that hands an implementer an integer session id.
 */
package com.conviva.session;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public
interface SessionIdCallback {
        public void onSessionIdAvailable(int sessionId);
}
