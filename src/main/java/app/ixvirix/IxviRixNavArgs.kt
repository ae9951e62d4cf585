/*
 * Turns the saved navigation state into the view state for the IxviRix screen. The route is
 * decoded once, when the object is built, and every property reads from that same instance. Some
 * fields are renamed on the way: email becomes label, pageFrom becomes pageName and
 * initialFocusState becomes initialFocus.
 */
package app.ixvirix

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.toRoute
import com.dortano.feature.ixvirix.ui.IxviRixConfiguration
import com.dortano.feature.ixvirix.ui.IxviRixViewState

/**
 * Exposes the decoded IxviRixRoute as IxviRixViewState; no custom serializers are passed.
 */
class IxviRixNavArgs(savedStateHandle: SavedStateHandle) : IxviRixViewState {
    /**
     * Every IxviRixRoute field must therefore use a built-in argument type; a field of a custom
     * type would need a type map here.
     */
    private val route = savedStateHandle.toRoute<IxviRixRoute>()

    override val label get() = route.email

    override val pageName get() = route.pageFrom

    override val section get() = route.ixviRixSection

    /**
     * A fresh configuration object is created on each read; only genreList is copied with toList,
     * while the segment lists are passed through as they are.
     */
    override val configuration: IxviRixConfiguration
        get() = route
            .let {
                IxviRixConfiguration(
                    isUpsellJourney = it.isUpsellJourney,
                    requiredAccountSegments = it.requiredAccountSegments,
                    requiredContentSegments = it.requiredContentSegments,
                    badging = it.badging,
                    channel = it.channel,
                    contentId = it.contentId,
                    episodeAvailabilityStatus = it.episodeAvailabilityStatus,
                    genre = it.genre,
                    rail = it.rail,
                    railId = it.railId,
                    showTitle = it.showTitle,
                    unboundId = it.unboundId,
                    videoTitle = it.videoTitle,
                    genreList = it.genreList?.toList(),
                    upsellAssetContentType = it.upsellAssetContentType,
                )
            }

    override val deeplinkNavigation get() = route.deeplinkNavigation

    override val initialFocus get() = route.initialFocusState

    override val skuValue get() = route.skuValue

    /**
     * Prints label under the route's field name email, so the output names follow the route rather
     * than this class.
     */
    override fun toString(): String =
        "IxviRixNavArgsImpl(email='$label',pageFrom=$pageName, ixviRixSection=$section, configuration=$configuration, )"
}
