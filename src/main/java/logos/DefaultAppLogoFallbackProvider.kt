package logos

import branding.AppLogoFallbackProvider
import drawables.LogoDrawables

/**
 * Every slot returns the default logo except slots 5 and 7, which return the secondary logo, and
 * slot 8, which returns the tertiary logo.
 */
class DefaultAppLogoFallbackProvider : AppLogoFallbackProvider {
    override fun fallbackLogo1(): Int {
        return LogoDrawables.defaultLogo
    }

    override fun fallbackLogo2(): Int {
        return LogoDrawables.defaultLogo
    }

    override fun fallbackLogo3(): Int {
        return LogoDrawables.defaultLogo
    }

    override fun fallbackLogo4(): Int {
        return LogoDrawables.defaultLogo
    }

    override fun fallbackLogo5(): Int {
        return LogoDrawables.secondaryLogo
    }

    override fun fallbackLogo6(): Int {
        return LogoDrawables.defaultLogo
    }

    override fun fallbackLogo7(): Int {
        return LogoDrawables.secondaryLogo
    }

    override fun fallbackLogo8(): Int {
        return LogoDrawables.tertiaryLogo
    }

    override fun fallbackLogo9(): Int {
        return LogoDrawables.defaultLogo
    }

}
