/*
 * A single-method callback that receives a list of RequestResult objects, usable as a lambda.
 */
package com.conviva.apptracker.internal.emitter;

import com.conviva.apptracker.network.RequestResult;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.List;

@Instrumented
public interface EmitterCompleteCallback {
 void onComplete(List<RequestResult> list);
}
