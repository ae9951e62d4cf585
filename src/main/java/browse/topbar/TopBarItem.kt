package browse.topbar

/**
 * Slot keys for subcompose; each slot reuses its composition across measures by its key.
 * Slots of the top bar; order of declaration is the ordinal order.
 */
internal enum class TopBarItem {
    AppLogo,
    Menu,
    SelectedMenu,
    Buttons,
}
