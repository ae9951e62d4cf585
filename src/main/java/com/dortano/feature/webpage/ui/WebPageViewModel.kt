package com.dortano.feature.webpage.ui

import com.dortano.ui.arch.NavigationIntent

/**
 * Where the info web page can go: [DefaultPlaybackEndRule] leaves the page (its back), [OpenPage]
 * opens a link from the page.
 */
sealed interface WebPageViewModel : NavigationIntent {
    data object DefaultPlaybackEndRule : WebPageViewModel

    data class OpenPage(val url: String) : WebPageViewModel
}
