/*
 * A group detail event that carries no data and exists once.
 */
package com.dortano.feature.browse.ui.screens.group

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
internal data object Cancel : GroupDetailEvent
