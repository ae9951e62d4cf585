package com.dortano.ui.core.compose.elements

import com.dortano.feature.applogo.ui.AppLogoUiModel

/**
 * [LeftElement] holds the back button visibility, the left action, the app logo,
 * the accessibility text and the test tag of the left element.
 */
data class LeftElement(
    val isBackVisible: Boolean = false,
    val action: () -> Unit,
    val appLogoUiModel: AppLogoUiModel? = null,
    val accessibility: String? = null,
    val testTag: String = ""
)
