/*
 * Renders one PIN settings row: the adapter creates a PinViewHolder and forwards each
 * PinSectionModel to its bind. bind derives a PinState from the model, then sets the toggle,
 * either the Change/Reset buttons or the embedded pin view, and that view's visibility. User
 * actions leave through eventsListener as PinSectionEvent values, and Change and Reset clicks are
 * also reported to analytics. The toggle's listener is detached while binding and reattached
 * afterwards, so only user taps emit SwitchToggled.
 */
package app.pin.section

import adapter.DelegateAdapter
import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.widget.CompoundButton
import androidx.compose.foundation.layout.h
import androidx.compose.ui.Modifier
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.ui.background.applyBackground
import com.conviva.instrumentation.tracker.ViewInstrumentation
import com.galratec.feature.profiles.ui.legacy.model.PersonaModel
import com.galratec.feature.profiles.ui.pin.PinOperation
import com.galratec.feature.profiles.ui.pin.PinViewUIState
import com.dortano.analytics.api.AnalyticsListener
import com.dortano.analytics.api.ProfilePinChange
import com.dortano.analytics.api.ProfilePinReset
import com.dortano.feature.accessibility.ui.extensions.requestAccessibilityFocus
import com.dortano.feature.accessibility.ui.extensions.sendFocusEvent
import com.dortano.feature.accessibility.ui.extensions.setAccessibilityImportant
import com.dortano.feature.profiles.analytics.ProfilePinEvent
import com.dortano.ui.core.extensions.getDeviceType
import com.dortano.ui.core.extensions.isTablet
import com.dortano.ui.core.util.extensions.announceClick
import com.dortano.ui.labels.LabelResolver
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels
import ui.binding2.PinSettingsBinding

/**
 * Adapter used with [PinSectionModel].
 *
 * @see PinSectionModel
 */
