/*
 * Supplies Compose previews with one fixed list of six menu entries. Each entry is built by
 * createItem, and only its id and title differ.
 */
package com.dortano.feature.browse.ui.screens.browse.components.menu

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.newrelic.agent.android.instrumentation.Instrumented
import app.collections.group.GroupUiModel

@Instrumented
internal class BrowseMenuItemsProvider : PreviewParameterProvider<List<BrowseMenuItemUiModel>> {

    /**
     * The sequence holds a single list, so a preview using this provider renders once. The entry
     * titled My Stuff still has isMyStuff false, because createItem leaves its alias null.
     */
    override val values: Sequence<List<BrowseMenuItemUiModel>> = sequenceOf(
        listOf(
            createItem(id = "1", title = "Home"),
            createItem(id = "2", title = "Movies"),
            createItem(id = "3", title = "TV Shows"),
            createItem(id = "4", title = "Sports"),
            createItem(id = "5", title = "WWE"),
            createItem(id = "6", title = "My Stuff"),
        ),
    )

    private fun createItem(
        id: String,
        title: String,
    ): BrowseMenuItemUiModel {
        return BrowseMenuItemUiModel(
            id = id,
            title = title,
            alias = null,
            nodeId = GroupUiModel.GroupId(""),
            imageUrl = null,
        )
    }
}
