/*
 * Turns each CdnMetalistResponse into a Success event and emits it on one shared flow; errors are
 * emitted unchanged on the same flow. Success conversion maps each timeline event to a live action
 * cue, dropping incomplete events. Cue times are computed from the reference time and mode last
 * passed to updateTimeReference, so that call should precede emitSuccess for the intended
 * reference to apply.
 */
package com.sky.core.player.sdk.cdnmetalistservice

import com.sky.core.player.sdk.cvcue.CvCue
import com.sky.core.player.sdk.cvcue.CvCueType
import com.sky.core.player.sdk.data.CdnMetalistResponse
import com.sky.core.player.sdk.data.TimelineEvent
import com.sky.core.player.sdk.logging.CvsdkLog
import com.sky.core.player.sdk.util.DateUtil
import com.sky.core.player.sdk.util.triggerTime
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

internal class CdnMetalistServiceEmitterImpl(
  private val dateUtil: DateUtil,
) : CdnMetalistServiceEmitter {
  /**
   * Has no replay or buffer, so emit suspends until every current collector takes the event, and
   * events emitted while nobody collects are lost.
   */
  private val eventFlow = MutableSharedFlow<CdnMetalistEvent>()

  /**
   * Milliseconds that absolute event times are measured from; holds TIME_NOT_SET until
   * updateTimeReference runs.
   */
  internal var referenceTime: Long = TIME_NOT_SET
  internal var useAbsoluteTime: Boolean = true

  override fun getEventFlow(): SharedFlow<CdnMetalistEvent> = eventFlow

  override suspend fun emitSuccess(response: CdnMetalistResponse) {
    val cvCues: ArrayList<CvCue> =
        ArrayList<CvCue>().apply {
          response.timelineEvents
              .map {
                val currentReferenceTime = referenceTime
                it.toCvCue(currentReferenceTime, useAbsoluteTime)
                    ?.also { cvCue ->
                      if (useAbsoluteTime) {
                        // Runs only for a non-null cue, which toCvCue builds only when both times
                        // are present, so the !! calls hold here.
                        CvsdkLog.d(
                          TAG,
                          "eventId: ${cvCue.id} metalist startTime:" +
                              " ${dateUtil.formatDateTime(it.startTimeSeconds!!.triggerTime())} " +
                              "metalist endTime: ${dateUtil.formatDateTime(it.endTimeSeconds!!.triggerTime())}",
                        )
                      }
                    }
              }
              .forEach { it?.let { cvCue -> add(cvCue) } }
        }

    val capInstructions = response.globalConfigs.capInstructions

    // Cap instructions are passed through from the response's global configs as they are.
    eventFlow.emit(CdnMetalistEvent.Success(liveEvents = cvCues, capInstructions = capInstructions))
  }

  override suspend fun emitError(error: CdnMetalistEvent.Error) {
    eventFlow.emit(error)
  }

  override fun updateTimeReference(referenceTime: Long, useAbsoluteTime: Boolean) {
    this.referenceTime = referenceTime
    this.useAbsoluteTime = useAbsoluteTime
  }

  // Builds a live action cue, or null when the event lacks a required field
  private fun TimelineEvent.toCvCue(referenceTime: Long, useAbsoluteTime: Boolean): CvCue? {
    val eventId = id ?: return null
    val startTime = startTimeSeconds ?: return null
    val endTime = endTimeSeconds ?: return null
    val isPersistent = persistent ?: return null
    return CvCue(
        eventId,
        CvCueType.LiveAction,
        startTime.toCueTimeSeconds(referenceTime, useAbsoluteTime),
        endTime.toCueTimeSeconds(referenceTime, useAbsoluteTime),
        data,
        isPersistent,
        0L,
    )
  }

  // With absolute times, the seconds from the reference time, or -1 when the time lies before it
  private fun Long.toCueTimeSeconds(referenceTime: Long, useAbsoluteTime: Boolean): Long {
    // In relative mode the event's seconds are used as they are.
    if (!useAbsoluteTime) return this
    // Example: a reference of 1,000,000 and a trigger time of 1,090,500 give a difference of
    // 90,500 ms. Converting to whole seconds truncates this to 90. A trigger time of 999,000 lies
    // before the reference and gives -1.
    val triggerTimeMs = triggerTime()
    return if (referenceTime > triggerTimeMs) {
      -1L
    } else {
      (triggerTimeMs - referenceTime).toDuration(DurationUnit.MILLISECONDS).toLong(DurationUnit.SECONDS)
    }
  }

  private companion object {
    const val TAG = "CdnMetalistService"
    const val TIME_NOT_SET = -9223372036854775807L
  }
}
