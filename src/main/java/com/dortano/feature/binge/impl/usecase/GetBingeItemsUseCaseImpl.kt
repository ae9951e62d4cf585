/*
 * Builds an item-list read request and streams the store's results. The request holds an asset id
 * and type, the account's discovery and playout content segments, and the current persona's type.
 * Both segment lookups and the persona lookup run each time the returned flow is collected, not
 * when fetchAssets is called, so each collector sees the values current at that moment.
 */
package com.dortano.feature.binge.impl.usecase

import app.assets2.AssetListRepository
import app.binge3.GetBingeInput
import app.catalog2.LinkedEpisodesMarker
import app.profile.settings.Persona
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.account.usecase.AccountContentSegmentsUseCase
import com.dortano.feature.account.usecase.AccountDiscoveryContentSegmentsUseCase
import com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaUseCase
import common.result.Result
import data.store.ItemStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import org.mobilenativefoundation.store.store5.StoreReadRequest

@Instrumented
internal class GetBingeItemsUseCaseImpl(
    private val bingeRepository: ItemStore,
    private val getAccountDiscoveryContentSegmentsUseCase: AccountDiscoveryContentSegmentsUseCase,
    private val getPlayOutContentSegmentsUseCase: AccountContentSegmentsUseCase,
    private val getCurrentPersonaUseCase: GetCurrentPersonaUseCase,
) : AssetListRepository {
    override fun fetchAssets(
        uuid: String,
        assetType: String,
        retryAfterDeadline: Long?,
    ): Flow<Result<List<LinkedEpisodesMarker>, Throwable>> = flow {
        // uuid becomes refId and assetType becomes targetType, both as given. retryAfterDeadline
        // is passed on as notBeforeDeadline even when it is null. profileType is the enum
        // constant's name, so a Kid persona gives "Kid".
        val request = StoreReadRequest.a(
            GetBingeInput(
                refId = uuid,
                MyTVDiscoverySegments = getAccountDiscoveryContentSegmentsUseCase.execute(),
                MyTVPlayoutSegments = getPlayOutContentSegmentsUseCase.execute(),
                targetType = assetType,
                // Without a current persona or persona type, the Kid profile type is used
                profileType = (getCurrentPersonaUseCase()?.type ?: Persona.PersonaType.Kid).name,
                notBeforeDeadline = retryAfterDeadline,
            ),
            false
        )

        // Every Result from fetchItemList, whether success or failure, is forwarded to the
        // collector as is.
        emitAll(bingeRepository.fetchItemList(request))
    }
}
