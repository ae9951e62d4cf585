package com.dortano.backend.interceptors.ovp

import com.newrelic.agent.android.instrumentation.Instrumented

// Marks a request that is being retried after an OVP token refresh.
@Instrumented
internal object OvpRetryTag
