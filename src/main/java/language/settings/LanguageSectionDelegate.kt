/*
 * Renders a language setting row in a list as a dropdown form and forwards each user action on it
 * to the listener as a LanguageSectionAction. createViewHolder inflates the form, and bindItem
 * hands each LanguageSectionModel to the holder. The holder's bind runs the title, label, listener
 * and step binders in that order. What the row shows, which buttons appear and whether confirm is
 * enabled all come from the model's state step and selections. The holder keeps no selection of
 * its own; the spinner text and the bound state are its only inputs.
 */
package language.settings

import adapter.DelegateAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.compose.foundation.layout.h
import androidx.compose.ui.Modifier
import androidx.recyclerview.widget.RecyclerView
import com.dortano.core.common.extensions.isNotNullOrEmpty
import com.dortano.feature.accessibility.ui.extensions.AccessibilityViewType
import com.dortano.feature.accessibility.ui.extensions.applyHeadingRole
import com.dortano.feature.accessibility.ui.extensions.applyViewType
import com.dortano.feature.accessibility.ui.extensions.setAccessibilityImportant
import com.dortano.ui.core.extensions.deviceType
import com.dortano.ui.core.extensions.isTablet
import com.dortano.ui.core.util.extensions.hideKeyboard
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels
import ui.binding2.DropdownFormBinding
import profile.applyBackground
import app.config2.ColorResIds
import app.config2.DrawableResIds

