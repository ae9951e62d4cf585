package com.galratec.feature.zentabex.ui

import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Internal top-level action, a separate type from ZentaBexAction.SwipeDown.
 */
@Instrumented
internal data object SwipeDown : ZentaBexAction
