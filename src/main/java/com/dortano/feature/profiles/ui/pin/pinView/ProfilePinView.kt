/*
 * Hosts the profile PIN entry screen: three PinRowView rows (current, select and confirm PIN)
 * above a confirm and a cancel button. Row edits go to ProfilePinPresenter tagged with the row
 * they came from. The presenter's events, completion and stateChanges flows are collected once the
 * view tree's lifecycle delivers onCreate, which is registered on attach. Completion locks the
 * rows and toggles the confirm button, and events and state changes go to the listener from
 * setPinEventsListener. The host picks which rows show through setProfilePinViewMode and pushes
 * external state through updatePinState.
 */
package com.dortano.feature.profiles.ui.pin.pinView

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.accessibility.AccessibilityEvent
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.ui.Modifier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewTreeLifecycleOwner
import app.features.FeatureFlags
import databinding.ProfilePinViewBinding
import com.dortano.feature.accessibility.ui.extensions.enableAccessibilityFocus
import com.dortano.feature.accessibility.ui.extensions.setAccessibilityFocusable
import com.dortano.feature.profiles.ui.R
import com.dortano.feature.profiles.ui.pin.PinRowInputChangeState
import com.dortano.feature.profiles.ui.pin.PinRowType
import com.dortano.feature.profiles.ui.pin.PinRowView
import com.dortano.feature.profiles.ui.pin.PinState
import com.dortano.feature.profiles.ui.pin.ProfilePinViewMode
import com.dortano.ui.core.compose.elements.PrimaryButtonComposeView
import com.dortano.ui.core.compose.elements.SecondaryDarkButtonComposeView
import com.dortano.ui.core.extensions.collectInLifecycle
import com.dortano.ui.core.extensions.getScreenSize
import com.dortano.ui.core.extensions.isLargeScreen
import com.dortano.ui.core.util.extensions.hideKeyboard
import com.dortano.ui.labels.LabelAccessibility
import com.dortano.ui.labels.LabelKey
import com.dortano.ui.labels.Labels
import javax.inject.Inject
import pinevents.PinEvent

