/*
 * Shows a profile name editor as one list item. The delegate inflates a text input form, and its
 * view holder shows the model's step, keeps the field in sync and reports user actions through the
 * shared listener as NameSectionAction values. Each bind applies labels, then state, then
 * listeners, then any saved focus flag. Focus is saved from the most recently created view holder.
 * A bundle passed to restoreState is copied into the state that later binds receive, and the
 * holder clears that bundle after reading it, so a restore happens once.
 */
package profile.name

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.foundation.layout.h
import androidx.compose.ui.Modifier
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.dortano.feature.accessibility.ui.extensions.AccessibilityViewType
import com.dortano.feature.accessibility.ui.extensions.applyViewType
import com.dortano.feature.accessibility.ui.extensions.requestAccessibilityFocus
import com.dortano.feature.accessibility.ui.extensions.setAccessibilityImportant
import com.dortano.ui.core.extensions.isCompact
import com.dortano.ui.core.extensions.layoutType
import com.dortano.ui.core.util.extensions.hideKeyboard
import com.dortano.ui.core.util.extensions.showKeyboard
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels
import adapter.DelegateAdapter
import input.NameInputFilter
import profile.name.NameSectionModel.NameSectionAction
import profile.name.NameSectionModel.NameSectionStep
import ui.background.applyBackground
import ui.binding2.TextInputFormBinding

