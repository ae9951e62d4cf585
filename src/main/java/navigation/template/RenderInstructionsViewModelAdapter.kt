/*
 * Reads the typed render instructions route out of a saved state handle and serves each of its
 * fields through the widget interface. The route is decoded once, at construction, and every
 * getter then forwards to that stored instance without conversion or defaults. The widget
 * therefore sees exactly the arguments the route was navigated with.
 */
package navigation.template

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.toRoute
import com.galratec.feature.renderinstructions.ui.PostPurchaseDestination
import com.galratec.feature.renderinstructions.ui.RenderInstructionsWidget
import com.selnelix.domain.common.ContentType

/** Exposes the render instructions route arguments held in the saved state. */
class RenderInstructionsViewModelAdapter(savedStateHandle: SavedStateHandle) : RenderInstructionsWidget {
    /**
     * Decoded only once, so later writes to the saved state handle do not show up in these
     * getters.
     */
    private val state: RenderInstructionsRoute = savedStateHandle.toRoute<RenderInstructionsRoute>()

    override val title: String
        get() = state.title
    override val subtitle: String
        get() = state.subtitle
    override val imageUrl: String
        get() = state.imageUrl
    override val description: String
        get() = state.description
    override val slug: String
        get() = state.slug
    override val channel: String
        get() = state.channel
    /**
     * Nullability is kept at both levels, so callers must handle a missing list and missing
     * entries.
     */
    override val genreList: List<String?>?
        get() = state.genreList
    override val isFree: Boolean
        get() = state.isFree
    override val rating: String
        get() = state.rating
    override val isLive: Boolean
        get() = state.isLive
    override val duration: String
        get() = state.duration
    override val releaseYear: String
        get() = state.releaseYear
    override val postPurchaseDestination: PostPurchaseDestination
        get() = state.postPurchaseDestination
    override val segments: List<String>?
        get() = state.segments
    override val isSubscribed: Boolean
        get() = state.isSubscribed
    override val category: String
        get() = state.category
    override val actionLabel: String
        get() = state.actionLabel
    override val isRestricted: Boolean
        get() = state.isRestricted
    override val contentType: ContentType
        get() = state.contentType
}
