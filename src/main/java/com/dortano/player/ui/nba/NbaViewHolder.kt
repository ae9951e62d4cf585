package com.dortano.player.ui.nba

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dortano.analytics.bramevan.ui.view.ImpressionTracker
import com.dortano.ui.core.components.loading.LoadingSpinner
import com.dortano.ui.labels.Labels
import app.features.FeatureFlags
import nba.NbaAsset
import app.tiles.NbaAssetAdapter

/**
 * ViewHolder class for managing an NBA rail item within a RecyclerView.
 * Binds UI components and manages data display.
 *
 * @param view The View for this ViewHolder.
 */
class NbaViewHolder(
    view: View,
    labels: Labels,
    featureFlags: FeatureFlags,
    viewImpressionTracker: ImpressionTracker,
    onNbaAssetClick: (NbaAsset, position: Int) -> Unit,
    onNbaAssetVisible: (NbaAsset) -> Unit
) : RecyclerView.ViewHolder(view) {
    private val rootView: View = view

    /**
     * The recycler is found inside the rail container, so the layout must nest nbaRailRecycler
     * within nbaRailContainer. Otherwise the first lookup returns null and construction throws.
     */
    private val recyclerNbaItem: RecyclerView =
        view.findViewById<View>(NbaIdResources.nbaRailContainer).findViewById(NbaIdResources.nbaRailRecycler)

    /**
     * One tile adapter per holder, reused across binds, so its items carry over when the holder is
     * recycled for another rail.
     */
    private val tilesAdapter = NbaAssetAdapter(
        labels = labels,
        featureFlags = featureFlags,
        viewImpressionTracker = viewImpressionTracker,
        onNbaAssetClick = onNbaAssetClick,
        onNbaAssetVisible = onNbaAssetVisible
    )

    /**
     * Binds a title to the ViewHolder's UI component.
     *
     * @param title The title to display.
     */
    fun bindTitle(title: String) {
        val text = rootView.findViewById<TextView>(NbaIdResources.nbaRailTitle)
        text.text = title

    }

    /**
     * Binds content description to the ViewHolder's UI component.
     *
     * @param description The content description to display.
     */
    fun bindDescription(description: String) {
        // The description goes on the title view. A later call replaces an earlier one.
        val text = rootView.findViewById<TextView>(NbaIdResources.nbaRailTitle)
        text.contentDescription = description
    }

    /**
     * Binds a list of NBA items to the ViewHolder's UI component.
     *
     * @param itemsList The list of NBA items to display.
     */
    fun bindItems(itemsList: List<NbaAsset>?) {
        val progress = rootView.findViewById<View>(NbaIdResources.nbaRailLoading)

        // A null list means still loading: the spinner shows and the current tiles are left as
        // they are.
        if (itemsList == null) {
            progress.visibility = View.VISIBLE
        } else {
            progress.visibility = View.GONE
        }

        itemsList?.let {
            // Read before assigning, so the jump to the playing item happens only while the
            // adapter was still empty, not on every refresh.
            val isInitialLoad = tilesAdapter.items.isEmpty()
            tilesAdapter.items = itemsList

            if (isInitialLoad) {
                // This is -1 when no item is currently playing.
                val initialPosition = itemsList.indexOfFirst { it.isCurrentlyPlaying }
                recyclerNbaItem.w1(initialPosition)
            }
        }

    }

    /**
     * Sets views for the empty state
     *
     * @param message The empty state message
     * @param ariaMessage The content description of the empty state message
     * @param isEmpty Defines whether the view needs to be set
     */
    fun bindEmptyState(message: String, ariaMessage: String?, isEmpty: Boolean) {
        if (!isEmpty) {
            rootView.findViewById<TextView>(NbaIdResources.nbaRailEmptyMessage).visibility = View.GONE
            return
        }

        // hide loading view
        rootView.findViewById<LoadingSpinner>(NbaIdResources.nbaRailLoading).visibility = View.GONE

        rootView.findViewById<TextView>(NbaIdResources.nbaRailEmptyMessage).apply {
            text = message
            contentDescription = ariaMessage
            visibility = View.VISIBLE
        }
    }

    /**
     * Kotlin runs init blocks in declaration order. This one sits below recyclerNbaItem and
     * tilesAdapter so both are set before use.
     */
    init {
        recyclerNbaItem.adapter = tilesAdapter
    }
}
