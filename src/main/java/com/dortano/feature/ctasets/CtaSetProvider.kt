/*
 * Supplies a fixed, hard-coded list of eleven CTA set UI models through the counted-source
 * interface. Every entry is a copy of the Watch Now model with its label, type and style
 * overridden. Fields that are not overridden are inherited from that template, such as isEnabled,
 * isHighlight where unset, and the two positional nulls. items() hands out the same sequence on
 * every call.
 */
package com.dortano.feature.ctasets

import collections.cta.CollectionsCtaSetUiModel
import app.paging.CountedSource

class CtaSetProvider : CountedSource<CollectionsCtaSetUiModel> {

    /**
     * Template for every other entry: it is highlighted, enabled and uses the Play style, and the
     * two unnamed positional arguments are passed as null.
     */
    private val watchNowAction = CollectionsCtaSetUiModel(
        labelKey = "Watch Now",
        null,
        null,
        type = CollectionsCtaSetUiModel.Type.Play(
            providerVariantId = "pvid",
            isResume = false
        ),
        isHighlight = true,
        isEnabled = true,
        style = CollectionsCtaSetUiModel.CtaAction.Play
    )

    /**
     * Each entry differs from the template only in the fields it overrides. For example, the More
     * Info entry keeps isEnabled = true but sets isHighlight = false. The two My Stuff entries
     * differ only in isInWatchlist, and the two Collection entries differ only in their id and
     * label. Most labels are dotted keys, while "Watch Now", "Watch Playlist" and "Explore
     * Subgroup" are plain text.
     */
    private val ctaSets = listOf(
        watchNowAction,
        watchNowAction.copy(
            labelKey = "Watch Playlist",
            type = CollectionsCtaSetUiModel.Type.Playlist(
                id = "playlist-id"
            ),
            style = CollectionsCtaSetUiModel.CtaAction.Play
        ),
        watchNowAction.copy(
            labelKey = "assetAction.watchTrailer.button",
            type = CollectionsCtaSetUiModel.Type.Trailer(
                providerVariantId = "pvid"
            ),
            style = CollectionsCtaSetUiModel.CtaAction.Trailer
        ),
        watchNowAction.copy(
            labelKey = "assetAction.moreInfo.button",
            type = CollectionsCtaSetUiModel.Type.MoreInfo,
            isHighlight = false,
            style = CollectionsCtaSetUiModel.CtaAction.Info
        ),
        watchNowAction.copy(
            labelKey = "assetAction.myStuff.button",
            type = CollectionsCtaSetUiModel.Type.MyStuff(
                isInWatchlist = false
            ),
            isHighlight = false,
            style = CollectionsCtaSetUiModel.CtaAction.InclusionToggle
        ),
        watchNowAction.copy(
            labelKey = "assetAction.myStuff.button",
            type = CollectionsCtaSetUiModel.Type.MyStuff(
                isInWatchlist = true
            ),
            isHighlight = false,
            style = CollectionsCtaSetUiModel.CtaAction.InclusionToggle
        ),
        watchNowAction.copy(
            labelKey = "assetAction.upgradeToWatch.button",
            type = CollectionsCtaSetUiModel.Type.Premium(
                requiredContentSegments = listOf("CONTENT_SEGMENT"),
                requiredAccountSegments = listOf("ACCOUNT_SEGMENT")
            ),
            style = CollectionsCtaSetUiModel.CtaAction.Upsell
        ),
        watchNowAction.copy(
            labelKey = "assetAction.exploreHub.button",
            type = CollectionsCtaSetUiModel.Type.Collection(
                id = "hub-id"
            ),
            style = CollectionsCtaSetUiModel.CtaAction.Open
        ),
        watchNowAction.copy(
            labelKey = "Explore Subgroup",
            type = CollectionsCtaSetUiModel.Type.SubGroup(
                id = "subgroup-id"
            ),
            style = CollectionsCtaSetUiModel.CtaAction.Open
        ),
        watchNowAction.copy(
            labelKey = "assetAction.exploreCollection.button",
            type = CollectionsCtaSetUiModel.Type.Collection(
                id = "collection-id"
            ),
            style = CollectionsCtaSetUiModel.CtaAction.Open
        ),
        watchNowAction.copy(
            labelKey = "assetAction.moreChannels.button",
            type = CollectionsCtaSetUiModel.Type.OpenLorbeRioAndPlayChannel(
                serviceKey = "serviceKey"
            ),
            isHighlight = false,
            style = CollectionsCtaSetUiModel.CtaAction.LorbeRio
        )
    ).asSequence()

    /**
     * The sequence is backed by the list, so it can be iterated repeatedly and always yields the
     * eleven entries in declaration order.
     */
    override fun items(): Sequence<CollectionsCtaSetUiModel> {
        return ctaSets
    }
}
