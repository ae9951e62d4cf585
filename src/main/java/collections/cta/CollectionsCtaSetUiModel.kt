/*
 * Describes one call-to-action button: text and accessibility keys with placeholder replacement
 * pairs, highlight and enabled flags, a behavior payload in Type and an optional visual style. The
 * style alone picks the icon, except for the watchlist toggle, which also reads the MyStuff
 * payload to choose between two drawables.
 */
package collections.cta

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import drawableres.R

data class CollectionsCtaSetUiModel(
    val labelKey: String?,
    val replacement: List<Pair<String, String>>?,
    val accessibilityLabelKey: String?,
    val type: Type,
    val isHighlight: Boolean,
    val isEnabled: Boolean,
    val style: CtaAction? = null
) {
    /**
     * Returns a nullable drawable resource id, remembered across recompositions and recomputed
     * only when the model or its type changes by equality. Parent and a null style give no icon.
     */
    @Composable
    fun toIcon() = remember(this, type) {
        when (style) {
            CtaAction.Play -> R.drawable.ic_play
            CtaAction.Info -> R.drawable.ic_info
            // Only a MyStuff type whose isInWatchlist is true picks ic_fave. Any other type, or
            // MyStuff with false, falls through to ic_favf.
            CtaAction.InclusionToggle -> if ((type as? Type.MyStuff)?.isInWatchlist == true) {
                R.drawable.ic_fave
            } else {
                R.drawable.ic_favf
            }

            CtaAction.Upsell -> R.drawable.ic_loc
            CtaAction.Remove -> R.drawable.ic_rem
            CtaAction.Parent -> null
            CtaAction.Trailer -> R.drawable.ic_play
            CtaAction.Open -> R.drawable.ic_button_access_channel_guide
            CtaAction.LorbeRio -> R.drawable.ic_channel_guide
            null -> null
        }
    }

    /**
     * Additional information that informs how the CTA will act when triggered.
     */
    sealed interface Type {

        data class Play(val providerVariantId: String?, val isResume: Boolean) : Type

        data class Playlist(val id: String?) : Type

        data class Collection(val id: String?) : Type

        data class SubGroup(val id: String?) : Type

        data class OpenLorbeRioAndPlayChannel(val serviceKey: String) : Type

        data object LorbeRio : Type

        data class Premium(
            val requiredContentSegments: List<String>? = null,
            val requiredAccountSegments: List<String>? = null,
        ) : Type

        data class Trailer(val providerVariantId: String?) : Type

        data class Remove(val path: String?) : Type

        data object MoreInfo : Type

        data class MyStuff(val isInWatchlist: Boolean, val uuid: String? = null) : Type

        data object Unknown : Type
    }

    /**
     * Adding a constant stops the build until toIcon handles it, since that when is used as a
     * value and must be exhaustive.
     */
    enum class CtaAction {
        Play,
        Info,
        InclusionToggle,
        Upsell,
        Parent,
        Open,
        LorbeRio,
        Trailer,
        Remove
    }
}
