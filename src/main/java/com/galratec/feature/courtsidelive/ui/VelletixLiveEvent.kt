package com.galratec.feature.courtsidelive.ui

import com.galratec.feature.courtsidelive.ui.components.navigation.NavigationItem
import com.dortano.player.ui.ViewId

/**
 * Page events a pager page reports for its player: selected, prefetched next to the selected page,
 * or left. Each names the page's player [id] and its [navigationItem].
 */
sealed interface VelletixLiveEvent : PlayerUiEvent {
    val id: ViewId
    val navigationItem: NavigationItem

    /** The page became the selected one; [startingFocusType] says how it gained focus. */
    data class PageSelected(
        override val id: ViewId,
        override val navigationItem: NavigationItem,
        val startingFocusType: FocusType,
    ) : VelletixLiveEvent

    /** The page is within the prefetch range of the selected page. */
    data class PagePrefetched(
        override val id: ViewId,
        override val navigationItem: NavigationItem,
        val startingFocusType: FocusType,
    ) : VelletixLiveEvent

    /** The page's navigation item was left. */
    data class NavigationItemExited(
        override val id: ViewId,
        override val navigationItem: NavigationItem,
    ) : VelletixLiveEvent

    /** How a page gained focus: the ordinary way, or when the app came back from the background. */
    sealed interface FocusType {
        data object Default : FocusType

        data object FromBackgroundFocusType : FocusType
    }
}
