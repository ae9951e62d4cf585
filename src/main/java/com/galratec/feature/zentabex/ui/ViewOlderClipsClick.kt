/*
 * Declares a data-free singleton ZentaBexAction, visible only inside this module.
 */
package com.galratec.feature.zentabex.ui

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
internal data object ViewOlderClipsClick : ZentaBexAction
