/*
 * Exposes the search actions menu arguments as ActionsMenuContent. SearchActionsMenuArgs is
 * decoded from the SavedStateHandle when the object is built, and each property is then fixed,
 * either copied as it is or converted through a helper such as Content.Id.normalize or
 * SourceScreen.from.
 */
package app.search.actionsmenu

import androidx.lifecycle.SavedStateHandle
import app.catalog.model.Content
import app.catalog.model.ContentItem
import app.catalog.model.RailDefinition
import com.dortano.feature.actionsmenu.ActionsMenuContent
import com.dortano.feature.actionsmenu.analytics.SourceScreen
import androidx.navigation.toRoute

internal class SearchActionsMenuViewModel(
    savedStateHandle: SavedStateHandle
) : ActionsMenuContent {
    private val args = savedStateHandle.toRoute(SearchActionsMenuArgs::class, emptyMap())

    override val position = Content.Id.normalize(args.position)
    override val analytics = RailDefinition.ContentId.from(args.analytics)
    /**
     * Optional fields are converted only when present, so a null pageId, source or meta stays null
     * and never reaches its converter.
     */
    override val pageId = args.pageId?.let { ContentItem.Id.validate(it) }
    override val collectionIds = args.collectionIds
    override val errorLabelCount = args.errorLabelCount
    override val source = args.source?.let { SourceScreen.from(it) }
    override val atomId = args.atomId
    private val label = args.label
    private val contextKey = args.contextKey
    override val unboundId = args.meta?.let { it.q1() }
    override val status = args.status
}
