package app.browse.topbar

/**
 * Represents the different sections to be displayed in the top bar.
 */
enum class TopBarSection {
    /**
     * Ordinals follow this declaration order; reordering entries changes them.
     */
    AppLogo,
    Menu,
    SelectedMenu,
    Buttons,
}
