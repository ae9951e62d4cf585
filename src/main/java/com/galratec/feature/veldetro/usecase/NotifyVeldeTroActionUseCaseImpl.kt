/*
 * Reports a user action through the notify repository, tagged with the device advertising id, then
 * records one analytics event saying whether that call succeeded. When the advertising id comes
 * back null, nothing is sent and nothing is tracked.
 */
package com.galratec.feature.veldetro.usecase

import com.galratec.feature.veldetro.repository.NotifyNbxActionRepository
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.usertracking.AnalyticsTracker
import com.dortano.feature.advertising.usecase.GetAdvertisingIdTypeUseCase
import result.Result

@Instrumented
internal class NotifyVeldeTroActionUseCaseImpl(
    private val notifyNbxActionRepository: NotifyNbxActionRepository,
    private val getAdvertisingIdUseCase: GetAdvertisingIdTypeUseCase,
    private val userTracking: AnalyticsTracker
) : NotifyVeldeTroActionUseCase {

    override suspend operator fun invoke(params: NotifyVeldeTroActionUseCase.Params) {
        val advertisingId = getAdvertisingIdUseCase.execute()
        // Only a null id skips the report; an empty id is still passed on, unlike in state
        // revalidation, which rejects it.
        advertisingId?.let {
            val result = notifyNbxActionRepository.notifyAction(
                actionReason = params.reason,
                actionType = params.type,
                deviceMaid = advertisingId
            )

            // Any result that is not Result.Success is tracked as ERROR.
            trackResult(isSuccess = result is Result.Success)
        }
    }

    private fun trackResult(isSuccess: Boolean) {
        userTracking.recordEvent(
            eventType = "MobileTracking",
            eventName = PAID_SHARING_ANALYTICS_NAME,
            attributes = mapOf("actionResult" to if (isSuccess) "OK" else "ERROR")
        )
    }

    private companion object {
        private const val PAID_SHARING_ANALYTICS_NAME = "SetNXBANotify"
    }
}
