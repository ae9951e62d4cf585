package screen

/**
 * The window's size as the PDP's compose screens lay out by it: compact (phones), tablet (a
 * medium-width window) and wide (an expanded-width one), as getScreenSize answers it.
 */
enum class ScreenSize {
    compact,
    tablet,
    wide,
}
