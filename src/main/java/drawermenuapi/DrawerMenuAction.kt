package drawermenuapi

/** A request to the cast drawer menu. */
sealed interface DrawerMenuAction {
    data object Open : DrawerMenuAction

    data object Close : DrawerMenuAction
}
