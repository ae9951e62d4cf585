/*
 * Holds refresh interval durations: a private four-hour default and a public twenty-minute
 * minimum.
 */
package com.dortano.configuration.worker

import kotlin.time.Duration
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.minutes

private val defaultRefreshInterval: Duration = 4.hours
val minRefreshInterval: Duration = 20.minutes
