package logofallback

import androidx.annotation.DrawableRes

/**
 * The logo drawn on each screen that shows one when no logo address is known: one member per
 * screen (the browse screen's by phone and tablet), as the logo fallback use case picks them.
 */
interface AppLogoFallbackProvider {
    @DrawableRes fun browsePhone(): Int
    @DrawableRes fun browseTablet(): Int
    @DrawableRes fun kids(): Int
    @DrawableRes fun jumbotron(): Int
    @DrawableRes fun immersive(): Int
    @DrawableRes fun authJourney(): Int
    @DrawableRes fun upsellPage(): Int
    @DrawableRes fun browseNav20(): Int
    @DrawableRes fun whosWatching(): Int
}
