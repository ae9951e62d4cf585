/*
 * Samples device and app CPU usage as percentages by comparing cumulative CPU times from
 * CpuStatsReader with the values stored by the previous call. collect wraps readUsage, logs any
 * failure and falls back to zeros. Support is limited to SDK levels below O.
 */
package app.network.stats

import android.os.Build
import logging.Logger
import logging.loggableTag
import com.newrelic.agent.android.instrumentation.Instrumented
import java.io.FileNotFoundException

@Instrumented
class CpuHealthCollector(
  private val sysfsHelper: CpuStatsReader = CpuStatsReader(),
) : HealthCollector<CpuData> {

  private val tag: String = loggableTag("cpu")

  override fun isSupported() = Build.VERSION.SDK_INT < Build.VERSION_CODES.O

  private var lastTotalTime: Long = 0L
  private var lastIdleTime: Long = 0L
  private var lastAppTime: Long = 0L

  override fun key() = "cpu"

  @Throws(FileNotFoundException::class)
  private fun readUsage(): CpuData {
    val systemTimes = sysfsHelper.readSystemCpuTimes()
    return if (systemTimes != null) {
      val deviceUsage: Float
      val appUsage: Float

      val deltaTotal = systemTimes.first - lastTotalTime
      // This is the delta of the first time over the delta of both times. For example, first 1000
      // to 1300 and second 500 to 600 gives 300/400 = 75.
      deviceUsage = 100f * (deltaTotal) / (systemTimes.first + systemTimes.second - (lastTotalTime + lastIdleTime))

      val appTime = sysfsHelper.readProcessUtime()
      if (appTime != null) {
        val totalTimeDelta = systemTimes.first + systemTimes.second - (lastTotalTime + lastIdleTime)
        val appTimeDelta = appTime - lastAppTime
        // The first app reading only seeds lastAppTime and reports 0.
        if (lastAppTime > 0) {
          appUsage = 100f * appTimeDelta / totalTimeDelta
        } else {
          appUsage = 0f
        }
        lastAppTime = appTime
      } else {
        // -1 marks an unreadable process time.
        appUsage = -1f
      }
      lastTotalTime = systemTimes.first
      lastIdleTime = systemTimes.second
      CpuData(deviceUsage, appUsage)
    } else {
      // When there are no system times, the result is zeros and the stored baselines stay
      // unchanged.
      CpuData(0f, 0f)
    }
  }

  override suspend fun collect(): CpuData {
    return Result.runCatching {
      readUsage()
    }.onFailure {
      Logger.e(tag, "error collecting Cpu data $it")
    }.getOrDefault(CpuData(0f, 0f))
  }
}
