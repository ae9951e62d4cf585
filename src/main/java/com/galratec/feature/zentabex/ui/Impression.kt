/*
 * Declares a data-free singleton ZentaBexAction, dispatched as a UI event.
 */
package com.galratec.feature.zentabex.ui

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data object Impression : ZentaBexAction
