/*
 * Declares an empty, instrumented interface that has no members of its own.
 */
package com.dortano.feature.channels.ui.legacy

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented

interface ChannelsLegacyContract
