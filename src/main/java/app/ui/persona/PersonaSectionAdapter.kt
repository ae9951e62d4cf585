/*
 * Shows a delete-persona section as a row in a delegate-based RecyclerView adapter. The adapter
 * inflates a dual-button layout and keeps one expanded flag that every row renders from. Each
 * holder reports a button click to the adapter as an action plus the new expanded flag. The
 * adapter stores the flag, then passes the action on to the listener. Rows pick up the stored flag
 * only when they are next bound.
 */
package app.ui.persona

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.c4_2
import androidx.compose.ui.Modifier
import androidx.recyclerview.widget.RecyclerView
import app.ui.background.applyBackground
import com.conviva.instrumentation.tracker.ViewInstrumentation
import com.galratec.feature.profiles.ui.legacy.model.PersonaModel
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.accessibility.ui.extensions.AccessibilityViewType
import com.dortano.feature.accessibility.ui.extensions.applyViewType
import com.dortano.feature.accessibility.ui.extensions.requestAccessibilityFocus
import com.dortano.feature.accessibility.ui.extensions.setAccessibilityImportant
import com.dortano.ui.core.extensions.deviceType
import com.dortano.ui.core.extensions.isTablet
import com.dortano.ui.core.util.extensions.preventDoubleClick
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels
import adapter.DelegateAdapter
import ui.binding2.DualButtonTextBinding

