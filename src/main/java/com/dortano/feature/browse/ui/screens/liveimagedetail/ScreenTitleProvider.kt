package com.dortano.feature.browse.ui.screens.liveimagedetail

/**
 * Provides a title for a screen.
 */
interface ScreenTitleProvider {
  /**
   * Text shown as this screen's title.
   */
  val title: String
}
