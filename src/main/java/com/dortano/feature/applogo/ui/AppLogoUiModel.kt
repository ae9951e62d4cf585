/*
 * Carries an optional remote URL and a drawable resource to show when that URL is missing or fails
 * to load.
 */
package com.dortano.feature.applogo.ui

data class AppLogoUiModel(
    val url: String?,
    val fallbackResId: Int,
)
