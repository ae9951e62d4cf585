/*
 * Converts whole seconds to milliseconds, so 5 gives 5000.
 */
package com.sky.core.player.sdk.util

import kotlin.time.DurationUnit
import kotlin.time.toDuration

fun secondsToMillis(seconds: Long) = seconds.toDuration(DurationUnit.SECONDS).inWholeMilliseconds