internal class LanguageSectionDelegate(
    private val labels: Labels,
    private val languageSettingsEventListener: (LanguageSectionModel.LanguageSectionAction) -> Unit,
) : DelegateAdapter<LanguageSectionModel, LanguageSectionDelegate.LanguageSectionViewHolder>(
    LanguageSectionModel::class.java,
) {
    /**
     * Holds one inflated form. The init work runs once per holder, while bind runs again for every
     * model the holder receives, so anything that depends on the model belongs in bind.
     */
    class LanguageSectionViewHolder internal constructor(
        private val binding: DropdownFormBinding,
        private val labels: Labels,
        private val listener: (LanguageSectionModel.LanguageSectionAction) -> Unit,
    ) : RecyclerView.ViewHolder(binding.root) {

        init {
            binding.root.applyViewType(AccessibilityViewType.Hidden)
            binding.labelSpinner.setBackgroundResource(DrawableResIds.spinnerBackground)
            // The layout listener is added once here rather than in bind, so rebinding never
            // stacks duplicate layout listeners.
            addLayoutListener()
            val isTablet = binding.root.context.deviceType().isTablet()
            // On tablets both header buttons get Modifier.h() as their modifier; otherwise they
            // keep the inflated default.
            if (isTablet) {
                with(binding) {
                    header.btnConfirmEdit.modifier = Modifier.h()
                    header.btnCancelEdit.modifier = Modifier.h()
                }
            }
        }

        /**
         * Listeners are reassigned on every bind because the item click reads data.selectionList,
         * so they must capture the model bound last.
         */
        fun bind(data: LanguageSectionModel) {
            binding.run {
                root.applyBackground(data.backgroundType)
                root.setOnClickListener {
                    onClearFocusClick(it)
                }

                val adapter = ArrayAdapter(
                    root.context,
                    ColorResIds.dropdownItem,
                    data.selectionList,
                )
                labelSpinner.setAdapter(adapter)
                // A zero inputType and no key listener stop typing, so the text changes only
                // through a dropdown pick or setText.
                labelSpinner.inputType = 0
                labelSpinner.keyListener = null

                bindTitle()
                bindLabels(data)
                bindListeners(data)
                bindStep(data)
            }
        }

        /**
         * Tapping the row hides the keyboard and drops spinner focus. If the spinner had focus,
         * this runs onFocusChanged with false and clears the hint.
         */
        private fun onClearFocusClick(view: View) = with(binding) {
            view.hideKeyboard()
            labelSpinner.clearFocus()
        }

        private fun DropdownFormBinding.bindTitle() {
            lblTitle.applyViewType(AccessibilityViewType.Header)
            root.setAccessibilityImportant(important = false)
        }

        private fun DropdownFormBinding.setConfirmState(savedEnabled: Boolean) {
            header.btnConfirmEdit.setState(savedEnabled = savedEnabled)
        }

        private fun DropdownFormBinding.setButtonsVisible(visible: Boolean) {
            header.btnConfirmEdit.visibility = if (visible) View.VISIBLE else View.GONE
            header.btnCancelEdit.visibility = if (visible) View.VISIBLE else View.GONE
        }

        /**
         * Writes value into the spinner and enables confirm only when value differs from
         * currentValue and is non-empty. For example, original English with selection French
         * enables it, while a null selection that fell back to English leaves it disabled.
         */
        private fun DropdownFormBinding.bindLanguageSelection(
            value: String?,
            currentValue: String?,
        ) {
            // The text is read before any update; hasChanged compares the new value against the
            // original.
            val text = labelSpinner.editableText.toString()
            val isTextAlreadyUpdated = text == value
            // Skipping the write when the text already matches avoids resetting text that needs no
            // change.
            if (!isTextAlreadyUpdated) {
                labelSpinner.setText(value, false)
            }
            val hasChanged = value != currentValue
            val hasValue = value.isNotNullOrEmpty()
            header.btnConfirmEdit.setState(hasChanged && hasValue)
        }

        private fun addLayoutListener() = with(binding) {
            root.addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
                onLayoutChanged(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
            }
        }

        private fun onLayoutChanged(
            v: View,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int,
        ) {
            val oldHeight = oldBottom - oldTop
            // Reports only growth from a height that was already laid out. Going from 120 to 200
            // sends HeightChanged, while 0 to 200 (first layout), 200 to 120 and equal heights
            // send nothing.
            if (oldHeight in 1..<bottom - top) {
                listener.invoke(LanguageSectionModel.LanguageSectionAction.HeightChanged(absoluteAdapterPosition))
            }
        }

        private fun bindLabels(data: LanguageSectionModel) = with(binding) {
            lblTitle.text = data.title
            header.btnConfirmEdit.text = labels.getString(LabelStringIds.confirmEdit)
            header.btnCancelEdit.text = labels.getString(LabelStringIds.cancelEdit)
            inputLayout.hint = labels.getString(LabelStringIds.languageHint)
        }

        /**
         * Each setter replaces the previous click, item or focus listener, so only one of each is
         * active after every bind.
         */
        private fun bindListeners(data: LanguageSectionModel) = with(binding) {
            header.btnConfirmEdit.setOnClickListener {
                onSaveClick()
            }
            header.btnCancelEdit.setOnClickListener {
                onCancelClick()
            }
            labelSpinner.setOnItemClickListener { _, _, position, _ ->
                onItemSelected(data, position)
            }
            labelSpinner.setOnFocusChangeListener { view, hasFocus ->
                onFocusChanged(view, hasFocus)
            }
        }

        private fun onSaveClick() = with(binding) {
            // Sends the text shown in the spinner as the saved language, not the model's
            // currentSelection.
            val languageSelected = labelSpinner.text.toString()
            listener.invoke(
                LanguageSectionModel.LanguageSectionAction.SaveClick(
                    languageSelected = languageSelected,
                ),
            )
            labelSpinner.applyHeadingRole()
        }

        private fun onCancelClick() {
            listener.invoke(LanguageSectionModel.LanguageSectionAction.CancelClick)
            binding.labelSpinner.applyHeadingRole()
        }

        private fun onItemSelected(
            data: LanguageSectionModel,
            position: Int,
        ) {
            listener.invoke(
                LanguageSectionModel.LanguageSectionAction.LanguageValueChange(
                    selectedLanguage = data.selectionList[position],
                ),
            )
            binding.labelSpinner.applyHeadingRole()
        }

        /**
         * Gaining focus notifies the listener and shows the edit hint inside the spinner; losing
         * focus clears that hint and sends nothing.
         */
        private fun onFocusChanged(view: View, hasFocus: Boolean) = with(binding) {
            if (hasFocus) {
                listener.invoke(
                    LanguageSectionModel.LanguageSectionAction.FocusGained,
                )
                labelSpinner.hint = labels.getString(LabelStringIds.editHint)
            } else {
                labelSpinner.hint = ""
            }
        }

        /**
         * Confirm is first set from isRequesting. Each branch then calls bindLanguageSelection,
         * which sets the confirm button's state again from the change check. Every branch also
         * writes the edit hint into labelView.
         */
        private fun bindStep(data: LanguageSectionModel) = with(binding) {
            val state = data.state
            setConfirmState(savedEnabled = !state.isRequesting)
            when (state.step) {
                // Collapse shows the original value and hides the buttons; hasChanged is always
                // false.
                LanguageSectionModel.EditStep.Collapse -> {
                    setButtonsVisible(visible = false)
                    labelSpinner.clearFocus()
                    setEditHintText()
                    bindLanguageSelection(
                        value = state.originalSelection,
                        currentValue = state.originalSelection,
                    )
                }

                LanguageSectionModel.EditStep.EditLanguage -> {
                    val originalLanguage = state.originalSelection
                    // A null currentSelection falls back to the original, so entering edit without
                    // a pick shows the original value.
                    val selectionLanguage = state.currentSelection ?: originalLanguage
                    setEditHintText()
                    bindLanguageSelection(
                        value = selectionLanguage,
                        currentValue = originalLanguage,
                    )
                    // This is read after bindLanguageSelection has written the spinner, so it
                    // compares the value now shown. Original English with selection French shows
                    // the buttons, while a null selection hides them.
                    val languageHasNotChangedYet =
                        labelSpinner.editableText.toString() == originalLanguage
                    val selectionLanguageHasValue = selectionLanguage.isNotNullOrEmpty()
                    setButtonsVisible(visible = !languageHasNotChangedYet && selectionLanguageHasValue)
                }

                // Keeps the chosen value, or the original when none was picked, on screen while
                // hiding the buttons and dropping focus. The confirm state again follows whether
                // that value differs from the original.
                LanguageSectionModel.EditStep.Save -> {
                    val originalLanguage = state.originalSelection
                    val currentLanguage = state.currentSelection
                    val selectedLanguage = currentLanguage ?: originalLanguage
                    setButtonsVisible(visible = false)
                    labelSpinner.clearFocus()
                    setEditHintText()
                    bindLanguageSelection(
                        value = selectedLanguage,
                        currentValue = originalLanguage,
                    )
                }
            }
        }

        private fun DropdownFormBinding.setEditHintText() {
            labelView.text = labels.getString(LabelStringIds.editHint)
        }
    }

    /**
     * Inflates without attaching, because the RecyclerView attaches the row itself, and gives each
     * holder the same labels and listener.
     */
    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        LanguageSectionViewHolder(
            binding = DropdownFormBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false,
            ),
            labels = labels,
            listener = languageSettingsEventListener,
        )

    override fun bindItem(
        item: LanguageSectionModel,
        position: Int,
        holder: LanguageSectionViewHolder,
    ) {
        holder.bind(item)
    }
}
