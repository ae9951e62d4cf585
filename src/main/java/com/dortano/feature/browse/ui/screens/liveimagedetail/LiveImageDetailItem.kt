/*
 * Navigation intents the screen can request; going back is the only one.
 */
package com.dortano.feature.browse.ui.screens.liveimagedetail

import com.dortano.ui.arch.NavigationIntent

sealed interface LiveImageDetailItem : NavigationIntent {
  data object NavigateBack : LiveImageDetailItem
}
