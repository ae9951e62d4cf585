package drawables;

/**
 * The app logo's fallback drawables (DefaultAppLogoFallbackProvider's slots): the logo art is in
 * no file, so each is a placeholder shape.
 */
public final class LogoDrawables {
    private LogoDrawables() {
    }

    public static int defaultLogo = resources.R.drawable.logo_default;

    public static int secondaryLogo = resources.R.drawable.logo_secondary;

    public static int tertiaryLogo = resources.R.drawable.logo_tertiary;
}
