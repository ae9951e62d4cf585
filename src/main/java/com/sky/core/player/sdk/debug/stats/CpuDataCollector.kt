/*
 * Computes CPU usage percentages from the cumulative times that SysfsHelper reads. Each reading is
 * compared with the previous one, which is kept in the fields, so each collect() covers the
 * interval since the prior call. Any exception is logged and gives a 0/0 result.
 */
package com.sky.core.player.sdk.debug.stats

import android.os.Build
import java.io.IOException
import logging.error

internal class CpuDataCollector(
    private val sysfsHelper: SysfsHelper = SysfsHelper()
) : DataCollector<CpuData> {
    private var prevDeviceTotal = 0L
    private var prevDeviceIdle = 0L
    private var prevAppUserModeTime = 0L

    override suspend fun collect(): CpuData {
        return runCatching {
            getCpuUsageStats()
        }.getOrElse {
            error(TAG) { "error collecting Cpu data $it" }
            CpuData(0f, 0f)
        }
    }

    override fun tag(): String = TAG

    override fun isSupported(): Boolean = Build.VERSION.SDK_INT < Build.VERSION_CODES.O

    @Throws(IOException::class)
    private fun getCpuUsageStats(): CpuData {
        val deviceCpuTimes = sysfsHelper.getDeviceCpuTimes()
        var deviceUsage = 0f
        var appUsage = 0f

        if (deviceCpuTimes != null) {
            val deviceTotal = deviceCpuTimes.first
            val deviceIdle = deviceCpuTimes.second

            val deviceWork = deviceTotal - prevDeviceTotal
            // Example: the first value goes from 1000 to 1300 and idle from 400 to 500, so work is
            // 300, totalTime is 400 and deviceUsage is 75.
            val totalTime = deviceWork + deviceIdle - prevDeviceIdle
            deviceUsage = 100f * deviceWork / totalTime

            val appUserModeTime = sysfsHelper.getAppCpuTime()
            if (appUserModeTime != null) {
                val appWork = appUserModeTime - prevAppUserModeTime
                // The first app reading only sets the baseline, so appUsage stays 0 for that call.
                if (prevAppUserModeTime > 0) {
                    appUsage = 100f * appWork / totalTime
                }
                prevAppUserModeTime = appUserModeTime
            } else {
                appUsage = -1f
            }
            prevDeviceTotal = deviceTotal
            prevDeviceIdle = deviceIdle
        }

        return CpuData(deviceUsage, appUsage)
    }

    companion object {
        internal const val TAG = "cpu"
    }
}
