package app.util.format

import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.addon.common.internal.util.TimeZoneUtils
import java.util.Date
import java.util.TimeZone
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

/**
 * Offset includes daylight saving at the current instant, so it can change between calls.
 */
@Instrumented
public class DeviceTimeZoneUtils : TimeZoneUtils {
    // Current offset of the device's default time zone from UTC.
    override val timezoneOffset: Duration get() = TimeZone.getDefault().getOffset(Date().time).milliseconds
}
