/*
 * Turns the dialog's saved navigation arguments into the item properties that the browse dialog
 * reads, decoding the typed route once when the object is built.
 */
package app.bralafen

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.toRoute
import app.catalog.model.ContentItem
import app.catalog.model.RailDefinition
import com.dortano.feature.browse.ui.screens.bralafen.BralaFenItem

internal class BralaFenArgs(
    savedStateHandle: SavedStateHandle,
) : BralaFenItem {
    private val route = savedStateHandle.toRoute<BralaFenRoute>()

    override val id = RailDefinition.ContentId.create(route.id)


    override val title = route.selectedItemId
    /**
     * A missing page id stays null rather than being wrapped in an id.
     */
    override val pageId = route.pageId?.let { ContentItem.Id(it) }
    override val currentPageId = route.currentPageId?.let { ContentItem.Id(it) }
}
