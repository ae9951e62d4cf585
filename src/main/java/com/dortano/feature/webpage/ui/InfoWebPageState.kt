package com.dortano.feature.webpage.ui

import com.dortano.ui.arch.UiState

/**
 * The info web page: its title, and either the page (static [html], or an [endpoint] to open) or
 * an [error] message. It starts loading, with nothing to show yet.
 */
data class InfoWebPageState(
    val title: String = "",
    val isLoading: Boolean = true,
    val error: String? = null,
    val html: String? = null,
    val endpoint: String? = null,
) : UiState
