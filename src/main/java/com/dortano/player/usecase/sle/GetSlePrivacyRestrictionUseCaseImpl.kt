/*
 * Fetches a fresh single live event asset for a node id and returns its privacy restrictions, or
 * an empty list if none is found.
 */
package com.dortano.player.usecase.sle

import com.galratec.core.asset.usecase.GetFreshAsset
import app.catalog2.SingleLiveEvent
import result.Result
import kotlinx.coroutines.flow.first
import app.channel.events.NodeIdRequest

public class GetSlePrivacyRestrictionUseCaseImpl(
    private val getFreshAsset: GetFreshAsset,
) : GetSlePrivacyRestrictionUseCase {

    private suspend fun getSingleLiveEvent(nodeId: String): SingleLiveEvent? {
        // Only the first emission is read: a failure, a null emission or an asset of another type
        // each yield null.
        return getFreshAsset.execute(app.asset.SingleLiveEvent(NodeIdRequest(nodeId)))
            .first()
            ?.let { result ->
                when (result) {
                    is Result.Success -> result.value
                    is Result.Failure -> null
                }
            } as? SingleLiveEvent
    }

    override suspend fun getPrivacyRestrictions(nodeId: String): List<String> {
        return getSingleLiveEvent(nodeId)?.privacyRestrictions ?: emptyList()
    }

}
