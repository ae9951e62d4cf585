package appinfo

import app.appinfo.ScreenInfo

/**
 * True only for portrait; an undefined orientation counts as neither portrait nor landscape.
 */
fun ScreenInfo.isPortrait(): Boolean = orientation == ScreenInfo.Orientation.Portrait

/**
 * True only for landscape; an undefined orientation counts as neither portrait nor landscape.
 */
fun ScreenInfo.isLandscape(): Boolean = orientation == ScreenInfo.Orientation.Landscape
