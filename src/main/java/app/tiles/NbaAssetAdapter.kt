/*
 * Shows a list of NbaAsset entries as RecyclerView tiles, diffing each new list against the old
 * one so only changed rows update. Each holder is inflated from a layout resource, and a 16:9
 * MediumVodCell is added to a ConstraintLayout inside it. Binding fills in the image, logo,
 * badges, metadata, progress and impression tracking. Binds and clicks are reported through the
 * constructor callbacks, and recycled holders are reset.
 */
package app.tiles

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.selnelix.corecomponents.view.collections.rail.cell.vod.MediumVodCell
import com.dortano.analytics.bramevan.ui.view.ImpressionTracker
import com.dortano.player.ui.nba.NbaDiffCallback
import com.dortano.player.ui.nba.NbaIdResources
import com.dortano.player.ui.nba.NbaStringResources
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels
import app.features.FeatureFlags
import nba.NbaAsset

class NbaAssetAdapter(
    private val labels: Labels,
    private val featureFlags: FeatureFlags,
    private val viewImpressionTracker: ImpressionTracker,
    private val onNbaAssetClick: (NbaAsset, Int) -> Unit,
    private val onNbaAssetVisible: (NbaAsset) -> Unit,
) : RecyclerView.Adapter<AssetTileViewHolder>() {

    var items: List<NbaAsset> = emptyList()
        set(value) {
            // The diff is computed while the field still holds the old list, so the callback
            // compares old against new.
            val diffResult = DiffUtil.calculateDiff(
                NbaDiffCallback(
                    oldList = this.items,
                    newList = value,
                ),
            )
            field = value
            // Updates are dispatched only after the field is set, so the RecyclerView reads the
            // new size and items.
            diffResult.dispatchUpdatesTo(this)
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AssetTileViewHolder {
        val view = LayoutInflater
            .from(parent.context)
            .inflate(NbaStringResources.nbaStringResourceId3, parent, false)
        val cell = MediumVodCell(parent.context)
        // Width is derived from the parent-matching height through the ratio. For example, a 180
        // px height gives a 320 px width.
        cell.layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
            ViewGroup.LayoutParams.MATCH_PARENT,
        ).apply {
            dimensionRatio = "16:9"
        }
        view.findViewById<ConstraintLayout>(NbaIdResources.nbaResourceId04).addView(cell)

        return AssetTileViewHolder(view, labels, viewImpressionTracker, featureFlags)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: AssetTileViewHolder, position: Int) {
        val nbaAsset = items[position]
        // This fires on every bind, so a row scrolled back into view is reported again.
        onNbaAssetVisible.invoke(nbaAsset)
        nbaAsset.imageUrl?.let { holder.bindTileImage(imageUrl = it) }
        nbaAsset.listItemDetails.getItemChannelLogoUrl()?.let { holder.bindBrandingLogo(imageUrl = it) }
        holder.setFlagVisibility(isVisible = nbaAsset.showPremiumBadge)
        holder.bindCyviZa(nbaAsset.availabilityInfo)
        // Without metadata, only tune-in badging is shown. With metadata, the title is shown along
        // with either the episode name or the year, rating and genre details, plus the age rating.
        if (!nbaAsset.showMetaData) {
            holder.hideTextViews()
            holder.bindBadging(nbaAsset.listItemDetails.getItemBadging()?.tuneInBadging)
        } else {
            holder.setTitle(nbaAsset.title)
            if (nbaAsset.isFromMoreEpisodes) {
                holder.setEpisodeName(nbaAsset.episodeName.orEmpty())
            } else {
                bindAssetDetails(holder, nbaAsset)
            }
            holder.bindAgeRating(nbaAsset.ageRating?.text, nbaAsset.ageRating?.pictogramUrl)
        }
        if (nbaAsset.isCurrentlyPlaying) {
            holder.setCurrentlyWatchingText(labels.getFormattedString(LabelStringIds.currentlyWatching))
        }
        holder.setProgress(nbaAsset.streamPositionInSeconds, nbaAsset.durationInSeconds)
        holder.applyDetailsRowStyle()
        // The listener is replaced on each bind, so it always captures the asset now in this
        // holder.
        holder.itemView.setOnClickListener { onItemClicked(nbaAsset, holder) }
        holder.trackImpression(nbaAsset, position)
    }

    private fun bindAssetDetails(holder: AssetTileViewHolder, nbaAsset: NbaAsset) {
        holder.setYear(nbaAsset)
        if (nbaAsset.hasCriticRating()) {
            nbaAsset.criticRatingPercentage?.let { holder.setRating(it) }
            nbaAsset.criticRatingIconUrl?.let { holder.bindRatingIcon(it) }
        } else {
            holder.hideRatingImage()
            holder.setRating("")
        }
        nbaAsset.genre?.let { holder.setGenre(it, nbaAsset.liveSleBadgeType) }
        holder.bindLabel(
            type = nbaAsset.liveSleBadgeType,
            labels = labels,
        )
    }

    override fun onViewRecycled(holder: AssetTileViewHolder) {
        super.onViewRecycled(holder)
        // Clears holder state before the holder is reused for another position.
        holder.reset()
    }

    // Reports the clicked position counted from 1.
    private fun onItemClicked(nbaAsset: NbaAsset, holder: AssetTileViewHolder) {
        onNbaAssetClick(nbaAsset, holder.absoluteAdapterPosition + 1)
    }

    companion object
}
