package app.appinfo

import app.device.ScreenSizeDetector

/**
 * With Undefined orientation, both isLandscape and isPortrait are false.
 */
val ScreenInfo.isLandscape get() = orientation == ScreenInfo.Orientation.Landscape
val ScreenInfo.isPortrait get() = orientation == ScreenInfo.Orientation.Portrait

/**
 * A tablet by the screen's smallest width (600 dp or more), as the app's screen classifier
 * (ScreenSizeDetector) reads this screen's size.
 */
val ScreenInfo.isTablet get() = ScreenSizeDetector(this).classifyScreenSize() == DeviceInfo.ScreenClass.Tablet
