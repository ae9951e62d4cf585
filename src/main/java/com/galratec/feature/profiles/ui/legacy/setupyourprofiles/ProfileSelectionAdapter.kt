/*
 * Shows each PersonaModel as a profile tile through a delegate adapter. createViewHolder inflates
 * a ProfileFabBinding, and bindItem passes the model to ProfileViewHolder.bind, which fills in the
 * avatar, the name, the account-holder title and the accessibility descriptions. Clicks on the
 * tile or on its add button report the bound model and its adapter position to onProfileSelected.
 * Off mobile, a scale listener drives avatar progress and selects the button once progress passes
 * the halfway point. Transition code reaches the avatar, the spacer and setProgress through
 * adapter helpers, which return null or do nothing for holders of other types.
 */
package com.galratec.feature.profiles.ui.legacy.setupyourprofiles

import adapter.DelegateAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ui.binding2.ProfileFabBinding
import com.conviva.instrumentation.tracker.ViewInstrumentation
import com.galratec.feature.profiles.ui.legacy.FragmentTransitionHelper
import com.galratec.feature.profiles.ui.legacy.ProfileAvatarView
import com.galratec.feature.profiles.ui.legacy.model.PersonaModel
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.accessibility.ui.extensions.AccessibilityViewType
import com.dortano.feature.accessibility.ui.extensions.applyViewType
import com.dortano.ui.core.extensions.getDeviceType
import com.dortano.ui.core.extensions.isMobile
import com.dortano.ui.labels.Labels

