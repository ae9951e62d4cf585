/*
 * Contract for reading and saving a persona's recent channel history, limited by item count and
 * age in days.
 */
package app.telvorio

import kotlinx.coroutines.flow.Flow
import mimevia.RecentChannelEntity

interface RecentChannelRepository {
    fun observeMimeVia(personaId: String, limitOfItems: Int): Flow<List<RecentChannelEntity>>
    fun saveChannelHistory(personaId: String, channelId: String, limitOfDays: Int, limitOfItems: Int)
}
