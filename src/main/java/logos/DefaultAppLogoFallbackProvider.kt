package logos

import logofallback.AppLogoFallbackProvider
import drawables.LogoDrawables

/**
 * Every screen gets the default logo except the jumbotron and the auth journey, which get the
 * secondary logo, and kids, which gets the tertiary logo.
 */
class DefaultAppLogoFallbackProvider : AppLogoFallbackProvider {
    override fun browsePhone(): Int {
        return LogoDrawables.defaultLogo
    }

    override fun browseTablet(): Int {
        return LogoDrawables.defaultLogo
    }

    override fun browseNav20(): Int {
        return LogoDrawables.defaultLogo
    }

    override fun immersive(): Int {
        return LogoDrawables.defaultLogo
    }

    override fun jumbotron(): Int {
        return LogoDrawables.secondaryLogo
    }

    override fun upsellPage(): Int {
        return LogoDrawables.defaultLogo
    }

    override fun authJourney(): Int {
        return LogoDrawables.secondaryLogo
    }

    override fun kids(): Int {
        return LogoDrawables.tertiaryLogo
    }

    override fun whosWatching(): Int {
        return LogoDrawables.defaultLogo
    }

}