@SuppressLint("ViewConstructor")
class ProfilePinView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    numberOfCells: Int = 4,
) : BasePinView(context, attrs, defStyleAttr), DefaultLifecycleObserver {

    private val binding: ProfilePinViewBinding

    @Inject
    lateinit var labels: Labels

    @Inject
    lateinit var labelAccessibility: LabelAccessibility

    @Inject
    lateinit var presenter: ProfilePinPresenter

    @Inject
    lateinit var featureFlags: FeatureFlags

    private val currentPinRow: PinRowView
    private val selectPinRow: PinRowView
    private val confirmPinRow: PinRowView

    private val confirmButton: PrimaryButtonComposeView

    private var pinEventListener: ((PinEvent) -> Unit)? = null

    /**
     * Remembers the owner whose flows are already collected; re-adding this observer to a
     * lifecycle past CREATED replays onCreate, so without this a detach and reattach would start
     * duplicate collectors.
     */
    private var collectingOwner: LifecycleOwner? = null

    /**
     * Reads labels and presenter directly, so those injected fields must already be populated when
     * this block runs.
     */
    init {
        val layoutInflater = LayoutInflater.from(context)
        binding = ProfilePinViewBinding.inflate(layoutInflater, this)

        // All three rows share one callback; onPinInputChange tells them apart by comparing the
        // passed row against these fields.
        currentPinRow = PinRowView(context, null, 0, numberOfCells).apply {
            setupOnPinInputChangeListener(this@ProfilePinView::onPinInputChange)
            setPinViewTitle(labels.format(com.dortano.ui.labels.LabelKey.CURRENT_PIN_TITLE))
        }
        selectPinRow = PinRowView(context, null, 0, numberOfCells).apply {
            setupOnPinInputChangeListener(this@ProfilePinView::onPinInputChange)
            setPinViewTitle(labels.format(com.dortano.ui.labels.LabelKey.SELECT_PIN_TITLE))
        }
        confirmPinRow = PinRowView(context, null, 0, numberOfCells).apply {
            setupOnPinInputChangeListener(this@ProfilePinView::onPinInputChange)
            setPinViewTitle(labels.format(com.dortano.ui.labels.LabelKey.CONFIRM_PIN_TITLE))
        }
        // Receives the same cell count given to each row, so the presenter and the rows agree on
        // PIN length.
        presenter.initialize(numberOfCells)

        confirmButton = binding.btnConfirmEdit

        // In the layout editor preview the rows are built but never added, and no buttons are
        // wired.
        if (!isInEditMode) {
            val params = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
            ).apply {
                topMargin = resources.getDimensionPixelSize(R.dimen.pin_row_margin_top)
            }

            // The same params instance gives the select and confirm rows a top margin; the current
            // row keeps whatever default params addView assigns.
            selectPinRow.layoutParams = params
            confirmPinRow.layoutParams = params

            binding.pinRowContainer.apply {
                addView(currentPinRow)
                addView(selectPinRow)
                addView(confirmPinRow)
            }

            // The confirm button starts in the false state and only changes when the presenter's
            // completion flow emits.
            binding.btnConfirmEdit.setState(false)
            if (isLargeScreen(getScreenSize(context))) {
                binding.btnConfirmEdit.setModifier(Modifier.fillMaxWidth())
                binding.btnCancel.setModifier(Modifier.fillMaxWidth())
            }
            binding.btnCancel.apply {
                text = labels.format(com.dortano.ui.labels.LabelKey.CANCEL_BUTTON)
                contentDescription = labelAccessibility.describe(com.dortano.ui.labels.LabelKey.CANCEL_BUTTON_ACCESSIBILITY)
                setOnClickListener { onSecondaryButtonClick(this@apply) }
            }
            confirmButton.setOnClickListener { onPrimaryButtonClick() }
        }
        // Keeps accessibility services from focusing the container itself, so focus lands on the
        // rows and buttons.
        setAccessibilityFocusable(this@ProfilePinView.binding.root, false)
    }

    /**
     * Clears the rows before telling the presenter, then hides the keyboard and finally emits
     * Cancel to the host listener.
     */
    private fun onSecondaryButtonClick(view: SecondaryDarkButtonComposeView) {
        resetPinRows()
        presenter.onCancelClick()
        view.hideKeyboard()
        pinEventListener?.invoke(PinEvent.Cancel)
    }

    /**
     * Only notifies the presenter; any outcome reaches the host through the presenter's events
     * flow.
     */
    private fun onPrimaryButtonClick() {
        presenter.onConfirmClick()
    }

    private fun updateConfirmButtonText(text: String, accessibilityText: String) {
        confirmButton.setText(text)
        confirmButton.contentDescription = accessibilityText
    }

    /**
     * On true, every row is locked, the hidden ones included. On false, the rows are not
     * re-enabled here and only the button state follows.
     */
    private fun handlePinComplete(isPinComplete: Boolean) {
        if (isPinComplete) {
            hideKeyboard()
            currentPinRow.setInputEnabled(false)
            selectPinRow.setInputEnabled(false)
            confirmPinRow.setInputEnabled(false)
        }
        confirmButton.setState(isPinComplete)
    }

    private fun handleStateChange(rowsState: PinRowInputChangeState) {
        pinEventListener?.invoke(PinEvent.RowsStateChanged(rowsState))
    }

    /**
     * Any row other than the current or select row is reported as the confirm row.
     */
    private fun onPinInputChange(pin: String, pinRowView: PinRowView, hasFocus: Boolean) {
        val onPinInputChangeState = when (pinRowView) {
            currentPinRow -> PinRowType.CURRENT_PIN_ROW
            selectPinRow -> PinRowType.SELECT_PIN_ROW
            else -> PinRowType.CONFIRM_PIN_ROW
        }

        presenter.onPinInputChanged(onPinInputChangeState, pin, hasFocus)
    }

    private fun resetPinRows() {
        currentPinRow.reset()
        selectPinRow.reset()
        confirmPinRow.reset()
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        if (collectingOwner === owner) return
        collectingOwner = owner

        // Events are forwarded at emission time; if no listener is set yet, they are dropped.
        presenter.events.collectInLifecycle(owner) {
            pinEventListener?.invoke(it)
        }

        presenter.completion.collectInLifecycle(owner, ::handlePinComplete)
        presenter.stateChanges.collectInLifecycle(owner, ::handleStateChange)
    }

    /**
     * If the view tree has a lifecycle that is already created, adding the observer triggers
     * onCreate at once. Without a view tree owner, no flows are collected.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        ViewTreeLifecycleOwner.get(this)?.lifecycle?.addObserver(this)
    }

    /**
     * collectingOwner is kept, so reattaching under the same owner does not collect a second time.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        ViewTreeLifecycleOwner.get(this)?.lifecycle?.removeObserver(this)
    }

    fun setPersonaIdForPin(personaId: String) {
        presenter.setPersonaId(personaId)
    }

    fun setPinEventsListener(pinEventListener: (PinEvent) -> Unit) {
        this.pinEventListener = pinEventListener
    }

    /**
     * Sets the presenter's mode first, then the default confirm label, which only DELETE
     * overrides. RESET and CREATE show the select and confirm rows, DELETE shows only the current
     * row, and every other mode shows all three.
     */
    fun setProfilePinViewMode(profilePinViewMode: ProfilePinViewMode) {
        presenter.setMode(profilePinViewMode)
        updateConfirmButtonText(
            labels.format(LabelKey.PIN_TITLE),
            labelAccessibility.describe(LabelKey.PIN_TITLE_ACCESSIBILITY),
        )
        when (profilePinViewMode) {
            ProfilePinViewMode.RESET,
            ProfilePinViewMode.CREATE,
            -> {
                currentPinRow.visibility = GONE
                selectPinRow.visibility = VISIBLE
                confirmPinRow.visibility = VISIBLE
            }

            ProfilePinViewMode.DELETE -> {
                currentPinRow.visibility = VISIBLE
                selectPinRow.visibility = GONE
                confirmPinRow.visibility = GONE
                updateConfirmButtonText(
                    labels.format(LabelKey.DELETE_TITLE),
                    labelAccessibility.describe(LabelKey.DELETE_ACCESSIBILITY),
                )
            }

            else -> {
                // Moves accessibility focus to the current row and announces its title so screen
                // reader users start there.
                currentPinRow.apply {
                    visibility = VISIBLE
                    enableAccessibilityFocus(this)
                    sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                    announceForAccessibility(
                        labels.format(LabelKey.CURRENT_PIN_TITLE),
                    )
                }
                selectPinRow.visibility = VISIBLE
                confirmPinRow.visibility = VISIBLE
            }
        }
    }

    /**
     * The presenter gets the state before the rows do. A null pinState passes null to each row's
     * setState.
     */
    fun updatePinState(pinState: PinState?, isRequesting: Boolean) {
        presenter.updateState(pinState, isRequesting)
        currentPinRow.setState(pinState?.currentPin)
        selectPinRow.setState(pinState?.selectPin)
        confirmPinRow.setState(pinState?.confirmPin)
    }

    companion object
}
