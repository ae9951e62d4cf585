/*
 * Values the Konami screen renders; only appLogo has a default, null, so callers must supply the
 * rest.
 */
package com.dortano.feature.konami.ui

import com.dortano.ui.arch.UiState
import logos.AppLogo

data class KonamiState(
    val appLogo: AppLogo? = null,
    val appVersion: String,
    val deviceId: String,
    val elsState: Boolean,
    val priraRoId: String,
    val showLabelKeysEnabled: Boolean,
) : UiState
