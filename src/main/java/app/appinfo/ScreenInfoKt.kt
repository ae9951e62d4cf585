package app.appinfo

/**
 * With Undefined orientation, both isLandscape and isPortrait are false.
 */
val ScreenInfo.isLandscape get() = orientation == ScreenInfo.Orientation.Landscape
val ScreenInfo.isPortrait get() = orientation == ScreenInfo.Orientation.Portrait
