package drawables

import resources.R

/** The app's logos, as the logo fallbacks name them: the default one and two variants. */
object LogoDrawables {
    val defaultLogo: Int = R.drawable.startup_logo
    val secondaryLogo: Int = R.drawable.logo_secondary
    val tertiaryLogo: Int = R.drawable.logo_tertiary
}
