/*
 * Binds each PersonaState in a RecyclerView list to a profile avatar cell, and forwards clicks on
 * the avatar and on its edit button to caller-supplied callbacks along with the clicked position.
 * The adapter keeps one optional loading position, set through setSelectedPosition, and passes it
 * into every bind so that the matching cell shows a progress bar in place of its edit button.
 * Setting that position alone does not redraw any cell. A per-holder transition progress, pushed
 * in through setTransitionProgress, fades the avatar and texts and is reapplied on later binds,
 * which then report the holder's position through onPersonaUpdated.
 */
package com.galratec.feature.profiles.ui.legacy.whoswatching

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import adapter.DelegateAdapter
import com.conviva.instrumentation.tracker.ViewInstrumentation
import com.galratec.feature.profiles.ui.legacy.FragmentTransitionHelper
import com.galratec.feature.profiles.ui.legacy.ProfileAvatarView
import com.galratec.feature.profiles.ui.legacy.model.PersonaModel
import com.galratec.feature.profiles.ui.legacy.model.PersonaState
import com.dortano.core.common.extensions.wrapText
import com.dortano.feature.accessibility.ui.extensions.AccessibilityViewType
import com.dortano.feature.accessibility.ui.extensions.applyViewType
import com.dortano.ui.core.extensions.isTv
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels
import databinding.ProfileAvatarBinding
import resources.R

/**
 * RecyclerView adapter that displays the [PersonaModel] profile avatars.
 *
 * @property [onProfileSelected] Listener that is invoked when a user selects a Profile Avatar.
 */
