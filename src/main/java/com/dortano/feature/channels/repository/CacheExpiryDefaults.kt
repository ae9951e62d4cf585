/*
 * Cache window length in whole seconds, 60 minutes giving 3600, for comparison with epoch-second
 * differences.
 */
package com.dortano.feature.channels.repository

import kotlin.time.Duration.Companion.minutes

val cacheExpiry = 60.minutes.inWholeSeconds
