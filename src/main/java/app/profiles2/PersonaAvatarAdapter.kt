/*
 * Shows the avatar section of a profile settings list: the delegate adapter inflates a
 * ProfileAvatarBinding3 into a PersonaViewHolder and binds each AvatarSectionModel to it. Each
 * holder wires its edit button and FAB once, at creation, to an action that reads the persona
 * saved by the latest bind, so bind must run before any edit tap. Binding sets the background,
 * accessibility, label texts, FAB fade and avatar data. getAvatarView lets callers reach a
 * holder's avatar view.
 */
package app.profiles2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import androidx.recyclerview.widget.RecyclerView
import app.ui.background.applyBackground
import adapter.DelegateAdapter
import com.galratec.feature.profiles.ui.legacy.FragmentTransitionHelper
import com.galratec.feature.profiles.ui.legacy.ProfileAvatarView
import com.galratec.feature.profiles.ui.legacy.model.AvatarModel
import com.galratec.feature.profiles.ui.legacy.model.PersonaModel
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.accessibility.ui.extensions.AccessibilityViewType
import com.dortano.feature.accessibility.ui.extensions.applyViewType
import com.dortano.feature.accessibility.ui.extensions.setAccessibilityImportant
import com.dortano.feature.accessibility.ui.extensions.setTraversalAfter
import com.dortano.ui.core.util.extensions.hapticFeedback
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels
import ui.binding2.ProfileAvatarBinding3

/**
 * onAvatarEditClicked receives the bound persona and its avatar view; labels supplies every text
 * and description set on the row.
 */
@Instrumented
class PersonaAvatarAdapter(
    private val onAvatarEditClicked: (PersonaModel, ProfileAvatarView) -> Unit,
    private val labels: Labels
) :
    DelegateAdapter<AvatarSectionModel, PersonaAvatarAdapter.PersonaViewHolder>(
        AvatarSectionModel::class.java
    ) {
    /**
     * Inflates without attaching to the parent, because RecyclerView adds the view itself; each
     * holder gets the shared callback and labels.
     */
    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ProfileAvatarBinding3.inflate(inflater, parent, false)
        return PersonaViewHolder(binding, onAvatarEditClicked, labels)
    }

    override fun bindItem(model: AvatarSectionModel, position: Int, viewHolder: PersonaViewHolder) {
        viewHolder.bind(model)
    }

    /**
     * Returns null for a null holder or for a holder of another type, so callers can pass any
     * holder taken from the list.
     */
    fun getAvatarView(holder: RecyclerView.ViewHolder?): ProfileAvatarView? =
        (holder as? PersonaViewHolder)?.avatarView

    class PersonaViewHolder(
        private val binding: ProfileAvatarBinding3,
        private val onAvatarEditClicked: (PersonaModel, ProfileAvatarView) -> Unit,
        private val labels: Labels
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Assigned on every bind and read by the edit action; a tap before the first bind throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var persona: PersonaModel
        val avatarView: ProfileAvatarView = binding.imgAvatar

        /**
         * The lambda reads persona when it runs, not when it is built, so a recycled holder
         * reports the persona of its latest bind, then gives haptic feedback.
         */
        private fun logUserAction(): () -> Unit = {
            onAvatarEditClicked.invoke(persona, binding.imgAvatar)
            binding.root.hapticFeedback()
        }

        init {
            val editButtonAction = logUserAction()
            // Either button may be null in the binding; whichever exist share the one edit action.
            binding.secondaryButton?.setOnClickListener { editButtonAction() }
            binding.fab?.setOnClickListener { editButtonAction() }
            // Tapping the row itself only gives haptic feedback; editing starts only from the two
            // edit buttons.
            binding.root.setOnClickListener { view ->
                view.hapticFeedback()
            }
        }

        /**
         * Runs a 150 ms alpha animation. fillAfter keeps the end alpha drawn, so a faded-out FAB
         * stays invisible, yet it keeps its layout and clicks because only drawing changes. The
         * fade replays on every bind.
         */
        private fun animateFade(view: View, isFadeIn: Boolean) {
            val startAlpha = if (isFadeIn) 0f else 1f
            val endAlpha = if (isFadeIn) 1f else 0f
            val fadeAnimation = AlphaAnimation(startAlpha, endAlpha)
            fadeAnimation.duration = 150
            fadeAnimation.fillAfter = true
            view.startAnimation(fadeAnimation)
        }

        /**
         * Marks the title as a header, makes the avatar rather than the root important for
         * accessibility, and orders the secondary button after the avatar.
         */
        private fun bindAccessibility(v: ProfileAvatarBinding3, avatar: AvatarModel) {
            v.lblAvatarSectionTitle.applyViewType(AccessibilityViewType.Header)
            v.root.setAccessibilityImportant(false)
            v.imgAvatar.setAccessibilityImportant(true)
            // CHARACTER and FRANCHISE fill the named format args, and a null character or
            // franchise becomes an empty string.
            v.imgAvatar.contentDescription = labels.getFormattedString(
                stringId = LabelStringIds.avatarContentDescription,
                formatArgs = arrayOf(
                    "CHARACTER" to (avatar.character.orEmpty()),
                    "FRANCHISE" to (avatar.franchise.orEmpty())
                )
            )
            v.secondaryButton?.setTraversalAfter(v.imgAvatar)
            v.fab?.contentDescription = labels.getFormattedString(
                stringId = LabelStringIds.editAvatarDescription,
                formatArgs = emptyArray()
            )
        }

        /**
         * Sets every text from labels on each bind, so a recycled row shows no stale text from an
         * earlier model.
         */
        fun bind(data: AvatarSectionModel) {
            with(binding) {
                // position is inherited from ProfileSettingsItem, since this model doesn't declare
                // it.
                root.applyBackground(data.position)
                bindAccessibility(binding, data.persona.avatar)

                // Must be saved here so the edit action built in init sends this row's persona.
                persona = data.persona

                lblAvatarSectionTitle.text = labels.getFormattedString(
                    stringId = LabelStringIds.avatarSectionTitle,
                    formatArgs = emptyArray()
                )
                subtitleText?.text = labels.getFormattedString(
                    stringId = LabelStringIds.avatarSectionSubtitle,
                    formatArgs = emptyArray()
                )

                // The secondary button shows the same edit-avatar label that the FAB uses as its
                // description.
                secondaryButton?.text = labels.getFormattedString(
                    stringId = LabelStringIds.editAvatarDescription,
                    formatArgs = emptyArray()
                )

                // Animate FAB
                fab?.let { animateFade(it, data.isEditVisible) }
                // Set avatar information and present the avatar view
                data.persona.avatar
                // The name combines the persona id and avatar, so a shared-element transition can
                // pair this view with a view of the same name.
                imgAvatar.transitionName = FragmentTransitionHelper.avatarTransitionName(
                    data.persona.id,
                    data.persona.avatar
                )

                // personaType receives the enum constant's name as a string; the final unnamed
                // true is passed as is.
                imgAvatar.setAvatarData(
                    avatarId = data.persona.avatar.resourceId,
                    avatarUrl = data.persona.avatar.imageUrl,
                    primaryColor = data.persona.avatar.dominantColor,
                    secondaryColor = data.persona.avatar.secondaryColor,
                    personaType = data.persona.type.name,
                    true,
                )
                imgAvatar.setProgress(1f)
            }
        }
    }
}
