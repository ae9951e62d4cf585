/*
 * Shows a pin section row in a RecyclerView delegate list: a title, a description naming the
 * persona, an on/off switch, a four-cell pin row and two buttons. The delegate creates one view
 * holder per inflated layout and hands each bound model to it. Each bind resets the pin view, then
 * rebuilds the switch, the pin cells and the buttons from the model's state. User input is
 * reported, not stored: each switch change, pin edit, button click and growth in row height goes
 * to onEventListener as a ProfilePinAction.
 */
package quadenex

import adapter.DelegateAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.ui.Modifier
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.config2.StringResIds
import background.applyBackground
import com.galratec.feature.profiles.ui.legacy.model.PersonaModel
import com.galratec.feature.profiles.ui.pin.PinCellState
import com.galratec.feature.profiles.ui.pin.PinRowError
import com.galratec.feature.profiles.ui.pin.PinRowModel
import com.galratec.feature.profiles.ui.pin.ProfilePinHost
import com.dortano.feature.accessibility.ui.extensions.sendFocusEvent
import com.dortano.ui.core.compose.elements.PrimaryButtonComposeView
import com.dortano.ui.core.compose.elements.SecondaryDarkButtonComposeView
import com.dortano.ui.core.extensions.getDeviceInfo
import com.dortano.ui.core.extensions.isTabletDevice
import com.dortano.ui.core.util.extensions.clearFocusState
import com.dortano.ui.labels.LabelResolver
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels
import ui.binding2.ButtonFormBinding

/**
 * Every view holder this delegate creates shares the same labels, accessibility resolver and
 * listener.
 */
