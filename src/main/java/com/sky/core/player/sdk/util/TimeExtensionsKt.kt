/*
 * Converts seconds to whole milliseconds, so 90 gives 90000.
 */
package com.sky.core.player.sdk.util

import kotlin.time.DurationUnit
import kotlin.time.toDuration

fun Long.secondsToMillis() = toDuration(DurationUnit.SECONDS).inWholeMilliseconds
