/*
 * Declares the flow-based use case that takes an asset id and emits a Result holding either the
 * item's ItemBasicDetails or an ActionError.
 */
package com.dortano.legacy.collectionadapter.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import com.selnelix.domain.pdp.entity.ItemBasicDetails
import common.result.Result
import app.channel.events.ActionError
import app.channel.events.AssetId
import core.usecase.FlowUseCaseWithParams

@Instrumented
interface GetItemBasicDetailsUseCase : FlowUseCaseWithParams<Result<ItemBasicDetails, ActionError>, GetItemBasicDetailsUseCase.Params> {
    @Instrumented
    data class Params(val assetId: AssetId)
}