class PersonaSectionAdapter(
    private val labels: Labels,
    private val deleteSectionListener: (DeleteSectionModel.DeleteSectionAction) -> Unit
) : DelegateAdapter<DeleteSectionModel, PersonaSectionAdapter.PersonaSectionViewHolder>(DeleteSectionModel::class.java) {

    /**
     * Shared by all rows rather than kept per row, so every bound row renders with the value set
     * by the most recent click in any row.
     */
    private var isExpanded: Boolean = false

    /**
     * Inflates without attaching to the parent, since RecyclerView attaches the view itself. The
     * holder receives setExpandedAndNotify as its click callback.
     */
    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = DualButtonTextBinding.inflate(inflater, parent, false)
        return PersonaSectionViewHolder(
            view,
            ::setExpandedAndNotify,
            labels
        )
    }

    override fun onBindViewHolder(
        model: DeleteSectionModel,
        position: Int,
        viewHolder: PersonaSectionViewHolder
    ) {
        // The flag is read at bind time, so a change appears only after the row is bound again.
        viewHolder.bind(model, isExpanded)
    }

    /**
     * The flag is stored before the listener runs, so a rebind triggered synchronously by the
     * listener already sees the new state.
     */
    private fun setExpandedAndNotify(
        event: DeleteSectionModel.DeleteSectionAction,
        isExpanded: Boolean
    ) {
        this.isExpanded = isExpanded
        deleteSectionListener.invoke(event)
    }

    @Instrumented
    class PersonaSectionViewHolder(
        private val binding: DualButtonTextBinding,
        private val deleteSectionClick: (DeleteSectionModel.DeleteSectionAction, Boolean) -> Unit,
        private val labels: Labels
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Assigned on every bind and read by onDeletePersona. Click listeners are also attached in
         * bind, so it is set before any click can fire.
         */
        private lateinit var personaModel: PersonaModel

        /**
         * Runs once per holder, not per bind. The root's hidden accessibility type and, on
         * tablets, the button modifiers therefore persist across recycling.
         */
        init {
            binding.root.applyViewType(AccessibilityViewType.Hidden)

            if (binding.root.context.deviceType().isTablet) {
                with(binding) {
                    // On tablets the buttons fill the available space
                    primaryButton.modifier = c4_2.h(Modifier, 0.0f, 1, null)
                    secondaryButton.modifier = c4_2.h(Modifier, 0.0f, 1, null)
                    secondaryButtonAlt.modifier = c4_2.h(Modifier, 0.0f, 1, null)
                }
            }
        }

        /**
         * Reapplied on every bind: marks both title labels as headers and sets the root as not
         * important for accessibility.
         */
        private fun applyAccessibility(binding: DualButtonTextBinding) {
            binding.lblDeleteTitle.applyViewType(AccessibilityViewType.Header)
            binding.lblDeleteConfirmation.applyViewType(AccessibilityViewType.Header)
            binding.root.setAccessibilityImportant(false)
        }

        private fun bindLabels(binding: DualButtonTextBinding) {
            with(binding) {
                lblDeleteTitle.text = labels.getString(LabelStringIds.deleteTitle)
                subtitleText.text = labels.getString(LabelStringIds.deleteSubtitle)
                lblDeleteConfirmation.text = labels.getString(LabelStringIds.deleteConfirmation)
                secondaryButtonAlt.text = labels.getString(LabelStringIds.deleteButton)
                secondaryButton.text = labels.getString(LabelStringIds.cancelButton)
                primaryButton.text = labels.getString(LabelStringIds.confirmDeleteButton)
            }
        }

        /**
         * Listeners are replaced on every bind. A click on the root only records instrumentation
         * and calls preventDoubleClick; it sends no delete action.
         */
        private fun setClickListeners(binding: DualButtonTextBinding) {
            binding.root.setOnClickListener {
                ViewInstrumentation.onClick(it)
                it.preventDoubleClick()
            }
            binding.secondaryButtonAlt.setOnClickListener { onConfirmDelete(binding) }
            binding.secondaryButton.setOnClickListener { onCancelDelete(binding) }
            binding.primaryButton.setOnClickListener { onDeletePersona() }
        }

        /**
         * Expands the section (true), then moves accessibility focus to the confirmation label and
         * announces its text. absoluteAdapterPosition is read at click time, so it reflects the
         * row's current position, or RecyclerView.NO_POSITION if the row is no longer bound.
         */
        private fun onConfirmDelete(binding: DualButtonTextBinding) {
            deleteSectionClick.invoke(
                DeleteSectionModel.DeleteSectionAction.DeleteClick(absoluteAdapterPosition),
                true
            )
            binding.lblDeleteConfirmation.requestAccessibilityFocus()
            binding.lblDeleteConfirmation.announceForAccessibility(binding.lblDeleteConfirmation.text)
        }

        /**
         * Collapses the section (false) and returns accessibility focus to the title label.
         */
        private fun onCancelDelete(binding: DualButtonTextBinding) {
            deleteSectionClick.invoke(
                DeleteSectionModel.DeleteSectionAction.CancelClick(absoluteAdapterPosition),
                false
            )
            binding.lblDeleteTitle.requestAccessibilityFocus()
        }

        /**
         * Keeps the section expanded while the delete runs. The action carries the persona from
         * the last bind and the row's position at click time.
         */
        private fun onDeletePersona() {
            deleteSectionClick.invoke(
                DeleteSectionModel.DeleteSectionAction.DeleteConfirmClick(
                    personaModel,
                    absoluteAdapterPosition
                ),
                true
            )
        }

        /**
         * Expanded shows the confirmation content and hides the Delete button; collapsed does the
         * reverse. Separately, the requesting state controls enablement.
         */
        private fun renderExpansion(
            binding: DualButtonTextBinding,
            state: DeleteSectionModel.DeleteSectionState,
            isExpanded: Boolean
        ) {
            when (isExpanded) {
                true -> {
                    binding.secondaryButtonAlt.visibility = View.GONE
                    binding.contentLayout.visibility = View.VISIBLE
                }

                false -> {
                    binding.contentLayout.visibility = View.GONE
                    binding.secondaryButtonAlt.visibility = View.VISIBLE
                }
            }
            // While a request is in flight (isRequesting true), both calls receive false and the
            // content is disabled. The cancel button is not touched here.
            binding.secondaryButtonAlt.setState(state = !state.isRequesting)
            binding.primaryButton.setState(state = !state.isRequesting)
            binding.contentLayout.isEnabled = !state.isRequesting
        }

        /**
         * personaModel is assigned first so the delete action never reads a stale persona.
         * Everything else is reapplied because holders are reused across rows.
         */
        fun bind(data: DeleteSectionModel, isExpanded: Boolean) = with(binding) {
            personaModel = data.persona
            renderExpansion(this, data.state, isExpanded)

            root.applyBackground(data.background)
            setClickListeners(this)
            bindLabels(this)
            applyAccessibility(this)
        }
    }
}
