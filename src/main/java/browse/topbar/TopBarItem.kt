package browse.topbar

/**
 * Slot keys for subcompose; each slot reuses its composition across measures by its key.
 */
internal enum class TopBarItem {
    AppLogo,
    Menu,
    SelectedMenu,
    Buttons,
}
