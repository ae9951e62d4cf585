package com.dortano.player.ui.nba

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dortano.analytics.bramevan.ui.view.ImpressionTracker
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels
import app.features.FeatureFlags
import nba.NbaAsset
import nba.NbaTab
import app.rails2.RailType

/**
 * Adapter for managing NBA rails in a RecyclerView.
 * @param labels Labels used for the rail descriptions.
 * @param featureFlags Feature flags passed to the rail items.
 * @param viewImpressionTracker Tracker for item impressions.
 * @param onAssetClick Called when an asset is clicked, with its position.
 * @param onAssetVisible Called when an asset becomes visible.
 */
class NbaRailsAdapter (
    private val labels: Labels,
    private val featureFlags: FeatureFlags,
    private val viewImpressionTracker: ImpressionTracker,
    private val onAssetClick: (NbaAsset, Int) -> Unit,
    private val onAssetVisible: (NbaAsset) -> Unit
) : RecyclerView.Adapter<NbaViewHolder>() {

    /**
     * Assigning a new list does not notify the adapter by itself.
     */
    var rails = emptyList<NbaTab>()

    override fun onBindViewHolder(holder: NbaViewHolder, position: Int) {
        val nbaTab = rails[position]
        holder.bindTitle(nbaTab.title)

        val nbaItems = nbaTab.itemsList
        // A null list stays in the loading state. The isEmpty checks below give false for null, so
        // no empty message is shown for it.
        holder.bindItems(nbaItems)

        // MY_STUFF rails get a label-based description and an empty-state content description.
        // Other rails pass none for the empty message.
        if(nbaTab.nbaSelectedTab == RailType.MY_STUFF) {
            val description = labels.getFormattedString(
                LabelStringIds.myStuffRailDescription
            )

            holder.bindDescription(description)

            holder.bindEmptyState(
                nbaTab.emptyRailMessage,
                labels.getFormattedString(LabelStringIds.myStuffEmptyDescription),
                (nbaItems?.isEmpty() ?: false)
            )
        } else {
            holder.bindEmptyState(
                nbaTab.emptyRailMessage,
                null,
                (nbaItems?.isEmpty() ?: false)
            )
        }

        // Bound last so a rail's own contentDescription overrides the MY_STUFF description set
        // above.
        nbaTab.contentDescription?.let {
            holder.bindDescription(it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NbaViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // attachToRoot is false because RecyclerView attaches the item view itself.
        val tabRoot = inflater.inflate(NbaStringResources.nbaRailItemLayout, parent, false)

        return NbaViewHolder(
            view = tabRoot,
            labels = labels,
            featureFlags = featureFlags,
            viewImpressionTracker = viewImpressionTracker,
            onNbaAssetClick = onAssetClick,
            onNbaAssetVisible = onAssetVisible
        )
    }

    override fun getItemCount(): Int {
        return rails.size
    }
}
