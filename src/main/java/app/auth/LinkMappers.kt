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
 * Landscape and portrait are passed by name: the widget declares portrait first.
 */
fun AuthJourneyWidgetDto.toLinkPair() = AuthJourneyWidget(
    landscape = landscape.toLink(),
    portrait = portrait.toLink()
)
