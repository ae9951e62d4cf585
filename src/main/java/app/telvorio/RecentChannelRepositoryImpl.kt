/*
 * Implements the recent-channel contract by delegating to the DAO. Reads go straight through to
 * it. Each save stamps the entry with the injected clock's current instant, and then the DAO
 * inserts the entry and trims it by count and days in one call.
 */
package app.telvorio

import channel.recent.ChannelRecentDao
import java.time.Clock
import java.time.Instant
import kotlinx.coroutines.flow.Flow
import mimevia.RecentChannelEntity

class RecentChannelRepositoryImpl(
    private val channelDao: ChannelRecentDao,
    private val clock: Clock,
) : RecentChannelRepository {

    override fun observeMimeVia(personaId: String, limitOfItems: Int): Flow<List<RecentChannelEntity>> {
        return channelDao.observeRecent(personaId, limitOfItems)
    }

    override fun saveChannelHistory(personaId: String, channelId: String, limitOfDays: Int, limitOfItems: Int) {
        // The time comes from the injected Clock, so a fixed clock gives a fixed timestamp for the
        // insert and the trim.
        val currentTime = Instant.now(clock)
        channelDao.insertAndTrimOldItems(
            personaId = personaId,
            channelId = channelId,
            currentTimestamp = currentTime,
            limitOfItems = limitOfItems,
            limitOfDays = limitOfDays,
        )
    }
}