internal class NameSectionDelegate(
    private val labels: Labels,
    private val listener: (NameSectionAction) -> Unit
) : DelegateAdapter<NameSectionModel, NameSectionDelegate.NameSectionViewHolder>(NameSectionModel::class.java) {
    /**
     * Holds only the most recently created view holder, which is the one saveState asks for the
     * focus flag. It stays null until the first createViewHolder call.
     */
    private var viewHolder: NameSectionViewHolder? = null

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = TextInputFormBinding.inflate(inflater, parent, false)

        viewHolder = NameSectionViewHolder(binding, listener, labels)
        return viewHolder!!
    }

    override fun restoreState(inState: Bundle) {
        super.restoreState(inState)
        // Copies the saved entries into the bundle passed to every bindItem call, so the next bind
        // can reopen the keyboard.
        state.putAll(inState)
    }

    override fun saveState(outState: Bundle) {
        super.saveState(outState)

        // Before any view holder exists this writes nothing, so no focus flag is saved.
        viewHolder?.saveState(outState)
    }

    override fun bindItem(item: NameSectionModel, position: Int, viewHolder: NameSectionViewHolder) {
        // Passes the shared state bundle itself, so the holder's clear() in restoreState empties
        // it for all later binds.
        viewHolder.bind(item, state)
    }

    class NameSectionViewHolder(
        private val binding: TextInputFormBinding,
        private val listener: (NameSectionAction) -> Unit,
        private val labels: Labels
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Kept between binds so the watcher added by the previous bind can be removed before a new
         * one is attached.
         */
        private var nameWatcher: TextWatcher? = null

        init {
            // Appends the name filter to the filters the field already has, rather than replacing
            // them.
            binding.edtName.let { field ->
                field.filters = field.filters + NameInputFilter()
            }

            addLayoutListener(binding)

            // Only compact layouts give both header buttons this modifier; other layouts keep the
            // inflated one.
            if (binding.root.context.layoutType().isCompact()) {
                binding.header.btnConfirmEdit.modifier = Modifier.h()
                binding.header.btnCancelEdit.modifier = Modifier.h()
            }
        }

        private fun restoreState(inState: Bundle) {
            // An empty bundle means nothing was saved, or an earlier bind already used it.
            if (inState.isEmpty) {
                return
            }
            if (inState.getBoolean(STATE_NAME_EDIT_TEXT_FOCUSED)) {
                binding.edtName.showKeyboard(1000)
            }
            // Clearing makes the restore one-shot: later binds of this or any other holder see an
            // empty bundle and skip it.
            inState.clear()
        }

        private fun applyAccessibility(binding: TextInputFormBinding) {
            binding.lblNameTitle.applyViewType(AccessibilityViewType.Header)
            binding.root.setAccessibilityImportant(false)
        }

        private fun setButtonsVisible(binding: TextInputFormBinding, visible: Boolean) {
            binding.header.btnConfirmEdit.isVisible = visible
            binding.header.btnCancelEdit.isVisible = visible
        }

        private fun updateNameField(
            binding: TextInputFormBinding,
            text: String,
            originalText: String,
            saveEnabled: Boolean
        ) {
            // The confirm button is enabled only when the shown text differs from originalText,
            // the passed text is not blank and saveEnabled is true. For example, original "Ana",
            // shown "Anna" and no running request give enabled, while a text of "   " gives
            // disabled.
            val currentName = binding.edtName.editableText.toString()
            // A focused field is left alone, so a rebind does not replace the text the user is
            // typing or move the cursor. An unfocused field is synced to the model.
            if (currentName != text && !binding.edtName.isFocused) {
                binding.edtName.setText(text)
            }

            // Compares the text shown after any replacement above, so the button reflects what
            // the field holds.
            binding.header.btnConfirmEdit.setState(
                binding.edtName.editableText.toString() != originalText &&
                    !text.isBlank() &&
                    saveEnabled
            )
        }

        private fun addLayoutListener(binding: TextInputFormBinding) {
            binding.root.addOnLayoutChangeListener { _, _, top, _, bottom, _, oldTop, _, oldBottom ->
                val previousHeight = oldBottom - oldTop
                val newHeight = bottom - top
                // Reports only growth from an earlier non-zero height. A first layout from 0 to
                // 120 sends nothing, 140 to 100 sends nothing, and 100 to 140 sends HeightChanged
                // with the holder's current adapter position.
                if (previousHeight in 1 until newHeight) {
                    listener(NameSectionAction.HeightChanged(absoluteAdapterPosition))
                }
            }
        }

        private fun bindLabels(binding: TextInputFormBinding) {
            // Label texts are fetched again on every bind.
            binding.lblNameTitle.text = labels.getFormattedString(LabelStringIds.profileNameTitle)
            binding.labelView.text = labels.getFormattedString(LabelStringIds.profileNameLabel)
            binding.header.btnConfirmEdit.text = labels.getFormattedString(LabelStringIds.profileNameConfirm)
            binding.header.btnCancelEdit.text = labels.getFormattedString(LabelStringIds.profileNameCancel)
            binding.inputLayout.hint = labels.getFormattedString(LabelStringIds.profileNameHint)
        }

        /**
         * Called on every bind; listeners are replaced, and the previous text watcher is removed
         * before a new one is added.
         */
        private fun bindListeners(binding: TextInputFormBinding, data: NameSectionModel) {
            // Tapping anywhere on the item's root hides the keyboard.
            binding.root.setOnClickListener {
                it.hideKeyboard()
            }

            binding.edtName.setOnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    // Moves the cursor to the end of the existing text when the field gains focus.
                    binding.edtName.setSelection(binding.edtName.length())
                    listener(NameSectionAction.FocusGainedAction)
                } else {
                    v.hideKeyboard()
                    // FocusLostAction is sent only when the text still equals the persona's saved
                    // name, so leaving the field with an unsaved edit is not reported.
                    if (binding.edtName.editableText.toString() == data.persona.name)
                        listener(NameSectionAction.FocusLostAction)
                }
            }

            // Without this removal, each rebind would add one more watcher, and every change would
            // be reported once for each bind.
            nameWatcher?.let { binding.edtName.removeTextChangedListener(it) }
            nameWatcher = object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // Reports the whole field text after each change, not just the changed span.
                    listener(NameSectionAction.NameEditTextChange(s.toString()))
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            }
            binding.edtName.addTextChangedListener(nameWatcher)

            binding.header.btnConfirmEdit.setOnClickListener {
                // Clearing focus first runs the focus listener, which hides the keyboard and may
                // send FocusLostAction before SaveClick.
                binding.edtName.clearFocus()
                binding.edtName.requestAccessibilityFocus()

                // The saved persona is a copy of the bound one with only the name replaced by the
                // field's current text.
                listener(
                    NameSectionAction.SaveClick(
                        data.persona.copy(name = binding.edtName.text.toString())
                    )
                )
            }

            binding.header.btnCancelEdit.setOnClickListener {
                binding.edtName.clearFocus()
                binding.edtName.requestAccessibilityFocus()

                // This click does not reset the field text itself; the text changes only when a
                // later bind supplies it.
                listener(NameSectionAction.CancelAction)
            }
        }

        private fun bindState(binding: TextInputFormBinding, data: NameSectionModel) {
            // Each step sets button visibility, focus and the text the field shows. originalText
            // is always the persona name, so confirm stays disabled while the shown text matches
            // it.
            when (data.state.step) {
                NameSectionStep.Collapse -> {
                    setButtonsVisible(binding, false)
                    // Focus is cleared before updateNameField so its isFocused check passes and
                    // the field is reset to the saved name, dropping any unsaved edit.
                    binding.edtName.clearFocus()
                    updateNameField(
                        binding,
                        data.persona.name,
                        data.persona.name,
                        !data.state.isRequesting
                    )
                }
                NameSectionStep.EditName -> {
                    val newName = data.persona.name
                    // A null currentText falls back to the saved name. For example, persona "Ana"
                    // with currentText "Anna" shows "Anna" and enables confirm unless a request is
                    // running.
                    val currentName = data.state.currentText ?: data.persona.name
                    // Focus is not cleared here, so a focused field keeps the user's own text.
                    setButtonsVisible(binding, true)
                    updateNameField(binding, currentName, newName, !data.state.isRequesting)
                }
                NameSectionStep.Saving -> {
                    setButtonsVisible(binding, false)
                    // While saving, the field loses focus and the buttons hide, yet the field
                    // still shows the pending text rather than the saved name.
                    binding.edtName.clearFocus()
                    val currentName = data.state.currentText ?: data.persona.name
                    updateNameField(
                        binding,
                        currentName,
                        data.persona.name,
                        !data.state.isRequesting
                    )
                }
            }
        }

        /**
         * Listeners are bound after state so setText in bindState does not reach this bind's new
         * watcher, though the previous bind's watcher still fires.
         */
        fun bind(data: NameSectionModel, inState: Bundle) {
            // The background depends on the item's position value in the model.
            binding.root.applyBackground(data.position)
            binding.inputLayout.isHintAnimationEnabled = true

            applyAccessibility(binding)
            bindLabels(binding)
            bindState(binding, data)
            bindListeners(binding, data)

            // Runs last, after bindState may have cleared focus, so a restored focus flag reopens
            // the keyboard on the field's final state.
            restoreState(inState)
        }

        fun saveState(outState: Bundle) {
            // Stores only whether the name field is focused; the text itself is not saved here.
            outState.putBoolean(STATE_NAME_EDIT_TEXT_FOCUSED, binding.edtName.isFocused)
        }
    }

    companion object {
        /**
         * Bundle key used by both saveState and restoreState.
         */
        private const val STATE_NAME_EDIT_TEXT_FOCUSED =
            "edtName_focused"
    }
}
