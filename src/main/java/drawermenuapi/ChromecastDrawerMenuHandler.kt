package drawermenuapi

import kotlinx.coroutines.flow.Flow

/**
 * Opens and closes the cast drawer menu (the cast devices and controls laid over the screen); the
 * drawer's content follows [eventFlow]. Written from its implementation, DrawerMenuController.
 */
interface ChromecastDrawerMenuHandler {
    /** The open and close requests, newest first to a slow collector. */
    val eventFlow: Flow<DrawerMenuAction>

    fun open()

    fun close()
}
