package app.auth

import auth.model.AuthJourneyWidget
import widget.dto.AuthJourneyWidgetDto

fun AuthJourneyWidgetDto.Values.toLink() = AuthJourneyWidget.Values(
    immersiveVideoUrl,
    immersiveFallbackImageUrl,
    authJourneyBackgroundImagePhone,
    authJourneyBackgroundImageTablet
)

/**
 * Landscape is passed first and portrait second, each by its parameter name.
 */
fun AuthJourneyWidgetDto.toLinkPair() = AuthJourneyWidget(
    landscape = landscape.toLink(),
    portrait = portrait.toLink()
)
