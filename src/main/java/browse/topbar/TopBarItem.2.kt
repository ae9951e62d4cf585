package browse.topbar

/**
 * Slots of the top bar; order of declaration is the ordinal order.
 */
internal enum class TopBarItem {
    AppLogo,
    Menu,
    SelectedMenu,
    Buttons,
}
