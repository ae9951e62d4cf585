/*
 * Holds the screen state; the view model replaces it with copies rather than changing it.
 */
package com.galratec.feature.licenses.ui

import com.dortano.ui.arch.UiState
import licenses.Artifact

data class LicensesUiState(
    val title: String = "",
    val artifacts: List<Artifact> = emptyList(),
) : UiState
