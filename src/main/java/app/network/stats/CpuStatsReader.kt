package app.network.stats

import android.os.Process

import com.newrelic.agent.android.instrumentation.Instrumented

import java.io.File

@Instrumented
class CpuStatsReader {
    /**
     * Reads the process's user CPU time (utime) from /proc/<pid>/stat, or null if the file is empty.
     */
    fun readProcessUtime(): Long? {
        // Field 13 counted from zero is utime, in clock ticks; this assumes the command name in
        // field 1 has no spaces.
        return File(String.format("/proc/%d/stat", Process.myPid()))
          .bufferedReader()
          .use {
              val statData = it.lineSequence().firstOrNull() ?: return null
              val values = statData.split(" ")
              values[13].toLong()
          }
    }

    /**
     * Reads busy and idle CPU times from the first line of /proc/stat, or null if the file is empty.
     */
    fun readSystemCpuTimes(): Pair<Long, Long>? {
        return File("/proc/stat")
          .bufferedReader()
          .use {
              // The summary line starts "cpu" followed by two spaces, so splitting on single
              // spaces leaves an empty item at index 1 and user time at index 2.
              val statData = it.lineSequence().firstOrNull() ?: return null
              val values = statData.split(" ")
              // Busy time is user plus nice plus system; index 5 is idle.
              val cpuTotal = values[2].toLong() + values[3].toLong() + values[4].toLong()
              val cpuIdle = values[5].toLong()
              Pair(cpuTotal, cpuIdle)
          }
    }
}
