/*
 * Publishes metalist results on a shared flow: successful responses, errors, and the time
 * reference used to convert event times into cue times.
 */
package com.sky.core.player.sdk.cdnmetalistservice

import com.sky.core.player.sdk.data.CdnMetalistResponse
import kotlinx.coroutines.flow.SharedFlow

internal interface CdnMetalistServiceEmitter {
  fun getEventFlow(): SharedFlow<CdnMetalistEvent>
  suspend fun emitSuccess(response: CdnMetalistResponse)
  suspend fun emitError(error: CdnMetalistEvent.Error)
  fun updateTimeReference(referenceTime: Long, useAbsoluteTime: Boolean)
}
