package com.sky.core.player.addon.common.internal.util

import com.sky.core.player.addon.common.InternalCoreAddonApi
import kotlin.time.Duration

/** The device time zone's offset from UTC, as analytics addons report it. */
@InternalCoreAddonApi
interface TimeZoneUtils {
    val timezoneOffset: Duration
}
