/*
 * Paused and Resumed states carried by player monitoring log events.
 */
package com.sky.core.player.sdk.log

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
enum class MonitoringEventType { Paused, Resumed }
