/*
 * Draws one settings row where a birth year is picked from a dropdown list inside a RecyclerView,
 * with a delegate that makes one view holder per row and binds a model to it. Bind sets the
 * dropdown list, labels, listeners and then the visible state for the current step. User input
 * never changes the model here; selections, clicks, focus and height growth go out as
 * JalroLioAction values through the listener, and the row changes only when a new model is bound.
 * Collapse shows the stored year, EditAge shows the pending choice with edit buttons, and Save
 * shows the pending choice with buttons hidden.
 */
package app.jalrolio

import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.ui.Modifier
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.jalrolio.JalroLioModel.JalroLioAction
import app.jalrolio.JalroLioModel.JalroLioStep
import app.config2.ColorResIds
import app.config2.DrawableResIds
import app.ui.background.applyBackground
import adapter.DelegateAdapter
import com.conviva.instrumentation.tracker.ViewInstrumentation
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.common.extensions.isNotNullOrEmpty
import com.dortano.feature.accessibility.ui.extensions.AccessibilityViewType
import com.dortano.feature.accessibility.ui.extensions.applyViewType
import com.dortano.feature.accessibility.ui.extensions.requestAccessibilityFocus
import com.dortano.feature.accessibility.ui.extensions.setAccessibilityImportant
import com.dortano.ui.core.extensions.getDeviceType
import com.dortano.ui.core.extensions.isTablet
import com.dortano.ui.core.util.extensions.preventDoubleClick
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels
import ui.binding2.TextInputFormBinding

