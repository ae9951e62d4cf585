/*
 * Holds the display data for one browse menu entry, along with a derived flag for the My Stuff
 * entry.
 */
package com.dortano.feature.browse.ui.screens.browse.components.menu

import com.newrelic.agent.android.instrumentation.Instrumented
import app.collections.group.GroupUiModel

@Instrumented
data class BrowseMenuItemUiModel(
    val id: String,
    val title: String,
    val alias: String?,
    val nodeId: GroupUiModel.GroupId,
    val imageUrl: String?,
) {

    /**
     * Compares alias exactly, not title, so a null alias gives false.
     */
    val isMyStuff: Boolean
        get() = alias == "My Stuff"
}
