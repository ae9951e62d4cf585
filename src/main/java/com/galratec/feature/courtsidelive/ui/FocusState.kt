package com.galratec.feature.courtsidelive.ui

import com.galratec.feature.courtsidelive.ui.components.navigation.NavigationItem
import com.dortano.player.ui.ViewId

/**
 * Possible focus states of the navigation items.
 */
internal sealed interface FocusState : PlayerUiEvent {
    /**
     * Shared by all types of focus states
     */
    val viewId: ViewId
    /**
     * Every focus state carries the item it applies to, so handlers can read it without checking
     * the subtype.
     */
    val navigationItem: NavigationItem

    /**
     * Focus is within bounds of the navigation system.
     * @param focusType dictates the type of focus requested. See [FocusType]
     */
    data class InBoundsFocus(
        override val viewId: ViewId,
        override val navigationItem: NavigationItem,
        val focusType: FocusType,
    ) : FocusState

    /**
     * Shaped like InBoundsFocus but a separate type, so when-branches can tell an adjacent item
     * apart from the focused one while keeping the same focus type.
     */
    data class InBoundsAdjacent(
        override val viewId: ViewId,
        override val navigationItem: NavigationItem,
        val focusType: FocusType,
    ) : FocusState

    /**
     * Background "focus" is given when nothing within the navigation bounds is focused
     */
    data class Background(
        override val viewId: ViewId,
        override val navigationItem: NavigationItem,
    ) : FocusState

    /**
     * FocusType represents the various ways in which an item can gain focus.
     */
    sealed interface FocusType {
        /**
         * [New] is a new focus being given to an item
         */
        data object New : FocusType

        /**
         * [FromBackground] indicates that the item was given focus while only the background was focused
         */
        data object FromBackground : FocusType
    }
}
