/*
 * Reads InfoWebPageRoute from the SavedStateHandle when constructed and serves each InfoWebPage
 * property from that route.
 */
package app.webpage2

import androidx.lifecycle.SavedStateHandle
import app.webpage.InfoWebPage
import com.dortano.feature.webpage.ui.navigation.InfoWebPageType
import androidx.navigation.toRoute

class InfoWebPageProvider(
    private val savedStateHandle: SavedStateHandle,
) : InfoWebPage {

    /**
     * The empty type map matches the one given in addInfoWebPageRoute.
     */
    private val route = savedStateHandle.toRoute(
        InfoWebPageRoute::class,
        emptyMap(),
    )

    override val content: String
        get() = route.content

    override val title: String?
        get() = route.title

    override val type: InfoWebPageType
        get() = route.type
}
