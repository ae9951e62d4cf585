package com.sky.core.player.sdk.debug.stats

import android.os.Process
import java.io.File

class SysfsHelper {

    /**
     * Returns the ticks the app has been executed for.
     */
    internal fun getAppCpuTime(): Long? {

        // Reads this process's own stat file, for example /proc/1234/stat.
        val file = File(String.format(PROC_CPU_STATS_SYSFS, Process.myPid()))

        val result = file.bufferedReader().use {
            it.lineSequence()
                .firstOrNull()
                ?.split(" ")
                ?.get(13)
                ?.toLong()
        }

        return result
    }

    /**
     * Returns the cumulative active and idle times of all the device's CPUs.
     */
    internal fun getDeviceCpuTimes(): Pair<Long, Long>? {

        val file = File(CPU_STATS_SYSFS)

        // Throws if the file is missing or a field is not numeric; null only when the file is
        // empty.
        return file.bufferedReader().use {
            it.lineSequence()
                .firstOrNull()
                ?.split(" ")
                ?.let { values ->
                    // user + nice + system mode times
                    val activeTime = values[2].toLong() +
                            values[3].toLong() +
                            values[4].toLong()

                    // idle mode time
                    val idleTime = values[5].toLong()

                    activeTime to idleTime
                }
        }
    }

    companion object {

        /**
         * This is a full path to the process stats.
         *
         * Takes the active process as parameter, and finds the process statistics, specifically the
         * CPU ticks.
         */
        internal const val PROC_CPU_STATS_SYSFS = "/proc/%d/stat"

        /**
         * This is a full path to CPU stats. Only the first line (cumulative stats of all CPUs)
         * is read.
         */
        internal const val CPU_STATS_SYSFS = "/proc/stat"
    }
}