class QuadeNexSectionDelegate(
    private val labels: Labels,
    private val labelsAccessibility: LabelResolver,
    private val onEventListener: (ProfilePinAction) -> Unit,
) : DelegateAdapter<QuadeNexCreationSectionModel,
    QuadeNexSectionDelegate.PinSectionViewHolder>(QuadeNexCreationSectionModel::class.java) {

    /**
     * The layout is inflated without attaching it to the parent, because RecyclerView attaches the
     * row itself.
     */
    override fun createViewHolder(parent: ViewGroup): PinSectionViewHolder =
        PinSectionViewHolder(
            binding = ButtonFormBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false,
            ),
            labels = labels,
            labelsAccessibility = labelsAccessibility,
            onEventListener = onEventListener,
        )

    override fun onBindViewHolder(
        model: QuadeNexCreationSectionModel,
        position: Int,
        viewHolder: PinSectionViewHolder,
    ) {
        viewHolder.bind(model)
    }

    class PinSectionViewHolder(
        private val binding: ButtonFormBinding,
        private val labels: Labels,
        private val labelsAccessibility: LabelResolver,
        private val onEventListener: (ProfilePinAction) -> Unit,
    ) : RecyclerView.ViewHolder(binding.root) {

        private val pinInputView: ProfilePinHost
        /**
         * Set from the model on each bind; null hides the pin row and both buttons.
         */
        private var selectedPin: QuadeNexCreationSectionModel.State.PinState? = null
        /**
         * The pin length sets the number of cells, decides when a pin counts as completed and
         * decides when the primary button is enabled.
         */
        private val pinLength = 4

        init {
            with(binding) {
                // The row itself is skipped by accessibility services, so its children are read
                // one by one.
                root.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
                secondText.contentDescription =
                    labelsAccessibility.resolveResIdWithSuffix(LabelStringIds.quadeNexTitle)
                firstText.contentDescription =
                    labelsAccessibility.resolveResIdWithSuffix(LabelStringIds.quadeNexDescription)
                toggle.contentDescription = labelsAccessibility.resolveResId(LabelStringIds.quadeNexToggle)
                // The primary button starts disabled until a bind finds a full pin.
                btnProfileQuadeNexPrimary.setState(false)
            }

            // The pin view is built in code and added to the container once per view holder, so
            // every rebind reuses the same view.
            pinInputView = ProfilePinHost(binding.root.context, pinLength = 4).apply {
                id = StringResIds.quadeNexPinView
                pinViewTitle = labels.getFormattedString(LabelStringIds.quadeNexPinTitle)
            }
            binding.pinRowContainer.addView(pinInputView)

            // Only growth is reported, and the old height must be positive. For example, 120 to
            // 200 sends HeightChanged, while 0 to 200 (first layout) or 200 to 120 does not.
            binding.root.addOnLayoutChangeListener { view, _, top, _, bottom, _, oldTop, _, oldBottom ->
                val previousHeight = oldBottom - oldTop
                val newHeight = bottom - top
                if (previousHeight in 1 until newHeight) {
                    onEventListener(ProfilePinAction.HeightChanged(absoluteAdapterPosition))
                }
            }

            // On tablets both buttons stretch to the full row width.
            if (binding.root.context.getDeviceInfo().isTabletDevice) {
                binding.btnProfileQuadeNexPrimary.setModifier(Modifier.fillMaxWidth())
                binding.btnProfileQuadeNexSecondary.setModifier(Modifier.fillMaxWidth())
            }

            addLayoutListener(binding)
        }

        /**
         * Rebuilds the whole row from the model and sets every listener again, so a recycled
         * holder keeps no handlers tied to an earlier model's flags.
         */
        fun bind(data: QuadeNexCreationSectionModel) {
            val isRequesting = data.state.isRequesting
            with(binding) {
                root.children.forEach {
                    // A disabled persona dims every child to 30% opacity rather than hiding it.
                    it.alpha = if (data.persona.isEnabled) 1f else .3f
                }

                root.applyBackground(data.position)

                root.setOnClickListener {
                    it.clearFocusState()
                }

                bindPersonaLabels(this, data.persona)

                // The listener is removed before setting isChecked, so the programmatic change
                // does not send SwitchToggled back to the owner.
                toggle.setOnCheckedChangeListener(null)
                toggle.isChecked = data.state.toggleState
                // The switch is locked while a request runs or while the persona is disabled.
                toggle.isEnabled = data.persona.isEnabled && !isRequesting

                toggle.setOnCheckedChangeListener { _, isChecked ->
                    onEventListener(ProfilePinAction.SwitchToggled(isChecked))
                }

                selectedPin = data.state.pinState

                // Reset pin input view to its initial state
                pinInputView.reset()

                pinInputView.isPinVisible = selectedPin != null
                // The cells are recomputed from the stored pin and error. A null pin state or a
                // null current pin leaves the view's state null.
                pinInputView.state = selectedPin?.currentPin?.copyPinStateWithError()
                pinRowContainer.isVisible = selectedPin != null
                // Enabled only when the current pin has exactly pinLength characters. With no pin
                // state the comparison is null == 4, which is false.
                btnProfileQuadeNexPrimary.setState(selectedPin?.currentPin?.pin?.length == pinLength)

                // The pin listener is attached only while pin entry is shown. Each edit sends a
                // fresh PinRowModel, and reaching the full length drops focus from the pin view.
                if (selectedPin != null) {
                    pinRowContainer.sendFocusEvent()
                    pinInputView.setupOnPinInputChangeListener { pin, _, isMaxLength ->
                        onEventListener(ProfilePinAction.CurrentPinStateChanged(pin.createPinState()))
                        if (pin.length == pinLength) pinInputView.clearFocusState()
                    }
                }

                btnProfileQuadeNexPrimary.apply {
                    // Both buttons appear only with pin entry. The restriction flag decides
                    // whether the primary button turns the feature off or on.
                    bindPrimaryButton(selectedPin != null, data.state.isCreateProfileRestricted)
                }
                btnProfileQuadeNexSecondary.apply {
                    bindSecondaryButton(selectedPin != null)
                }
            }
        }

        /**
         * The title's spoken text gets the accessibility suffix. The description puts the persona
         * name in for nameAccountHolder and is spoken exactly as shown.
         */
        private fun bindPersonaLabels(
            binding: ButtonFormBinding,
            persona: PersonaModel,
        ) {
            with(binding.secondText) {
                text = labels.getFormattedString(LabelStringIds.quadeNexTitle)
                contentDescription = labelsAccessibility.appendSuffixToChars(text)
            }

            with(binding.firstText) {
                text = labels.getFormattedString(
                    LabelStringIds.quadeNexDescription,
                    pairs = *arrayOf(
                        "nameAccountHolder" to persona.name,
                    ),
                )
                contentDescription = text
            }
        }

        /**
         * Any error marks every cell as an error, and a blank pin highlights the first cell.
         * Otherwise the typed digits are filled, the next cell is highlighted and the rest stay
         * empty. For example, "12" gives Filled, Filled, Highlighted, Empty, and "1234" gives four
         * Filled cells with no highlight.
         */
        private fun buildPinSlots(
            pin: String,
            error: PinRowError?,
        ): List<PinCellState> {
            if (error != null) return List(pinLength) { PinCellState.Error }

            if (pin.isBlank()) {
                return List(pinLength) {
                    if (it == 0) PinCellState.Highlighted
                    else PinCellState.Empty
                }
            }

            return (1..pinLength).map { digitPosition ->
                when {
                    // This holds when digitPosition is at most pin.length, meaning the digit has
                    // been typed.
                    digitPosition < pin.length + 1 -> PinCellState.Filled
                    digitPosition == pin.length + 1 -> PinCellState.Highlighted
                    else -> PinCellState.Empty
                }
            }
        }

        /**
         * Builds the model sent to the owner on each edit: always enabled and secure, with no
         * error, and completed only at pinLength characters.
         */
        private fun String.createPinState() =
            PinRowModel(
                pin = this,
                enabled = true,
                secure = true,
                completed = this.length == pinLength,
                cells = buildPinSlots(pin = this, error = null),
                error = null,
            )

        /**
         * Keeps the incoming pin and error but recomputes the flags and cells. The secure flag is
         * turned off only while an error is present.
         */
        private fun PinRowModel.copyPinStateWithError(): PinRowModel {
            return copy(
                enabled = true,
                secure = error == null,
                completed = pin.length == pinLength,
                cells = buildPinSlots(pin, error),
            )
        }

        /**
         * Sends HeightChanged with the holder's adapter position whenever the laid-out row grows
         * from a positive height.
         */
        private fun addLayoutListener(binding: ButtonFormBinding) {
            binding.root.addOnLayoutChangeListener { view, _, top, _, bottom, _, oldTop, _, oldBottom ->
                val previousHeight = oldBottom - oldTop
                val newHeight = bottom - top
                if (previousHeight in 1 until newHeight) {
                    onEventListener(ProfilePinAction.HeightChanged(absoluteAdapterPosition))
                }
            }
        }

        /**
         * Cancel clears focus and resets the pin view before sending CancelClick. The button then
         * sends an accessibility focus event on every bind.
         */
        private fun SecondaryDarkButtonComposeView.bindSecondaryButton(
            isVisible: Boolean,
        ) {
            this.isVisible = isVisible
            text = labels.getFormattedString(LabelStringIds.quadeNexCancel)
            contentDescription = labelsAccessibility.resolveResId(LabelStringIds.quadeNexCancel)
            setOnClickListener {
                this@bindSecondaryButton.clearFocusState()
                pinInputView.reset()
                onEventListener.invoke(ProfilePinAction.CancelClick)
            }
            sendFocusEvent()
        }

        /**
         * The restriction flag captured at bind picks both the label and the action. When the
         * profile is restricted the click sends TurnOff, and otherwise it sends TurnOn.
         */
        private fun PrimaryButtonComposeView.bindPrimaryButton(
            isVisible: Boolean,
            isCreateProfileRestricted: Boolean,
        ) {
            this.isVisible = isVisible
            val labelId =
                if (isCreateProfileRestricted) LabelStringIds.quadeNexTurnOff else LabelStringIds.quadeNexTurnOn
            text = labels.getFormattedString(labelId)
            contentDescription = labelsAccessibility.resolveResId(labelId)
            setOnClickListener {
                this@bindPrimaryButton.clearFocusState()
                pinInputView.reset()
                val action = if (isCreateProfileRestricted) {
                    ProfilePinAction.TurnOff
                } else {
                    ProfilePinAction.TurnOn
                }
                onEventListener(action)
            }
            sendFocusEvent()
        }

        companion object
    }
}
