/*
 * Fallback wait used by ChannelDurationCalculator when no channel has a remaining duration.
 */
package com.dortano.feature.channels.repository

import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

val defaultDelay: Duration = 60.seconds
