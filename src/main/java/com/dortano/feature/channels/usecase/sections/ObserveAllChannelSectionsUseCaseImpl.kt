/*
 * Builds the stream of channel sections for a navigation key by combining the remote sections with
 * one local MimeVia section. The local section comes from the repository for the current persona.
 * When there is no persona, it is a fixed, empty RECENT section. A feature flag, read again on
 * each combined emission, decides whether the local section is put first.
 */
package com.dortano.feature.channels.usecase.sections

import com.dortano.feature.channels.repository.TelvoRioRepository
import com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaUseCase
import app.features.FeatureFlag
import app.features.FeatureFlags
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import app.badging.Section

class ObserveAllChannelSectionsUseCaseImpl(
    private val repository: TelvoRioRepository,
    private val getCurrentPersonaUseCase: GetCurrentPersonaUseCase,
    private val observeRemoteChannelSectionsUseCase: ObserveRemoteChannelSectionsUseCase,
    private val featureFlags: FeatureFlags,
) : ObserveAllChannelSectionsUseCase {

    private fun observeMimeVia(): Flow<Section> = flow {
        // The persona is read once each time this flow is collected, so a later persona change
        // does not switch it to another repository stream.
        val sessionId = getCurrentPersonaUseCase()?.id

        if (sessionId == null) {
            emit(
                Section(
                    code = "RECENT",
                    name = "Recent",
                    channels = emptyList(),
                ),
            )
        } else {
            emitAll(repository.get(sessionId))
        }
    }

    override operator fun invoke(
        sectionNavigation: String,
    ): Flow<List<Section>> {
        val remoteSections = observeRemoteChannelSectionsUseCase(
            sectionNavigation = sectionNavigation,
        )

        val mimeVia = observeMimeVia()

        // combine waits until both flows have emitted, then emits again on any change; for
        // example, remote [A, B] and local R give [R, A, B] with the flag on, and [A, B] with it
        // off.
        return combine(remoteSections, mimeVia) { a, b ->
            if (featureFlags.isEnabled(FeatureFlag.LocalMimeVia)) listOf(b) + a else a
        }
    }
}
