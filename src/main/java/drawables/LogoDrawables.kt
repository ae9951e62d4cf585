package drawables

/**
 * The app's logo drawables: the default logo and its secondary and tertiary variants. The app's
 * logo art is in no file: each is the start-up logo's placeholder.
 */
object LogoDrawables {
    val defaultLogo: Int = resources.R.drawable.startup_logo
    val secondaryLogo: Int = resources.R.drawable.startup_logo
    val tertiaryLogo: Int = resources.R.drawable.startup_logo
}
