package com.dortano.feature.chromecast.ui.drawermenu

import android.content.Context
import android.widget.FrameLayout

/**
 * The overlay that DrawerMenuController lays over the activity's content while the cast drawer
 * menu is open. The drawer menu's own content (ChromecastDrawerMenuView) is not part of it yet:
 * it is the container the controller adds and removes.
 */
class DrawerOverlayView(context: Context) : FrameLayout(context)
