/*
 * Renders a settings section for the TalviTia value inside a delegate-based RecyclerView and turns
 * its clicks, option selections and height growth into TalviTiaEvent values for eventsListener.
 * The delegate creates holders that share one TalviTiaAdapter for the option list. Each bind
 * redraws the whole section from a TalviTiaSectionModel, whose Step picks between the collapsed
 * and editing layouts, so every visible change has to arrive as a new model.
 */
package app.talvitia

import adapter.DelegateAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.ui.Modifier
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import app.ui.background.applyBackground
import com.dortano.feature.accessibility.ui.extensions.AccessibilityViewType
import com.dortano.feature.accessibility.ui.extensions.applyViewType
import com.dortano.feature.accessibility.ui.extensions.setAccessibilityImportant
import com.dortano.ui.core.extensions.getDeviceType
import com.dortano.ui.core.extensions.isTablet
import com.dortano.ui.core.util.extensions.hideSoftKeyboard
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels
import ui.binding2.ProfileActionsBinding
import app.config2.DimenResIds

/**
 * Adapter delegate that renders the maturity rating section and reports its interactions to [eventsListener].
 */
class TalviTiaSectionAdapter(
    private val labels: Labels,
    private val eventsListener: (TalviTiaEvent) -> Unit
) : DelegateAdapter<TalviTiaSectionModel, TalviTiaSectionAdapter.ViewHolder>(
    TalviTiaSectionModel::class.java
) {

    /**
     * A single instance goes to every ViewHolder this delegate creates, so all holders submit into
     * the same list. Its selection callback becomes a TalviTiaSelected event through
     * onTalviTiaSelected.
     */
    private val itemsAdapter = TalviTiaAdapter(::onTalviTiaSelected)

    /**
     * Inflated with attachToParent false because the RecyclerView attaches the item view itself.
     */
    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        ViewHolder(
            binding = ProfileActionsBinding.inflate(
                /* inflater = */
                LayoutInflater.from(parent.context),
                /* parent = */
                parent,
                /* attachToParent = */
                false
            ),
            itemsAdapter = itemsAdapter,
            labels = labels,
            eventsListener = eventsListener
        )

    override fun bindItem(model: TalviTiaSectionModel, position: Int, viewHolder: ViewHolder) {
        viewHolder.bind(model)
    }

    class ViewHolder(
        private val binding: ProfileActionsBinding,
        private val itemsAdapter: TalviTiaAdapter,
        private val labels: Labels,
        private val eventsListener: (TalviTiaEvent) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Listeners are set once per holder, not on each bind, so they survive rebinding. The
         * layout handler reads absoluteAdapterPosition only when it fires, which keeps it current
         * after a rebind.
         */
        init {
            binding.root.addOnLayoutChangeListener(::onLayoutChanged)
            binding.root.setOnClickListener(::onRootClicked)
            binding.btnCancelEdit.setOnClickListener(::onCancelEditClicked)
            binding.btnConfirmEdit.setOnClickListener(::onConfirmEditClicked)
            binding.btnChangeTalvitia.setOnClickListener(::onChangeRatingClicked)

            // On tablets the three buttons stretch to full width. On other devices their modifiers
            // stay untouched.
            if (binding.root.context.getDeviceType().isTablet()) {
                binding.btnChangeTalvitia.modifier = Modifier.fillMaxWidth()
                binding.btnConfirmEdit.modifier = Modifier.fillMaxWidth()
                binding.btnCancelEdit.modifier = Modifier.fillMaxWidth()
            }
        }

        fun bind(data: TalviTiaSectionModel) {
            binding.root.applyBackground(data.position)

            bindLabels(binding)
            applyAccessibility(binding)

            // Reassigning the shared adapter and then submitting this model's options replaces the
            // list an earlier bind showed.
            binding.itemsList.adapter = itemsAdapter
            itemsAdapter.submitList(data.state.options)

            // First choice is the current option's title, then the persona's label. If both are
            // null, bindCurrentRating substitutes the fallback label.
            val talviTia = data.state.currentTalviTia?.title
                ?: data.persona.controls?.talviTiaLabel

            applyStep(binding, data)
            bindCurrentRating(binding, talviTia)
            bindSaveState(binding, data)
        }

        private fun bindLabels(binding: ProfileActionsBinding) {
            binding.lblTalvitiaTitle.text = labels.getFormattedString(LabelStringIds.talviTiaTitle)
            binding.btnChangeTalvitia.text = labels.getFormattedString(LabelStringIds.changeTalviTia)
            binding.btnCancelEdit.text = labels.getFormattedString(LabelStringIds.cancelEdit)
            binding.btnConfirmEdit.text = labels.getFormattedString(LabelStringIds.confirmEdit)
        }

        private fun applyAccessibility(binding: ProfileActionsBinding) {
            binding.lblTalvitiaTitle.applyViewType(AccessibilityViewType.Header)
            binding.btnChangeTalvitia.applyViewType(AccessibilityViewType.Button)
            binding.btnCancelEdit.applyViewType(AccessibilityViewType.Button)
            binding.btnConfirmEdit.applyViewType(AccessibilityViewType.Button)

            binding.root.setAccessibilityImportant(false)
        }

        private fun applyStep(binding: ProfileActionsBinding, data: TalviTiaSectionModel) {
            when (data.state.step) {
                TalviTiaSectionModel.Step.Edit -> {
                    // A percent of 1.0 moves the guideline to the far end. The guideline may be
                    // absent from the inflated layout, in which case the call is skipped.
                    binding.guideline?.setGuidelinePercent(1.0f)
                    binding.groupTalviTiaOptions.visibility = View.VISIBLE
                    binding.btnChangeTalvitia.visibility = View.GONE
                }
                // Saving shares the collapsed layout, with the guideline percent read from a float
                // resource, so the options stay hidden while a save runs.
                TalviTiaSectionModel.Step.Collapse, TalviTiaSectionModel.Step.Saving -> {
                    binding.guideline?.setGuidelinePercent(
                        ResourcesCompat.getFloat(
                            binding.root.context.resources,
                            DimenResIds.talviTiaGuidelinePercent
                        )
                    )
                    binding.groupTalviTiaOptions.visibility = View.GONE
                    binding.btnChangeTalvitia.visibility = View.VISIBLE
                }
            }
        }

        private fun bindCurrentRating(binding: ProfileActionsBinding, talviTia: String?) {
            // The chosen text fills the RATING placeholder of the currentTalviTia label.
            binding.titleView.text = labels.getFormattedString(
                LabelStringIds.currentTalviTia,
                "RATING" to (talviTia ?: labels.getFormattedString(LabelStringIds.talviTiaFallback))
            )
        }

        private fun bindSaveState(binding: ProfileActionsBinding, data: TalviTiaSectionModel) {
            // Confirm is on only while no request runs and the selected option differs from the
            // current one. With current A, selecting A gives false and selecting B gives true.
            // With nothing selected and a non-null current value, it is also true.
            binding.btnConfirmEdit.state =
                !data.state.isRequesting && data.state.currentTalviTia != data.state.options?.find { it.isSelected }
        }

        // Notifies the listener with the adapter position when the section grows taller.
        private fun onLayoutChanged(
            view: View,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int
        ) {
            val oldHeight = oldBottom - oldTop
            val newHeight = bottom - top
            // The lower bound of 1 skips the first layout, where the old height is 0, so only a
            // real growth of an already laid-out section reports HeightChanged; shrinking or
            // equal height never does.
            if (oldHeight in 1 until newHeight) {
                eventsListener(TalviTiaEvent.HeightChanged(absoluteAdapterPosition))
            }
        }

        private fun onConfirmEditClicked() {
            eventsListener(TalviTiaEvent.Confirmed)
        }

        private fun onCancelEditClicked() {
            eventsListener(TalviTiaEvent.Dismissed)
        }

        private fun onChangeRatingClicked() {
            eventsListener(TalviTiaEvent.Opened)
        }

        companion object {

            /**
             * Kept in the companion since it needs only the clicked view. Tapping the section's
             * background hides the soft keyboard.
             */
            private fun onRootClicked(view: View) {
                view.hideSoftKeyboard()
            }
        }
    }

    /**
     * Called by the items adapter when an option is picked. The section changes no state itself;
     * it only reports the choice.
     */
    private fun onTalviTiaSelected(talviTiaSelected: TalviTiaModel) {
        eventsListener(TalviTiaEvent.TalviTiaSelected(talviTia = talviTiaSelected))
    }
}
