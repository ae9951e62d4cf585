/*
 * Wraps an underlying failure as a Throwable, keeping the cause and an optional message, which is
 * null when left out.
 */
package com.dortano.feature.browse

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class BrowseException(cause: Throwable, message: String? = null) :
    Throwable(message, cause)
