/*
 * Builds a Store5 store whose fetcher turns an EditPersonaPlaybackStoreInput into an
 * EditPlaybackRequest and sends it through updatePersonaProfile. It then converts the response
 * with toResult and fromResult. The memory cache is disabled and the store runs in the given
 * scope.
 */
package com.dortano.feature.profiles.editpersona.store

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.backend.personas.PersonasDataSource
import com.dortano.core.repository.extensions.fromResult
import com.dortano.core.repository.extensions.toResult
import kotlinx.coroutines.CoroutineScope
import talvitia.EditPlaybackRequest
import org.mobilenativefoundation.store.store5.Fetcher
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreBuilder

@Suppress("MagicNumber")
@Instrumented
public class EditPersonaPlaybackStoreModule {
    /**
     * Unlike the gamertag store, this fetcher neither reports nor classifies errors itself.
     */
    public fun provideEditPersonaPlaybackStore(
        personasNetworkDataSource: PersonasDataSource,
        storeScope: CoroutineScope,
    ): Store<EditPersonaPlaybackStoreInput, Unit> = StoreBuilder.from(
        fetcher = Fetcher.ofResult { input: EditPersonaPlaybackStoreInput ->
            val response = personasNetworkDataSource.updatePersonaProfile(
                url = input.url,
                request = EditPlaybackRequest(
                    autoplay = input.autoplay,
                    disableBingeAutoplay = input.disableBingeAutoplay,
                    vodChannelStartTitleAtBeginning = input.vodChannelStartTitleAtBeginning,
                ),
                oneTimeCode = input.oneTimeCode,
                overrideAcceptType = input.overrideAcceptType,
                overrideContentType = input.overrideContentType,
                isClipPlaybackRequestOn = input.isClipPlaybackRequestOn,
            )
            // Chaining toResult then fromResult makes the data-source response the fetcher's
            // return value, with Unit on success.
            response.toResult().fromResult()
        },
    ).disableCache()
        .scope(storeScope)
        .build()
}
