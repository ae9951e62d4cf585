/*
 * Renders track rows and a see-more row in a RecyclerView. getItemViewType maps Track to 0 and
 * SeeMore to 1, onCreateViewHolder inflates the holder for that code, and onBindViewHolder hands
 * the item to that holder's bind. Each holder attaches its click callback once, in init. The track
 * holder keeps the last bound Track so that a click reports it. The diff callback matches tracks
 * by id and the see-more row by its type, then compares contents with data-class equality.
 */
package com.dortano.feature.mediatracks.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.audio.Track
import databinding.ItemMediaTrackBinding
import databinding.ItemSeeMoreBinding
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels

class MediaTracksAdapter(
    private val labels: Labels,
    private val onMediaTrackClick: (Track) -> Unit,
    private val onSeeMoreClick: () -> Unit,
) : ListAdapter<MediaTracksItem, MediaTracksAdapter.BaseMediaTracksViewHolder>(diffCallback) {

    abstract class BaseMediaTracksViewHolder(
        private val view: View,
    ) : RecyclerView.ViewHolder(view) {
        abstract fun bind(item: MediaTracksItem)
    }

    inner class TrackViewHolder(
        private val binding: ItemMediaTrackBinding,
        private val onClick: (Track) -> Unit,
    ) : BaseMediaTracksViewHolder(binding.root) {

        /**
         * Only bind sets this, so a click relies on bind having run first, because reading an
         * unset lateinit throws.
         */
        private lateinit var mediaTrack: Track

        init {
            binding.trackView.setOnClickListener {
                onClick(mediaTrack)
            }
        }

        override fun bind(item: MediaTracksItem) {
            // The cast holds because only view type 0 creates this holder, and getItemViewType
            // returns 0 only for Track items.
            val value = (item as MediaTracksItem.Track).value
            mediaTrack = value
            binding.trackView.setState(value.isSelected)
            binding.trackView.text = mediaTrack.languageLabel
            // The badge shows exactly when selectTrackIcon(true) returns non-null.
            binding.trackView.setAudioDescriptionBadgeState(mediaTrack.selectTrackIcon(true) != null)
        }
    }

    inner class SeeMoreViewHolder(
        private val labels: Labels,
        private val binding: ItemSeeMoreBinding,
        private val onClick: () -> Unit,
    ) : BaseMediaTracksViewHolder(binding.root) {

        init {
            binding.root.setOnClickListener {
                onClick()
            }
        }

        override fun bind(item: MediaTracksItem) {
            // The item is ignored: the text is taken from labels on every bind.
            binding.seeMoreText.text = labels.getFormattedString(LabelStringIds.SeeMore)
        }
    }

    override fun getItemViewType(position: Int): Int = when (getItem(position)) {
        is MediaTracksItem.Track -> 0
        is MediaTracksItem.SeeMore -> 1
    }

    override fun onBindViewHolder(holder: BaseMediaTracksViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    /**
     * Any code other than 1 gives a track holder, so these codes must match getItemViewType.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseMediaTracksViewHolder = when {
        viewType == 1 -> SeeMoreViewHolder(labels, ItemSeeMoreBinding.inflate(LayoutInflater.from(parent.context), parent, false), onSeeMoreClick)
        else -> TrackViewHolder(ItemMediaTrackBinding.inflate(LayoutInflater.from(parent.context), parent, false), onMediaTrackClick)
    }

    companion object MediaTracksAdapterCompanion {
        private val diffCallback = object : DiffUtil.ItemCallback<MediaTracksItem>() {
            override fun areItemsTheSame(oldItem: MediaTracksItem, newItem: MediaTracksItem): Boolean {
                // A track whose id is unchanged counts as the same row even if its selection
                // changed, so DiffUtil updates it in place instead of removing and re-inserting
                // it.
                return (oldItem is MediaTracksItem.SeeMore && newItem is MediaTracksItem.SeeMore) ||
                    (
                        oldItem is MediaTracksItem.Track &&
                            newItem is MediaTracksItem.Track &&
                            oldItem.value.id == newItem.value.id
                        )
            }

            override fun areContentsTheSame(oldItem: MediaTracksItem, newItem: MediaTracksItem): Boolean {
                // This compares the whole wrapped Track, so toggling isSelected on the same id
                // causes a rebind.
                return oldItem == newItem
            }
        }
    }
}
