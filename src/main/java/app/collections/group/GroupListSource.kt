/*
 * Builds a fixed list of ten groups with ids "1" through "10" and null title, hint, campaign and
 * timestamps, exposed through the counted paging contract.
 */
package app.collections.group

import app.collections.ui.SponsoredCollectionsSource
import app.paging.CountedSource
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList

class GroupListSource: CountedSource<GroupUiModel> {
    /**
     * Evaluated once per instance, so the same list is returned on every read.
     */
    override val items: ImmutableList<GroupUiModel> =
        (1..10).map {
            // Each group gets a fresh sponsored source for its rails.
            GroupUiModel(
                id = GroupUiModel.GroupId("$it"),
                metadata = GroupUiModel.Metadata(
                    updatedAt=null,
                    ttl = null
                ),
                title = null,
                rails = SponsoredCollectionsSource().items.toImmutableList(),
                pageRenderHint = null,
                assetCampaign = null
            )
        }.toImmutableList()
}