@Instrumented
class ProfileSelectionAdapter(private val labels: Labels, private val onProfileSelected: (PersonaModel, Int) -> Unit) : DelegateAdapter<PersonaModel, ProfileSelectionAdapter.ProfileViewHolder>(
    PersonaModel::class.java
) {
    @Instrumented
    class ProfileViewHolder(private val binding: ProfileFabBinding, private val labels: Labels, onProfileSelected: (PersonaModel, Int) -> Unit) : RecyclerView.ViewHolder(binding.root) {
        val avatarView: ProfileAvatarView
        private lateinit var model: PersonaModel
        val avatarSpacer: View
        fun bind(model: PersonaModel) {
            this.model = model
            avatarView.setAvatar(model.avatar.imageUrl, model.avatar.ambientColor, model.avatar.backgroundColor, model.avatar.altText, model.type.name)
            avatarView.transitionName = FragmentTransitionHelper.avatarTransitionName(model.id, model.avatar)
            // For failover personas the name is a label key that labels resolves; for all others
            // the name is shown as it is.
            val name = if (model.isFailover) labels.getLabelByKey(model.name) else model.name
            binding.subtitleText.text = name
            binding.clickContainer.contentDescription = buildContentDescription(name, model)
            val isAccountHolder: Boolean = model.isAccountHolder
            val titleText: View = binding.titleText
            // On mobile, a non-holder's title is GONE and takes no space; elsewhere INVISIBLE
            // keeps its space, so every tile has the same layout height.
            if (isMobile(getDeviceType(titleText.context))) {
                titleText.visibility = if (isAccountHolder) View.VISIBLE else View.GONE
            } else {
                titleText.visibility = if (isAccountHolder) View.VISIBLE else View.INVISIBLE
            }
            binding.addButton.contentDescription = labels.getFormattedString(
                com.dortano.ui.labels.LabelStringIds.profileButtonDescription,
                "PROFILE_NAME" to name
            )
        }

        /**
         * Fills the NAME, KIDS, PROFILE and LOCKED placeholders. KIDS and LOCKED become empty
         * strings when the persona is not a kid or has no PIN, so an unlocked adult profile gets
         * only its name and the profile text.
         */
        private fun buildContentDescription(name: String, model: PersonaModel): String {
            val nameText = name
            val kidsText = if (model.isKid) labels.getFormattedString(com.dortano.ui.labels.LabelStringIds.kidsProfileDescription) else ""
            val profileText = labels.getFormattedString(com.dortano.ui.labels.LabelStringIds.profileDescription)
            val lockedText = if (model.pinProtected) labels.getFormattedString(com.dortano.ui.labels.LabelStringIds.lockedProfileDescription) else ""
            return labels.getFormattedString(
                com.dortano.ui.labels.LabelStringIds.profileItemDescription,
                "NAME" to nameText,
                "KIDS" to kidsText,
                "PROFILE" to profileText,
                "LOCKED" to lockedText,
            )
        }

        // Drives the avatar transition and fades the labels and button along with it.
        fun setProgress(progress: Float) {
            binding.viewProfileAvatar.setProgress(progress)
            binding.subtitleText.alpha = progress
            binding.titleText.alpha = progress
            binding.addButton.alpha = progress
        }

        companion object {
            /**
             * bindingAdapterPosition is read at click time and can be RecyclerView.NO_POSITION
             * (-1) if the holder has been detached from the adapter.
             */
            private fun onProfileClicked(onProfileSelected: (PersonaModel, Int) -> Unit, holder: ProfileViewHolder, view: View) {
                ViewInstrumentation.onClick(view)
                onProfileSelected.invoke(holder.model, holder.bindingAdapterPosition)
            }

            private fun onAvatarClicked(onProfileSelected: (PersonaModel, Int) -> Unit, holder: ProfileViewHolder, view: View) {
                ViewInstrumentation.onClick(view)
                onProfileSelected.invoke(holder.model, holder.bindingAdapterPosition)
            }

            /**
             * Unlike setProgress, this leaves the text alpha alone. The button becomes selected
             * once progress reaches 0.5: at 0.49 it is unselected, and at 0.5 it is selected.
             */
            private fun onSelectionProgress(holder: ProfileViewHolder, progress: Float) {
                holder.binding.viewProfileAvatar.setProgress(progress)
                holder.binding.addButton.setSelected(progress >= 0.5f)
            }
        }

        init {
            binding.clickContainer.setOnClickListener { view -> onProfileClicked(onProfileSelected, this, view) }
            binding.addButton.setOnClickListener { view -> onAvatarClicked(onProfileSelected, this, view) }
            // The scale listener is registered only off mobile, so on mobile the button's selected
            // state comes only from the default set just below.
            if (!isMobile(getDeviceType(binding.clickContainer.context))) {
                binding.clickContainer.addScaleListener { progress -> onSelectionProgress(this, progress) }
            }
            val addButton: View = binding.addButton
            // The button starts selected on mobile, where no listener changes it. Off mobile it
            // starts unselected until scale progress reaches 0.5.
            addButton.setSelected(isMobile(getDeviceType(addButton.context)))
            addButton.applyViewType(AccessibilityViewType.Button)
            // The title is the same for every model, so it is set once per holder here rather than
            // in each bind.
            binding.titleText.text = labels.getFormattedString(com.dortano.ui.labels.LabelStringIds.accountHolderLabel)
            // These vals are assigned in init, so they are set before bind or any adapter helper
            // can read them.
            avatarView = binding.viewProfileAvatar
            avatarSpacer = binding.viewProfileAvatarSpacer
        }
    }

    /**
     * Returns the spacer rather than the avatar. The result is null when the holder is null or not
     * a ProfileViewHolder.
     */
    fun getContentView(holder: RecyclerView.ViewHolder?): View? = (holder as? ProfileViewHolder)?.avatarSpacer

    fun getAvatarView(holder: RecyclerView.ViewHolder?): ProfileAvatarView? = (holder as? ProfileViewHolder)?.avatarView

    /**
     * Does nothing for holders of any other type.
     */
    fun updateProgress(vh: RecyclerView.ViewHolder, progress: Float) {
        (vh as? ProfileViewHolder)?.setProgress(progress)
    }

    override fun createViewHolder(parent: ViewGroup): ProfileViewHolder {
        val context = parent.context
        val inflater = LayoutInflater.from(context)
        val binding = ProfileFabBinding.inflate(inflater, parent, false)
        // Every holder shares the adapter's labels and callback.
        return ProfileViewHolder(binding, labels, onProfileSelected)
    }

    override fun bindItem(
        model: PersonaModel,
        position: Int,
        viewHolder: ProfileViewHolder
    ) {
        viewHolder.bind(model)
    }
}
