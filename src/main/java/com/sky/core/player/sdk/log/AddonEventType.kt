/*
 * Addon log event constants; Loading counts as first, Loaded as last.
 */
package com.sky.core.player.sdk.log

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
enum class AddonEventType { Loading, Loaded }
