/*
 * Turns a list of video qualities into selectable rows in a RecyclerView, with one row for each
 * entry in the given list. Each row's text and accessibility description come from Labels. A tap
 * hands that row's quality to the onClick callback. The adapter never changes the selection
 * itself, so showing a new selection means supplying a new list.
 */
package com.dortano.player.ui.weldetor

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dortano.feature.mediaquality.VideoQuality
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels
import com.dortano.ui.playbackcomponents.playercontrols.MediaTracksDrawerSelectorComposeView
import playerbinding.MediaTracksDrawerSelectorBinding

/**
 * Adapter that provides a binding from a [VideoQuality] set to views that are displayed within a
 * [RecyclerView].
 *
 * @param onClick the callback that is invoked when the user selects a capping.
 */
class WeldeTorAdapter(
    private val labels: Labels,
    private val onClick: (VideoQuality) -> Unit,
    private val list: List<VideoQuality>
) : RecyclerView.Adapter<WeldeTorAdapter.ItemViewHolder>() {

    override fun getItemCount() = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val binding = MediaTracksDrawerSelectorBinding
            .inflate(LayoutInflater.from(parent.context), parent, false)
        return ItemViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val audioTrack = list[position]

        with(holder.binding) {
            // The listener is set on every bind, so a recycled holder reports the item now at this
            // position and not the one it showed before.
            btnTrack.setOnClickListener { onClick(audioTrack) }
            btnTrack.text = labels.getLabelByKey(audioTrack.descriptionPlayerKey)
            btnTrack.state = audioTrack.isSelected
            bindContentDescription(btnTrack, audioTrack, position)
        }
    }

    private fun bindContentDescription(
        item: MediaTracksDrawerSelectorComposeView,
        audioTrack: VideoQuality,
        position: Int
    ) = with(item) {
        // Builds the row's label first, then the selected marker only when the item is selected,
        // then its position. For the first of three items, the position text gets index "1" and
        // numberOfItems "3".
        val contentDescriptionBuilder = StringBuilder()
        contentDescriptionBuilder.append(
            "${labels.getLabelByKey(audioTrack.descriptionPlayerKey)}, "
        )
        if (audioTrack.isSelected) {
            contentDescriptionBuilder.append(
                "${labels.getFormattedString(LabelStringIds.accessibilitySelected)}, "
            )
        }
        contentDescriptionBuilder.append(
            labels.getFormattedString(
                LabelStringIds.accessibilityItemPosition,
                KEY_INDEX to (position + 1).toString(),
                KEY_TOTAL to list.size.toString()
            )
        )
        contentDescription = contentDescriptionBuilder.toString()
    }

    inner class ItemViewHolder(val binding: MediaTracksDrawerSelectorBinding) :
        RecyclerView.ViewHolder(binding.root) {
    }

    companion object {
        /**
         * These keys are passed with their values to getFormattedString for the item-position
         * label.
         */
        private const val KEY_INDEX = "index"
        private const val KEY_TOTAL = "numberOfItems"
    }
}