internal class WhosWatchingAdapter(
    private val labels: Labels,
    private val onProfileSelected: (PersonaModel, Int) -> Unit,
    private val onEditProfileClick: (PersonaModel, Int) -> Unit,
    private val onPersonaUpdated: (Int) -> Unit
) : DelegateAdapter<PersonaState, WhosWatchingAdapter.WhosWatchingViewHolder>(PersonaState::class.java) {
    /**
     * Position of the item currently loading, or null when none; it is read only during binding,
     * so a change reaches a cell only when that cell is next bound.
     */
    private var selectedPosition: Int? = null

    /**
     * Returns null for holders of any other type, so callers can pass any ViewHolder.
     */
    fun getProfileAvatarView(holder: RecyclerView.ViewHolder): ProfileAvatarView? {
        return (holder as? WhosWatchingViewHolder)?.avatarView
    }

    /**
     * Each holder gets the adapter's labels and callbacks once, at creation; the inflated view is
     * not attached to the parent here.
     */
    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val context = parent.context
        val layoutInflater = LayoutInflater.from(context)
        val binding = ProfileAvatarBinding.inflate(layoutInflater, parent, false)
        return WhosWatchingViewHolder(binding, labels, onProfileSelected, onEditProfileClick, onPersonaUpdated)
    }

    /**
     * The position argument is unused; the holder compares selectedPosition with its own absolute
     * adapter position instead.
     */
    override fun bindItem(
        model: PersonaState,
        position: Int,
        viewHolder: WhosWatchingViewHolder
    ) {
        viewHolder.bind(model, selectedPosition)
    }

    fun setSelectedPosition(
        enabled: Boolean,
        position: Int
    ) {
        // Example: setSelectedPosition(true, 2) marks item 2 as loading, while
        // setSelectedPosition(false, 2) clears the mark whatever position was stored.
        selectedPosition = if (enabled) position else null
    }

    /**
     * Has no effect on holders not created by this adapter.
     */
    fun setTransitionProgress(
        viewHolder: RecyclerView.ViewHolder,
        progress: Float
    ) {
        (viewHolder as? WhosWatchingViewHolder)?.setProgress(progress)
    }

    /**
     * View holder that represents a single profile avatar in the UI.
     *
     * @param [binding] [ProfileAvatarBinding] Binding object that maps the layout with the UI component models.
     * @property [onProfileSelected] Listener that is invoked when a user selects a Profile Avatar.
     */
    class WhosWatchingViewHolder(
        private val binding: ProfileAvatarBinding,
        private val labels: Labels,
        onProfileSelected: (PersonaModel, Int) -> Unit,
        onEditProfileClick: (PersonaModel, Int) -> Unit,
        private val onPersonaUpdated: (Int) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Assigned in bind and read by the click listeners, so the holder must be bound before a
         * click is handled.
         */
        private lateinit var model: PersonaModel
        /**
         * The value -1 means no transition progress has been set; bind reapplies the stored value
         * only when it is above 0.
         */
        private var progress: Float = -1f

        val avatarView: ProfileAvatarView = binding.viewProfileAvatar

        init {
            // The listeners read bindingAdapterPosition at click time rather than a position
            // captured at bind, so they report the current position after items move.
            binding.btnEditProfile.setOnClickListener { view ->
                ViewInstrumentation.onClick(view)
                onEditProfileClick(model, bindingAdapterPosition)
            }

            binding.clickContainer.apply {
                setOnClickListener { view ->
                    ViewInstrumentation.onClick(view)
                    onProfileSelected(model, bindingAdapterPosition)
                }
                // On non-TV devices the container's press-scale progress is mirrored onto the
                // avatar view.
                if (!context.isTv) {
                    addScaleListener { progress ->
                        binding.viewProfileAvatar.setProgress(progress)
                    }
                }
            }

            // Set once per holder because the account-holder label does not depend on the bound
            // item; bind only toggles its visibility.
            binding.titleText.text = labels.getFormattedString(LabelStringIds.accountHolderLabel, *arrayOf())
            binding.btnEditProfile.applyViewType(AccessibilityViewType.Button)
        }

        fun bind(state: PersonaState, loadingPosition: Int?) {
            model = state.personaModel

            binding.viewProfileAvatar.showLockBadge = model.pinProtected
            with(model.avatar) {
                binding.viewProfileAvatar.bindProfile(
                    avatarResId = resourceId,
                    avatarImageUrl = imageUrl,
                    dominantColor = dominantColor,
                    secondaryColor = secondaryColor,
                    profileType = model.type.name
                )
            }
            binding.viewProfileAvatar.transitionName =
                FragmentTransitionHelper.avatarTransitionName(model.id, model.avatar)
            val maxTextLength = binding.subtitleText.context.resources.getInteger(R.integer.profile_name_max_length)
            // For failover personas, name holds a label key that is resolved through labels; other
            // names are shown as stored.
            val personaName = if (model.isFailover) {
                labels.getLabelByKey(model.name, *arrayOf())
            } else {
                model.name
            }
            // The name is wrapped to the profile_name_max_length integer resource, and the wrapped
            // text is also reused in both content descriptions.
            val wrappedText = personaName.wrapText(maxTextLength)
            binding.subtitleText.text = wrappedText
            binding.clickContainer.contentDescription = buildContentDescription(wrappedText, model)
            // The title shows only for a non-failover account holder; INVISIBLE rather than GONE
            // keeps its space in the layout.
            if (model.isFailover) {
                binding.titleText.visibility = View.INVISIBLE
            } else {
                binding.titleText.visibility =
                    if (model.isAccountHolder) View.VISIBLE else View.INVISIBLE
            }

            // updateButtonVisibility at the end of bind overrides this value and also hides the
            // button for the loading item.
            binding.btnEditProfile.visibility = if (!model.isFailover && state.isEditable) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }
            binding.btnEditProfile.contentDescription = labels.getFormattedString(
                LabelStringIds.editProfileDescription,
                *arrayOf(
                    "PROFILE_NAME" to wrappedText
                )
            )

            // Recycled holders keep their last progress, so a positive value is reapplied to the
            // new item and its absolute position is reported to onPersonaUpdated; the initial -1
            // and 0 skip this.
            if (progress > 0f) {
                setProgress(progress)
                onPersonaUpdated(this.absoluteAdapterPosition)
            }
            updateButtonVisibility(loadingPosition, state.isEditable)
        }

        /**
         * Applies one value to the avatar and as alpha to the subtitle, title and edit button, so
         * 0 hides the texts and 1 shows them fully; bind later reuses the stored value.
         */
        fun setProgress(progress: Float) {
            this.progress = progress
            binding.viewProfileAvatar.setProgress(progress)
            binding.subtitleText.alpha = progress
            binding.titleText.alpha = progress
            binding.btnEditProfile.alpha = progress
        }

        private fun buildContentDescription(name: String, model: PersonaModel): String {
            // Optional parts resolve to empty strings, so a non-kid, unlocked profile gets the
            // description with empty KIDS and LOCKED slots.
            val isChildProfile = if (model.isKid) labels.getFormattedString(LabelStringIds.kidsProfileLabel, *arrayOf()) else ""
            val isLocked = if (model.pinProtected) labels.getFormattedString(LabelStringIds.lockedProfileLabel, *arrayOf()) else ""
            return labels.getFormattedString(
                LabelStringIds.profileAvatarDescription,
                *arrayOf(
                    "NAME" to name,
                    "KIDS" to isChildProfile,
                    "PROFILE" to labels.getFormattedString(LabelStringIds.profileLabel, *arrayOf()),
                    "LOCKED" to isLocked
                )
            )
        }

        private fun updateButtonVisibility(loadingPosition: Int?, isEditable: Boolean) {
            // A null loadingPosition never matches, so no cell shows the progress bar; with
            // loadingPosition 3, cell 3 shows the progress bar and hides its edit button.
            val isLoadingTheItemAtPosition = loadingPosition == absoluteAdapterPosition

            binding.btnEditProfile.visibility = if (!isLoadingTheItemAtPosition && isEditable && !model.isFailover) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }
            binding.progressBar.visibility = if (isLoadingTheItemAtPosition) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }
}
