/*
 * A group detail event with no data that exists as a single instance.
 */
package com.dortano.feature.browse.ui.screens.group

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
internal data object Perform : GroupDetailEvent
