/*
 * Renders a zip code input section inside a RecyclerView. The delegate inflates the holder, binds
 * it from the section model, and carries the field's focus flag through a state Bundle. The holder
 * draws one of three steps (Collapse, EditZipcode, Save) through button visibility, the title text
 * and the confirm button's enabled flag. Typing, focus changes, confirm, cancel and height growth
 * are each sent as an Action to the listener. The holder never changes step itself; it only
 * redraws from the model it is bound with.
 */
package zipcode

import adapter.DelegateAdapter
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.ui.Modifier
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.ui.background.applyBackground
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.accessibility.ui.extensions.AccessibilityViewType
import com.dortano.feature.accessibility.ui.extensions.applyViewType
import com.dortano.feature.accessibility.ui.extensions.requestAccessibilityFocus
import com.dortano.feature.accessibility.ui.extensions.setAccessibilityImportant
import com.dortano.ui.core.extensions.getDeviceType
import com.dortano.ui.core.extensions.isPhone
import com.dortano.ui.core.util.extensions.hideKeyboard
import com.dortano.ui.core.util.extensions.showKeyboardDelayed
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels
import ui.binding2.InputFormBinding

@Instrumented
class ZipCodeAdapterDelegate(
    private val labels: Labels,
    private val listener: (ZipCodeSectionModel.Action) -> Unit,
) : DelegateAdapter<ZipCodeSectionModel, ZipCodeAdapterDelegate.ZipCodeViewHolder>(ZipCodeSectionModel::class.java) {

    /**
     * Only the most recently created holder is kept, so saveState records that holder's focus and
     * no other.
     */
    private var viewHolder: ZipCodeViewHolder? = null

    override fun createViewHolder(parent: ViewGroup): ZipCodeViewHolder {

        val context = parent.context
        val layoutInflater = LayoutInflater.from(context)
        return ZipCodeViewHolder(
            InputFormBinding.inflate(layoutInflater, parent, false),
            labels,
            listener,
        ).also {
            viewHolder = it
        }
    }

    override fun restoreState(inState: Bundle) {
        super.restoreState(inState)
        // Copies the incoming bundle into the delegate's state, so the next bind can read the
        // saved focus flag.
        state.putAll(inState)
    }

    override fun saveState(outState: Bundle) {
        super.saveState(outState)
        // If no holder has been created yet, no focus flag is written.
        viewHolder?.saveState(outState)
    }

    override fun bindItem(
        model: ZipCodeSectionModel,
        position: Int,
        viewHolder: ZipCodeViewHolder,
    ) {
        // The same state bundle is passed on every bind, but restoreFocus clears it, so only the
        // first bind after a restore can reopen the keyboard.
        viewHolder.bind(model, state)
    }

    @Instrumented
    class ZipCodeViewHolder(
        private val binding: InputFormBinding,
        private val labels: Labels,
        private val listener: (ZipCodeSectionModel.Action) -> Unit,
    ) : RecyclerView.ViewHolder(binding.root) {

        private var zipWatcher: TextWatcher? = null

        /**
         * Runs once per holder, so the layout listener is not added again on rebinds.
         */
        init {
            addLayoutListener(binding)
            binding.root.applyViewType(AccessibilityViewType.Hidden)

            // On phones the confirm and cancel buttons stretch to full width.
            if (getDeviceType(binding.root.context).isPhone()) {
                binding.includedLayout.btnConfirmEdit.modifier = Modifier.fillMaxWidth()
                binding.includedLayout.btnCancelEdit.modifier = Modifier.fillMaxWidth()
            }
        }

        private fun addLayoutListener(binding: InputFormBinding) {

            binding.root.addOnLayoutChangeListener { _, _, top, _, bottom, _, oldTop, _, oldBottom ->
                val height = oldBottom - oldTop
                // Fires only when the section grows from a non-zero height. For example, 120 to
                // 180 fires, 180 to 120 does not, and a first layout from 0 does not.
                if (height in 1..<bottom - top) {
                    // The height of the component has changed. Notify the listener
                    listener(ZipCodeSectionModel.Action.HeightChanged(absoluteAdapterPosition))
                }
            }
        }

        fun bind(data: ZipCodeSectionModel, inState: Bundle) {
            with(binding) {
                root.applyBackground(data.position)
                // A tap anywhere on the section drops focus from the field, which runs
                // onFocusIsOff.
                root.setOnClickListener {
                    edtZip.clearFocus()
                }

                // Caps input at 5 characters, matching the length-5 checks in bindZipInput and
                // bindZipCodeTitle.
                edtZip.filters = arrayOf(InputFilter.LengthFilter(5))
                bindHeader(this)
                bindLabels(this, data)
                bindListeners(this, data)
                bindState(this, data)
                // Runs last, so any keyboard request comes after the field and buttons are set up.
                restoreFocus(inState)
            }
        }

        private fun bindHeader(binding: InputFormBinding) {

            binding.lblTitle.applyViewType(AccessibilityViewType.Header)
            binding.root.setAccessibilityImportant(false)
        }

        private fun setButtonsVisible(binding: InputFormBinding, visible: Boolean) {
            binding.includedLayout.btnConfirmEdit.isVisible = visible
            binding.includedLayout.btnCancelEdit.isVisible = visible
        }

        private fun bindZipInput(
            binding: InputFormBinding,
            zipCode: String,
            personaZipCode: String,
            saveIsEnabled: Boolean,
        ) {
            val editableText = binding.edtZip.editableText.toString()
            // Text is set only when it differs. setText fires the TextWatcher, so rewriting equal
            // text on every bind would send a ZipCodeValueChange each time.
            if (editableText != zipCode) {
                binding.edtZip.setText(zipCode)
            }
            // Compares the zip being bound, which is what the field holds after any setText.
            val isEnabled = saveIsEnabled && zipCode.length == 5 && zipCode != personaZipCode
            // For example, with persona "10001" and save allowed, "10002" enables the button,
            // while "1000" or "10001" disables it.
            binding.includedLayout.btnConfirmEdit.setState(isEnabled)
        }

        private fun bindState(binding: InputFormBinding, data: ZipCodeSectionModel) {
            // A missing persona zip counts as empty, so the title uses the empty label and any
            // 5-digit entry counts as different.
            val personaZipCode = data.personaZipCode.orEmpty()

            when (data.state.step) {
                ZipCodeSectionModel.Step.Collapse -> {
                    // Collapse resets the field to the saved persona zip, which discards any edit
                    // in progress.
                    setButtonsVisible(binding, false)
                    binding.edtZip.clearFocus()
                    bindZipCodeTitle(binding, personaZipCode)
                    bindZipInput(
                        binding = binding,
                        zipCode = personaZipCode,
                        personaZipCode = personaZipCode,
                        saveIsEnabled = !data.state.isSaveDisabled,
                    )
                }

                ZipCodeSectionModel.Step.EditZipcode -> {
                    // An edit in progress from the model wins over the persona zip, but the title
                    // keeps showing the saved persona zip.
                    val zipCode = data.state.zipCode ?: personaZipCode
                    bindZipCodeTitle(binding, personaZipCode)
                    bindZipInput(
                        binding = binding,
                        zipCode = zipCode,
                        personaZipCode = personaZipCode,
                        saveIsEnabled = !data.state.isSaveDisabled,
                    )
                    setButtonsVisible(binding, true)
                }

                ZipCodeSectionModel.Step.Save -> {
                    setButtonsVisible(binding, false)
                    binding.edtZip.clearFocus()

                    // In the Save step the title shows the newly entered zip, falling back to the
                    // persona zip.
                    bindZipCodeTitle(binding, data.state.zipCode ?: personaZipCode)
                    bindZipInput(
                        binding = binding,
                        zipCode = data.state.zipCode ?: personaZipCode,
                        personaZipCode = personaZipCode,
                        saveIsEnabled = !data.state.isSaveDisabled,
                    )
                }
            }
        }

        private fun bindLabels(binding: InputFormBinding, data: ZipCodeSectionModel) {
            binding.lblTitle.text = data.title
            binding.includedLayout.btnConfirmEdit.text = labels.getString(LabelStringIds.zipCodeConfirm)
            binding.includedLayout.btnCancelEdit.text = labels.getString(LabelStringIds.zipCodeCancel)
            binding.inputLayout.hint = labels.getString(LabelStringIds.zipCodeHint)
        }

        private fun bindZipCodeTitle(binding: InputFormBinding, zipCode: String?) {

            // Only a zip of exactly 5 characters gets the title with its value. Null or shorter
            // values, such as "9021", get the empty title.
            if (zipCode?.length == 5) {
                val label = labels.getString(
                    key = LabelStringIds.zipCodeTitleWithValue,
                    "ZIPCODE" to zipCode,
                )
                binding.firstText.text = label
            } else {
                val label = labels.getString(LabelStringIds.zipCodeTitleEmpty)
                binding.firstText.text = label
            }
        }

        private fun bindListeners(binding: InputFormBinding, data: ZipCodeSectionModel) {

            with(binding) {
                // Click handlers are replaced on each bind, so they always use this holder's
                // binding.
                includedLayout.btnConfirmEdit.setOnClickListener {
                    onSaveClicked(binding)
                }
                includedLayout.btnCancelEdit.setOnClickListener {
                    onCancelClicked(binding)
                }
                // Replaces the watcher from the previous bind, so the change event fires once per
                // edit.
                zipWatcher?.let { edtZip.removeTextChangedListener(it) }
                edtZip.addTextChangedListener(
                    object : TextWatcher {
                        override fun beforeTextChanged(
                            s: CharSequence?,
                            start: Int,
                            count: Int,
                            after: Int,
                        ) = Unit

                        override fun onTextChanged(
                            s: CharSequence?,
                            start: Int,
                            before: Int,
                            count: Int,
                        ) = Unit

                        override fun afterTextChanged(s: Editable?) {
                            // Every change sends the whole current text, including changes made by
                            // setText in bindZipInput.
                            listener.invoke(ZipCodeSectionModel.Action.ZipCodeValueChange(s.toString()))
                        }
                    }.also { zipWatcher = it },
                )

                // The listener captures this bind's data, so onFocusIsOff compares against the
                // persona zip from the latest bind.
                edtZip.setOnFocusChangeListener { view, focus ->
                    if (focus) {
                        onFocusIsOn(view, binding)
                    } else {
                        onFocusIsOff(view, binding, data)
                    }
                }
            }
        }

        private fun restoreFocus(inState: Bundle) {
            // An empty bundle means nothing was restored, so focus is left alone.
            if (inState.isEmpty()) return
            if (inState.getBoolean("edtZip_focused")) {
                // The keyboard reopens only if the field was focused when state was saved.
                showKeyboardDelayed(binding.edtZip, 1000L)
            }
            // Clears the shared bundle so later binds do not reopen the keyboard again.
            inState.clear()
        }

        fun saveState(outState: Bundle) {
            // The key must match the one read in restoreFocus.
            outState.putBoolean("edtZip_focused", binding.edtZip.isFocused)
        }

        private fun onSaveClicked(binding: InputFormBinding) {
            // Clearing focus first runs onFocusIsOff, so if the text still equals the persona zip,
            // EditZipcode is sent before SaveClick.
            binding.edtZip.clearFocus()
            val text = binding.edtZip.text.toString()
            listener(ZipCodeSectionModel.Action.SaveClick(text))
            binding.edtZip.requestAccessibilityFocus()
        }

        private fun onCancelClicked(binding: InputFormBinding) {
            // Like save, clearing focus may send EditZipcode before Collapse is sent.
            binding.edtZip.clearFocus()
            binding.edtZip.requestAccessibilityFocus()
            listener(ZipCodeSectionModel.Action.Collapse)
        }

        private fun onFocusIsOn(it: View?, binding: InputFormBinding) {
            // Moves the cursor to the end of the current text.
            binding.edtZip.let { inputText ->
                inputText.setSelection(inputText.length())
            }
            // Gaining focus sends Action.Save to the listener.
            listener(ZipCodeSectionModel.Action.Save)
        }

        private fun onFocusIsOff(it: View?, binding: InputFormBinding, data: ZipCodeSectionModel) {
            // On losing focus, the keyboard is hidden. EditZipcode is sent only when the field
            // still holds the persona zip, or is empty when there is none.
            binding.edtZip.hideKeyboard()
            val currentZip = binding.edtZip.editableText.toString()
            if (currentZip == (data.personaZipCode.orEmpty())) {
                listener(ZipCodeSectionModel.Action.EditZipcode)
            }
        }
    }
}