@Instrumented
class JalroLioDelegate(
    private val labels: Labels,
    private val listener: (JalroLioAction) -> Unit,
) : DelegateAdapter<JalroLioModel, JalroLioDelegate.JalroLioViewHolder>(JalroLioModel::class.java) {

    /**
     * Every holder gets the delegate's labels and listener, so all rows report to the one
     * callback.
     */
    override fun createViewHolder(parent: ViewGroup) = JalroLioViewHolder(
        TextInputFormBinding.inflate(LayoutInflater.from(parent.context), parent, false),
        labels,
        listener,
    )

    override fun bindItem(model: JalroLioModel, position: Int, viewHolder: JalroLioViewHolder) {
        viewHolder.bind(model)
    }

    @Instrumented
    class JalroLioViewHolder(
        private val binding: TextInputFormBinding,
        private val labels: Labels,
        private val listener: (JalroLioAction) -> Unit,
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Runs once per holder, not per bind, so the layout listener is added only once however
         * often the row is rebound.
         */
        init {
            binding.root.applyViewType(AccessibilityViewType.Hidden)
            binding.labelSpinner.setBackgroundResource(DrawableResIds.spinnerBackground)
            observeLayoutChanges()
            if (binding.root.context.getDeviceType().isTablet()) {
                binding.buttons.btnConfirmEdit.modifier = Modifier.fillMaxWidth()
                binding.buttons.btnCancelEdit.modifier = Modifier.fillMaxWidth()
            }
        }

        fun bind(data: JalroLioModel) {
            binding.root.applyBackground(data.position)
            binding.root.setOnClickListener { clearFocusOnClick(it) }
            // The adapter is rebuilt on each bind from selectionList, so the dropdown follows the
            // current model; the null input type and key listener below stop typing, so a year can
            // only come from the list.
            binding.labelSpinner.setAdapter(ArrayAdapter(binding.root.context, ColorResIds.spinnerItem, data.selectionList))
            binding.labelSpinner.inputType = InputType.TYPE_NULL
            binding.labelSpinner.keyListener = null
            applyHeaderAccessibility()
            bindLabels(data)
            bindListeners(data)
            bindState(data)
        }

        private fun bindState(data: JalroLioModel) {
            when (data.state.step) {
                JalroLioStep.Collapse -> {
                    setEditButtonsVisible(false)
                    binding.labelSpinner.clearFocus()
                    updateBirthYearText(data.personaBirthYear)
                    // Passing the stored year as both current and previous makes current !=
                    // previous false, so Save stays disabled while collapsed.
                    updateBirthYearInput(data.personaBirthYear, data.personaBirthYear, !data.state.isRequesting)
                }

                JalroLioStep.EditAge -> {
                    val originalYear = data.personaBirthYear
                    // With no pending selection the stored year is used, so the field shows the
                    // saved value.
                    val selectedYear = data.state.currentSelection ?: originalYear
                    updateBirthYearText(data.personaBirthYear)
                    updateBirthYearInput(selectedYear, originalYear, !data.state.isRequesting)
                    // updateBirthYearInput runs first, so this compares the newly written text.
                    // Example: stored "1990", selection "1985" gives text "1985", so the buttons
                    // show; with selection null the text is "1990" and they hide.
                    setEditButtonsVisible(binding.labelSpinner.text.toString() != originalYear && selectedYear.isNotNullOrEmpty())
                }

                JalroLioStep.Save -> {
                    setEditButtonsVisible(false)
                    binding.labelSpinner.clearFocus()
                    // The label already shows the pending choice, before the model's stored year
                    // changes.
                    updateBirthYearText(data.state.currentSelection ?: data.personaBirthYear)
                    updateBirthYearInput(data.state.currentSelection ?: data.personaBirthYear, data.personaBirthYear, !data.state.isRequesting)
                }
            }
        }

        private fun updateBirthYearInput(currentYear: String?, previousYear: String?, enableSaveButton: Boolean) {
            // Reads the text before any setText, so it can be compared with the year to be
            // written.
            val displayedYear = binding.labelSpinner.editableText.toString()
            if (displayedYear != currentYear) {
                // The false argument keeps the dropdown from filtering its list on the new text.
                binding.labelSpinner.setText(currentYear, false)
            }
            // Save is enabled only when no request is in flight, the year now shown differs
            // from the stored one, and the new value is non-empty.
            binding.buttons.btnConfirmEdit.setState(enableSaveButton && currentYear != previousYear && currentYear.isNotNullOrEmpty())
        }

        private fun updateBirthYearText(birthYear: String?) {
            when (birthYear) {
                // Only null gives the missing label; an empty string still goes to the YOB
                // template.
                null -> binding.labelText.text = labels.getFormattedString(LabelStringIds.birthYearMissing)
                else -> binding.labelText.text = labels.getFormattedString(LabelStringIds.birthYearValue, "YOB" to birthYear)
            }
        }

        private fun bindLabels(data: JalroLioModel) {
            binding.lblTitle.text = data.title
            binding.buttons.btnConfirmEdit.text = labels.getFormattedString(LabelStringIds.confirmEditButton)
            binding.buttons.btnCancelEdit.text = labels.getFormattedString(LabelStringIds.cancelEditButton)
            binding.inputLayout.hint = labels.getFormattedString(LabelStringIds.birthYearInputHint)
        }

        private fun bindListeners(data: JalroLioModel) {
            binding.buttons.btnConfirmEdit.setOnClickListener { onConfirmClick() }
            binding.buttons.btnCancelEdit.setOnClickListener { onCancelClick() }
            // The closure captures this bind's data, so the position indexes the same list the
            // adapter was built from.
            binding.labelSpinner.setOnItemClickListener { _, _, position, _ -> onYearSelected(data, position) }
            binding.labelSpinner.setOnFocusChangeListener { _, gotFocus ->
                onSpinnerFocusChanged(gotFocus)
            }
        }

        private fun onSpinnerFocusChanged(gotFocus: Boolean) {
            when (gotFocus) {
                true -> {
                    listener(JalroLioAction.FocusGained)
                    binding.labelSpinner.hint = labels.getFormattedString(LabelStringIds.birthYearSelectHint)
                }
                // Clearing it leaves only the layout hint set in bindLabels.
                false -> binding.labelSpinner.hint = ""
            }
        }

        private fun onYearSelected(data: JalroLioModel, position: Int) {
            // selectionList holds Ints while the model keeps years as strings, so the value is
            // sent as text.
            val selectedYear = data.selectionList[position]
            listener(JalroLioAction.AgeValueChange(selectedYear.toString()))
            // Focus goes back to the dropdown after a pick, a cancel or a confirm, so screen
            // readers stay on the field.
            requestAccessibilityFocus(binding.labelSpinner)
            binding.labelSpinner.announceForAccessibility(labels.getFormattedString(LabelStringIds.birthYearSelectedAnnouncement, "AGE" to selectedYear.toString()))
        }

        private fun onCancelClick() {
            listener(JalroLioAction.CancelClick)
            requestAccessibilityFocus(binding.labelSpinner)
        }

        private fun onConfirmClick() {
            // Sends the text now shown in the field, not the model's currentSelection.
            listener(JalroLioAction.SaveClick(binding.labelSpinner.text.toString()))
            requestAccessibilityFocus(binding.labelSpinner)
        }

        private fun observeLayoutChanges() {
            binding.root.addOnLayoutChangeListener { _, _, top, _, bottom, _, oldTop, _, oldBottom ->
                onLayoutChanged(top, bottom, oldTop, oldBottom)
            }
        }

        // Reports the item position when the item grew taller than its previous, non-empty height.
        private fun onLayoutChanged(top: Int, bottom: Int, oldTop: Int, oldBottom: Int) {
            // Example: old height 100, new 140 gives 100 in 1..139, so it is reported; an old
            // height of 0 or a shrink to 80 is not.
            if (oldBottom - oldTop in 1..<bottom - top) {
                listener(JalroLioAction.HeightChanged(absoluteAdapterPosition))
            }
        }

        private fun applyHeaderAccessibility() {
            binding.lblTitle.applyViewType(AccessibilityViewType.Header)
            // With the root not important, the title (marked as a header) and the field are read
            // one by one.
            binding.root.setAccessibilityImportant(false)
        }

        private fun setEditButtonsVisible(visible: Boolean) {
            binding.buttons.btnConfirmEdit.isVisible = visible
            binding.buttons.btnCancelEdit.isVisible = visible
        }

        private fun clearFocusOnClick(view: View) {
            // Clearing focus here fires onSpinnerFocusChanged(false) if the field had focus, which
            // also clears its hint.
            ViewInstrumentation.onClick(view)
            view.preventDoubleClick()
            binding.labelSpinner.clearFocus()
        }
    }
}
