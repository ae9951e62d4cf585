package com.galratec.feature.browsecomposable.impl

import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Marker set through OkHttp's tagging system on retried requests, so the OVP error
 * check skips them.
 */
@Instrumented
internal object OvpRetryTag
