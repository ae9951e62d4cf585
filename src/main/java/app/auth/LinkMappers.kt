package app.auth

import auth.model.AuthJourneyWidget
import widget.dto.AuthJourneyWidgetDto

fun AuthJourneyWidgetDto.Values.toLink() = AuthJourneyWidget.AuthJourneyValues(
    immersiveVideoUrl,
    immersiveFallbackImageUrl,
    authJourneyBackgroundImagePhone,
    authJourneyBackgroundImageTablet
)

/**
 * Landscape is passed first and portrait second, matching the widget's argument order.
 */
fun AuthJourneyWidgetDto.toLinkPair() = AuthJourneyWidget(
    landscape.toLink(),
    portrait.toLink()
)
