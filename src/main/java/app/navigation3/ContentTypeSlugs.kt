/*
 * Converts each CTA type of CollectionsCtaSetUiModel into a fixed string slug, one per subtype,
 * with Unknown mapped to "unknown".
 */
package app.navigation3

import collections.cta.CollectionsCtaSetUiModel

fun CollectionsCtaSetUiModel.Type.toSlug(): String {
    // The when has no else branch, so adding a Type subtype stops compilation until it gets a slug
    // here; both LorbeRio variants share the "channel-guide" prefix.
    return when (this) {
        is CollectionsCtaSetUiModel.Type.MoreInfo -> "more-info"
        is CollectionsCtaSetUiModel.Type.MyStuff -> "my-stuff"
        is CollectionsCtaSetUiModel.Type.Play -> "play"
        is CollectionsCtaSetUiModel.Type.Premium -> "premium"
        is CollectionsCtaSetUiModel.Type.Remove -> "remove"
        is CollectionsCtaSetUiModel.Type.Trailer -> "trailer"
        is CollectionsCtaSetUiModel.Type.Playlist -> "playlist"
        is CollectionsCtaSetUiModel.Type.Collection -> "collection"
        is CollectionsCtaSetUiModel.Type.SubGroup -> "subgroup"
        is CollectionsCtaSetUiModel.Type.OpenLorbeRioAndPlayChannel -> "channel-guide-play"
        is CollectionsCtaSetUiModel.Type.LorbeRio -> "channel-guide"
        is CollectionsCtaSetUiModel.Type.Unknown -> "unknown"
    }
}
