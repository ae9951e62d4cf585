package mappers

import app.badging.ChannelBroadcast
import app.badging.ChannelItem
import app.badging.VodChannelScheduleItem
import app.guide.ChannelUiModel
import app.guide.ProgramUiModel
import com.dortano.core.common.extensions.formatTimeRange

/**
 * Maps a loaded channel to the guide's row model. Only the channel itself is read: no CTA set, no
 * segments, and never the Premium kind (those come with a selected channel).
 */
object ChannelUiMapper {

    fun toUiModel(channel: ChannelItem): ChannelUiModel = ChannelUiModel(
        id = channel.id.value,
        name = channel.name.orEmpty(),
        // The logo falls back from dark to default to light, then to an empty string.
        logo = channel.logo?.dark ?: channel.logo?.default ?: channel.logo?.light ?: "",
        serviceKey = channel.serviceKey,
        programs = channel.scheduleItems.map { it.toProgramUiModel() },
        type = when (channel) {
            is ChannelItem.LinearChannel -> ChannelUiModel.ChannelType.Linear
            is ChannelItem.VodChannel -> ChannelUiModel.ChannelType.Vod
        },
        cta = null,
        upsellBadging = channel.badging?.upsellBadging?.enabled,
    )

    private fun ChannelBroadcast.toProgramUiModel(): ProgramUiModel {
        // VOD items prefer the series name, while linear items use the title only.
        val title = if (this is VodChannelScheduleItem) {
            data.seriesName ?: data.title
        } else {
            data.title
        }
        val rating = ProgramUiModel.Rating(value = data.ageRating?.display.orEmpty())
        return ProgramUiModel(
            id = name.value,
            timeSlot = startTime.formatTimeRange(duration),
            title = title.orEmpty(),
            description = data.description.orEmpty(),
            isLive = data.broadcastType == ChannelBroadcast.BroadcastType.Live,
            // The schedule data's captioned flag (read through isLive, see LinearChannelScheduleItem).
            hasSubtitle = data.isLive == true,
            // A missing or blank rating display gives an empty list rather than an empty badge.
            ratings = listOf(rating).filter { it.value.isNotEmpty() },
            seasonNumber = data.seasonNumber,
            episodeNumber = data.episodeNumber,
            // category is the schedule data's unboundId (see LinearChannelScheduleItem).
            unboundId = data.category,
        )
    }
}
