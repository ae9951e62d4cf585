/*
 * Sealed interface with no members, so implementations must share this module and package.
 */
package com.comcast.helio.api.player

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
sealed interface PlayerApi
