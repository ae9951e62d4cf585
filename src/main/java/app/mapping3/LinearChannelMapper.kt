/*
 * Builds a ChannelTile from a linear channel DTO, fixing the content type to LinearChannel.
 */
package app.mapping3

import app.catalog2.ChannelTile
import app.catalog2.ContentType2
import app.shortform.LinearChannelDto

fun LinearChannelDto.toLinearChannel(): ChannelTile {
    val programFormat = formats
    // nowPlaying and nextPlaying each go through toLinearAsset only when present, so a channel
    // with no current or next programme keeps those fields null; channelPrograms and
    // distributionRights pass through unconverted.
    return ChannelTile(
        channelNumber = channelNumber,
        programDate = programFormat?.toFormats(),
        id = id,
        type = synopsis,
        sectionNavigation = sectionNavigation,
        imageTemplate = imageTemplates?.map { it.toRange() },
        distributionRights = distributionRights,
        displayPlacements = displayPlacements?.map { it.toPlacement() },
        frameAndScaleScript = frameAndScaleScript,
        channelPrograms = channelPrograms,
        nowPlayingProgram = nowPlaying?.toLinearAsset(),
        nextPlayingProgram = nextPlaying?.toLinearAsset(),
        displayCallSign = displayCallSign,
        contentType = ContentType2.LinearChannel,
        particleOverrideTime = subtitles,
        subtitles = priority,
        showCallsigns = displayLabel
    )
}
