/*
 * Streams downloads in five states, joined with the current persona, and hides anything not marked
 * as kids content unless a non-Kid persona is set.
 */
package com.dortano.feature.downloads.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.downloads.DownloadFilter
import com.dortano.feature.downloads.DownloadRepository
import com.dortano.feature.downloads.model.DownloadItem
import com.dortano.feature.downloads.model.DownloadItem.DownloadState
import com.dortano.feature.profiles.currentpersona.usecase.CurrentPersonaSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import app.profile.settings.Persona
import app.profile.settings.Persona.PersonaType

@Instrumented
internal class GetDownloadsUseCaseImpl(
    private val downloadManager: DownloadRepository,
    private val observeCurrentPersonaUseCase: CurrentPersonaSource,
) : GetDownloadsUseCase {

    /**
     * combine waits for both flows to emit once, then re-filters the latest list whenever either
     * of them changes.
     */
    override operator fun invoke(): Flow<List<DownloadItem>> =
        combine(
            flow = downloadManager.observeDownloads(
                DownloadFilter.ByState(
                    DownloadState.Queued,
                    DownloadState.Paused,
                    DownloadState.Downloading,
                    DownloadState.Downloaded,
                    DownloadState.Expired,
                ),
            ),
            flow2 = observeCurrentPersonaUseCase(),
        ) { items, currentPersona ->
            // Non-kid profiles see every download; otherwise only kids content is kept.
            items.filter {
                isNotKidProfile(currentPersona) || isItemAvailable(it)
            }
        }

    /**
     * Missing metadata or a null flag counts as not kids content.
     */
    private fun isItemAvailable(it: DownloadItem): Boolean =
        it.metadata?.isKidsContent == true

    /**
     * A null persona counts as Kid, so only kids content passes until a persona is known.
     */
    private fun isNotKidProfile(it: Persona?): Boolean = it != null && it.type != PersonaType.Kid
}
