/*
 * Streams binge lookup results for one asset. On each collection it first fetches the account's
 * discovery and playout content segments and the current persona type. It then packs them with the
 * asset id, asset type and retry deadline into one store key. Everything the item store emits for
 * a cached read of that key is passed on.
 */
package com.dortano.feature.binge.impl.usecase

import app.binge3.GetBingeInput
import bingeusecase.GetBingeUseCase
import app.catalog2.LinkedEpisodesMarker
import com.dortano.feature.account.usecase.AccountContentSegmentsUseCase
import com.dortano.feature.account.usecase.AccountDiscoveryContentSegmentsUseCase
import com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import org.mobilenativefoundation.store.store5.StoreReadRequest
import data.store.ItemStore
import app.profile.settings.Persona.PersonaType
import common.result.Result

public class GetBingeUseCaseImpl(
    private val bingeRepository: ItemStore,
    private val getAccountDiscoveryContentSegmentsUseCase: AccountDiscoveryContentSegmentsUseCase,
    private val getPlayOutContentSegmentsUseCase: AccountContentSegmentsUseCase,
    private val getCurrentPersonaUseCase: GetCurrentPersonaUseCase
) : GetBingeUseCase {

    override operator fun invoke(
        uuid: String,
        assetType: String,
        retryAfterDeadline: Long?
    ): Flow<Result<LinkedEpisodesMarker, Throwable>> = flow {
        // Both segment lookups run again on every collection of the returned flow, before the
        // store is read, so each collector sees current segments.
        val discoveryContentSegments = getAccountDiscoveryContentSegmentsUseCase.execute()
        val playoutContentSegments = getPlayOutContentSegmentsUseCase.execute()

        // Without a current persona (or its type) the Kid persona is used
        val persona = getCurrentPersonaUseCase.invoke()?.type ?: PersonaType.Kid

        // cached(key, false) lets the store answer from its cache without forcing a fresh fetch,
        // and emitAll forwards every emission, errors included, until the store flow ends.
        emitAll(
            bingeRepository.fetchItem(
                StoreReadRequest.cached(
                    GetBingeInput(
                        uuid,
                        discoveryContentSegments,
                        playoutContentSegments,
                        assetType,
                        persona.name,
                        retryAfterDeadline
                    ),
                    false
                )
            )
        )
    }
}
