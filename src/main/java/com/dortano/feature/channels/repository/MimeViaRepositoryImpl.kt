/*
 * Saves and streams a persona's recently selected channels through the recent-channel database,
 * using limits from the current app config. updateChannel stores an entry with the configured
 * time-to-live and maximum count. get turns each database emission into one fixed section of
 * channel service keys.
 */
package com.dortano.feature.channels.repository

import app.badging.Section
import app.telvorio.RecentChannelRepository
import app.provider.Provider2
import appconfig.AppConfig
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import mimevia.RecentChannelEntity

internal class MimeViaRepositoryImpl(
    private val database: RecentChannelRepository,
    private val configs: Provider2<AppConfig>,
) : TelvoRioRepository {

    override suspend fun updateChannel(personaId: String, channelId: String) {
        // The config is read on each call, so a changed config applies to the next save.
        configs.get().channel.let {
            database.saveChannelHistory(personaId, channelId, it.timeToLiveMimeVia, it.maxNumberMimeVia)
        }
    }

    override fun get(personaId: String): Flow<Section> {
        // The database query is set up only once the flow is collected.
        return flow {
            emitAll(
                database.observeMimeVia(
                    personaId = personaId,
                    limitOfItems = configs.get().channel.maxNumberMimeVia,
                ).map(::toChannelGroup),
            )
        }
    }

    /**
     * The section code and name are constant, and the channels keep the order of the database
     * list.
     */
    private fun toChannelGroup(channels: List<RecentChannelEntity>): Section {
        return Section(
            code = "RECENT",
            name = "Recent",
            channels = channels.map { it.channelServiceKey },
        )
    }
}
