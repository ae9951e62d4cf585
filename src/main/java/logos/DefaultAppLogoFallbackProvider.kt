package logos

import logofallback.AppLogoFallbackProvider
import drawables.LogoDrawables

/**
 * Every screen gets the default logo except the immersive and upsell screens, which get the
 * secondary logo, and the browse screen of the new navigation, which gets the tertiary logo (the
 * screens in LogoScreen's order, the browse screen's phone and tablet first).
 */
class DefaultAppLogoFallbackProvider : AppLogoFallbackProvider {
    override fun browsePhone(): Int {
        return LogoDrawables.defaultLogo
    }

    override fun browseTablet(): Int {
        return LogoDrawables.defaultLogo
    }

    override fun kids(): Int {
        return LogoDrawables.defaultLogo
    }

    override fun jumbotron(): Int {
        return LogoDrawables.defaultLogo
    }

    override fun immersive(): Int {
        return LogoDrawables.secondaryLogo
    }

    override fun authJourney(): Int {
        return LogoDrawables.defaultLogo
    }

    override fun upsellPage(): Int {
        return LogoDrawables.secondaryLogo
    }

    override fun browseNav20(): Int {
        return LogoDrawables.tertiaryLogo
    }

    override fun whosWatching(): Int {
        return LogoDrawables.defaultLogo
    }

}
