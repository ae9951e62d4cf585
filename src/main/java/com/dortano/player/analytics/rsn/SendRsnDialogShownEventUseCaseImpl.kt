/*
 * Turns the RSN dialog parameters into one DialogShownEvent for the analytics listener: the error
 * code and message go in unchanged, and the core session item is mapped to asset group variables.
 */
package com.dortano.player.analytics.rsn

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.api.AnalyticsListener
import com.dortano.player.analytics.CoreSessionItemToAssetGroupVariablesMapper

@Instrumented
internal class SendRsnDialogShownEventUseCaseImpl(
    private val analytics: AnalyticsListener,
    private val coreSessionItemToAssetGroupVariablesMapper: CoreSessionItemToAssetGroupVariablesMapper,
) : RsnDialogUseCase {

    override suspend operator fun invoke(params: RsnDialogUseCase.Params) {
        val errorCode = params.errorCode
        val errorMessage = params.errorMessage

        // Only the core session item goes through the mapper, so its result does not depend on the
        // error fields.
        val assetGroupVariables = coreSessionItemToAssetGroupVariablesMapper.map(coreSessionItem = params.coreSessionItem)

        analytics.onEvent(RsnEvent.DialogShownEvent(
            errorCode = errorCode,
            errorMessage = errorMessage,
            assetGroupVariables = assetGroupVariables
        ))
    }
}
