/*
 * Reports the device's current offset from UTC as a Duration.
 */
package com.sky.core.player.addon.common.internal.util

import com.sky.core.player.addon.common.InternalCoreAddonApi
import java.util.Date
import java.util.TimeZone
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

@InternalCoreAddonApi
class TimeZoneUtilsImpl : TimeZoneUtils {
    override val timezoneOffset: Duration
        get() = TimeZone.getDefault().getOffset(Date().time).toDuration(DurationUnit.MILLISECONDS)
}