class ProfilePinAdapter(
    private val labels: Labels,
    private val labelsAccessibility: LabelResolver,
    private val eventsListener: (PinSectionEvent) -> Unit,
    private val analytics: AnalyticsListener,
) : DelegateAdapter<PinSectionModel, ProfilePinAdapter.PinViewHolder>(PinSectionModel::class.java) {

    /**
     * One holder per row; the fields below are overwritten from the model on every bind.
     */
    @SuppressLint("ClickableViewAccessibility")
    class PinViewHolder(
        private val binding: PinSettingsBinding,
        private val labels: Labels,
        private val labelsAccessibility: LabelResolver,
        private val eventsListener: (PinSectionEvent) -> Unit,
        private val analytics: AnalyticsListener,
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Assigned in bind before bindPinView reads its id; reading it before the first bind
         * throws UninitializedPropertyAccessException.
         */
        private lateinit var personaModel: PersonaModel

        /**
         * True while the pin state is Create or Reset.
         */
        private var hasPendingRequest: Boolean = false
        /**
         * Starts as Disabled only until the first bind replaces it.
         */
        private var pinState: PinState = PinState.Disabled
        /**
         * The model's currentRowState, forwarded to viewProfilePin.setPinState even when null.
         */
        private var pinMode: PinViewUIState? = null

        init {
            with(binding) {
                // The root is kept out of accessibility so screen readers visit title, subtitle,
                // buttons and toggle individually.
                binding.root.importantForAccessibility =
                    View.IMPORTANT_FOR_ACCESSIBILITY_NO

                // Default descriptions set once; bindLabels and bindChangeButtons overwrite
                // several of them on each bind.
                subtitleView.contentDescription =
                    labelsAccessibility.resolveResIdWithSuffix(LabelStringIds.PinSubtitle)
                titleView.contentDescription = labelsAccessibility.resolveResIdWithSuffix(LabelStringIds.PinTitleDescription)
                firstButton.setContentDescription(labelsAccessibility.resolveResId(LabelStringIds.ChangePinButtonDefaultDescription))
                secondButton.setContentDescription(labelsAccessibility.resolveResId(LabelStringIds.ResetPinButtonDefaultDescription))
                toggle.contentDescription = labelsAccessibility.resolveResId(LabelStringIds.PinToggleDescription)

                // Registered once per holder, so it keeps firing for whatever model the holder is
                // bound to later.
                root.addOnLayoutChangeListener { view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
                    onLayoutChange(
                        view,
                        left,
                        top,
                        right,
                        bottom,
                        oldLeft,
                        oldTop,
                        oldRight,
                        oldBottom,
                    )
                }

                // Only on tablets do both buttons receive Modifier.h(); otherwise they are left
                // unchanged here.
                if (root.context.getDeviceType().isTablet()) {
                    firstButton.setModifier(Modifier.h())
                    secondButton.setModifier(Modifier.h())
                }
            }
        }

        /**
         * Notifies the listener when the row has grown taller than its previous non-zero height.
         */
        private fun onLayoutChange(
            view: View,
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

            // True only when the old height was at least 1 and below the new one: old 0, new 120
            // (first layout) gives no event; old 100, new 120 gives one; old 120, new 100 gives
            // none.
            val newHeightIsEqualTo1 = oldHeight in 1 until bottom - top
            if (newHeightIsEqualTo1) {
                // Sends the holder's absolute adapter position so the listener knows which row
                // grew.
                eventsListener(PinSectionEvent.HeightChanged(absoluteAdapterPosition))
            }
        }

        /**
         * The subtitle's description is its shown text with the resolver's suffix appended; the
         * title's description is its text unchanged.
         */
        private fun bindLabels() {
            with(binding) {
                subtitleView.text = labels.getFormattedString(LabelStringIds.PinSubtitle)
                subtitleView.contentDescription = labelsAccessibility.appendSuffixToChars(subtitleView.text)
                titleView.text = labels.getFormattedString(LabelStringIds.PinTitle)
                titleView.contentDescription = titleView.text
            }
        }

        /**
         * Announces the clicked row to accessibility services.
         */
        private fun onItemClick(view: View) {
            ViewInstrumentation.onClick(view)
            view.announceClick()
        }

        /**
         * Both directions emit SwitchToggled; switching off also moves accessibility focus to
         * viewProfilePin.
         */
        private fun onToggleChanged(button: CompoundButton, isChecked: Boolean) {
            eventsListener.invoke(PinSectionEvent.SwitchToggled(isChecked))
            if (!isChecked) {
                with(binding.viewProfilePin) {
                    setAccessibilityImportant(true)
                    requestAccessibilityFocus()
                    sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                }
            }
        }

        private fun hideChangeButtons() {
            binding.groupSaveCancelButtons.isVisible = false
        }

        private fun bindResetListener() {
            binding.secondButton.setOnClickListener {
                onResetClick()
            }
        }

        /**
         * Analytics is logged first, then the listener receives ResetClick.
         */
        private fun onResetClick() {
            analytics.onEvent(ProfilePinEvent.Reset(ProfilePinReset.ProfilePinReset))
            eventsListener.invoke(PinSectionEvent.ResetClick)
        }

        /**
         * Enabled-state layout: sets Reset and Change texts and descriptions, wires Change to
         * onChangeClick and sends a focus event for each button.
         */
        private fun bindChangeButtons() {
            with(binding.secondButton) {
                text = labels.getFormattedString(LabelStringIds.ResetPinButton)
                contentDescription =
                    labelsAccessibility.resolveResId(LabelStringIds.ResetPinButtonDescription)
                sendFocusEvent()
            }

            with(binding.firstButton) {
                text = labels.getFormattedString(LabelStringIds.ChangePinButton)
                contentDescription = labelsAccessibility.resolveResId(LabelStringIds.ChangePinButtonDescription)
                setOnClickListener { onChangeClick() }
                sendFocusEvent()
            }

            hideChangeButtons()
            // Reverses the hide on the line above, so after this method the save/cancel group is
            // visible.
            binding.groupSaveCancelButtons.isVisible = true
        }

        /**
         * Logs ProfilePinEvent.Change, then emits PinSectionEvent.ToggleClick.
         */
        private fun onChangeClick() {
            analytics.onEvent(ProfilePinEvent.Change(ProfilePinChange.ProfilePinChange))
            eventsListener.invoke(PinSectionEvent.ToggleClick)
        }

        /**
         * Configures the pin view for one PinOperation with the current pinMode, request flag,
         * persona id and shared listener; personaModel and pinMode must already be assigned.
         */
        private fun bindPinView(pinViewMode: PinOperation, isRequesting: Boolean) {
            with(binding.viewProfilePin) {
                setProfilePinViewMode(pinViewMode)
                setPinState(pinMode, isRequesting)
                setPersonaIdForPin(personaModel.id)
                setPinEventsListener(eventsListener)
            }
            binding.groupSaveCancelButtons.isVisible = false
        }

        private fun bindEnabledState() {
            bindChangeButtons()
            bindResetListener()
        }

        fun bind(data: PinSectionModel) {
            binding.root.applyBackground(data.sectionId)
            binding.root.setOnClickListener(::onItemClick)
            personaModel = data.persona
            // A null confirmRowsState is treated as Create, which shows the pin view in create
            // mode.
            pinState = data.pinState.confirmRowsState ?: PinState.Create
            pinMode = data.pinState.currentRowState
            val isRequesting = data.pinState.isRequesting
            bindLabels()
            with(binding.toggle) {
                // Detached so the isChecked assignment below cannot fire onToggleChanged and emit
                // a SwitchToggled the user never made.
                setOnCheckedChangeListener(null)
                hasPendingRequest = pinState == PinState.Create || pinState == PinState.Reset
                // Checked for Enabled, Create, Change and Reset; unchecked for Delete and
                // Disabled.
                isChecked = pinState !in setOf(PinState.Delete, PinState.Disabled)
                // The switch cannot be flipped while a request is in progress.
                isEnabled = !isRequesting
            }

            // Enabled and Disabled only update the pin view's state; the other four states map
            // one-to-one onto a PinOperation.
            when (pinState) {
                PinState.Enabled -> {
                    binding.viewProfilePin.setPinState(pinMode, isRequesting)
                    bindEnabledState()
                }

                PinState.Create -> bindPinView(PinOperation.CREATE, isRequesting)
                PinState.Reset -> bindPinView(PinOperation.RESET, isRequesting)
                PinState.Delete -> bindPinView(PinOperation.DELETE, isRequesting)
                PinState.Change -> bindPinView(PinOperation.CHANGE, isRequesting)
                PinState.Disabled -> {
                    binding.viewProfilePin.setPinState(pinMode, isRequesting)
                    hideChangeButtons()
                }
            }

            with(binding.toggle) {
                setOnCheckedChangeListener(::onToggleChanged)
            }

            // Visible for Create, Reset, Delete and Change; hidden for Enabled and Disabled.
            binding.viewProfilePin.isVisible = pinState !in setOf(PinState.Enabled, PinState.Disabled)

            if (binding.viewProfilePin.isVisible) {
                // Sends a focus event on the pin view whenever it is shown.
                binding.viewProfilePin.sendFocusEvent()
            }
        }
    }

    /**
     * Every holder shares the adapter's labels, resolver, listener and analytics; the binding is
     * inflated without attaching to parent, as RecyclerView expects.
     */
    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return PinViewHolder(
            binding = PinSettingsBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            labels = labels,
            labelsAccessibility = labelsAccessibility,
            eventsListener = eventsListener,
            analytics = analytics,
        )
    }

    /**
     * position is unused; all row state comes from the model.
     */
    override fun bindItem(model: PinSectionModel, position: Int, viewHolder: PinViewHolder) {
        viewHolder.bind(model)
    }
}
