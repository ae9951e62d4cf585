/*
 * A custom view that hosts three PIN entry rows and a confirm and cancel button pair. It sends
 * each row's input to an injected presenter and passes the presenter's output back to a listener
 * that the caller supplies. Callers configure it with setProfilePinViewMode, setPersonaIdForPin
 * and setPinState, and every row's input callback is mapped to a PinRow before reaching
 * presenter.onPinInput. Once attached, the view observes the tree's lifecycle, and in onCreate it
 * starts collecting the presenter's event, completion and row-change flows against that owner. A
 * completion value enables or disables the confirm button, while events and row changes go out
 * through pinEventListener.
 */
package com.galratec.feature.profiles.ui.pin.pinView

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.accessibility.AccessibilityEvent
import androidx.compose.foundation.layout.h
import androidx.compose.ui.Modifier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import com.galratec.feature.profiles.ui.pin.PinOperation
import com.galratec.feature.profiles.ui.pin.PinRow
import com.galratec.feature.profiles.ui.pin.PinRowInputChangeState
import com.galratec.feature.profiles.ui.pin.PinRowView
import com.galratec.feature.profiles.ui.pin.PinState
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.accessibility.ui.extensions.requestAccessibilityFocus
import com.dortano.feature.accessibility.ui.extensions.setAccessibilityImportant
import com.dortano.ui.core.compose.elements.PrimaryButtonComposeView
import com.dortano.ui.core.compose.elements.SecondaryDarkButtonComposeView
import com.dortano.ui.core.extensions.collectFlow
import com.dortano.ui.core.extensions.getDeviceType
import com.dortano.ui.core.extensions.isTablet
import com.dortano.ui.core.util.extensions.hideKeyboard
import com.dortano.ui.labels.LabelResolver
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels
import ui.binding2.ButtonPairBinding
import app.config2.DimenResIds
import app.features.FeatureFlags
import javax.inject.Inject
import app.pin.section.PinSectionEvent

/**
 * numberOfCells goes both to each PinRowView and to presenter.setupPinCells, so the rows and the
 * presenter agree on the PIN length. With the default value, each row has 4 cells.
 */
@SuppressLint("ViewConstructor")
@Instrumented
class ProfilePinView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    numberOfCells: Int = 4,
) : ProfilePinViewBase(context, attrs, defStyleAttr), DefaultLifecycleObserver {

    /**
     * presenter and labels are read inside init, so both must already be assigned when this
     * class's initializer runs. Otherwise the lateinit access throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var presenter: ProfilePinPresenter

    @Inject
    lateinit var labels: Labels

    @Inject
    lateinit var labelAccessibility: LabelResolver

    @Inject
    lateinit var featureFlags: FeatureFlags

    private val binding: ButtonPairBinding
    private val currentPinRow: PinRowView
    private val selectPinRow: PinRowView
    private val confirmPinRow: PinRowView
    private val confirmButton: PrimaryButtonComposeView
    /**
     * This stays null until setPinEventsListener is called. Until then, every ?.invoke is skipped
     * and the event is dropped.
     */
    private var pinEventListener: ((PinSectionEvent) -> Unit)? = null

    /**
     * This remembers the owner that the flows are collected against, so a repeated onCreate for
     * the same owner does not start duplicate collectors.
     */
    private var collectingOwner: LifecycleOwner? = null

    init {
        val inflater = LayoutInflater.from(context)
        binding = ButtonPairBinding.inflate(inflater, this)

        /** Setup Pin Rows */
        currentPinRow = PinRowView(context, numberOfCells = numberOfCells).apply {
            // All three rows share this one callback. onPinInputChange tells them apart by
            // comparing the reported row with each field.
            setupOnPinInputChangeListener { pin, _pinRow, hasFocus ->
                onPinInputChange(pin, _pinRow, hasFocus)
            }
            setPinViewTitle(
                labels.getFormattedString(
                    LabelStringIds.currentPinTitle,
                ),
            )
        }

        selectPinRow = PinRowView(context, numberOfCells = numberOfCells).apply {
            setupOnPinInputChangeListener { pin, _pinRow, hasFocus ->
                onPinInputChange(pin, _pinRow, hasFocus)
            }
            setPinViewTitle(
                labels.getFormattedString(
                    LabelStringIds.selectPinTitle,
                ),
            )
        }

        confirmPinRow = PinRowView(context, numberOfCells = numberOfCells).apply {
            setupOnPinInputChangeListener { pin, _pinRow, hasFocus ->
                onPinInputChange(pin, _pinRow, hasFocus)
            }
            setPinViewTitle(
                labels.getFormattedString(
                    LabelStringIds.confirmPinTitle,
                ),
            )
        }
        // This runs after the three rows are built with the same cell count, which keeps the
        // presenter's expected length in step with the views.
        presenter.setupPinCells(numberOfCells)
        confirmButton = binding.btnConfirmEdit
        // The layout editor sets isInEditMode. In that case the rows are built but not added, and
        // no sizes, labels or click listeners are set up.
        if (!isInEditMode) {
            val pinRowPadding = resources.getDimensionPixelSize(DimenResIds.pinRowTopMargin)
            selectPinRow.layoutParams = ConstraintLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT,
            ).apply {
                topMargin = pinRowPadding
            }
            // confirmPinRow receives the same LayoutParams instance as selectPinRow, so both share
            // the top margin, and a change to one row's params affects the other.
            confirmPinRow.layoutParams = selectPinRow.layoutParams
            binding.container.addView(currentPinRow)
            binding.container.addView(selectPinRow)
            binding.container.addView(confirmPinRow)
            // The confirm button starts in the state that handlePinComplete gives for an
            // incomplete PIN.
            binding.btnConfirmEdit.setState(false)

            if (context.getDeviceType().isTablet()) {
                binding.btnConfirmEdit.setModifier(Modifier.h())
                binding.secondaryButton.setModifier(Modifier.h())
            }

            val secondaryButton = binding.secondaryButton
            secondaryButton.setText(
                labels.getFormattedString(LabelStringIds.cancelButtonText),
            )
            secondaryButton.setContentDescription(
                labelAccessibility.resolveResId(LabelStringIds.cancelButtonAccessibility),
            )
            secondaryButton.setOnClickListener { onSecondaryButtonClick(secondaryButton) }

            confirmButton.setOnClickListener { onConfirmButtonClick() }
        }

        binding.root.setAccessibilityImportant(false)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Adding an observer to a lifecycle that is already created replays onCreate right away.
        // Collection therefore starts even if the owner was created before this view was attached.
        findViewTreeLifecycleOwner()?.lifecycle?.addObserver(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // collectingOwner is not cleared here, so reattaching under the same owner does not
        // collect a second time.
        findViewTreeLifecycleOwner()?.lifecycle?.removeObserver(this)
    }

    /**
     * The presenter gets the new state before the rows do. A null pinState passes null to every
     * row's setState.
     */
    fun setPinState(pinState: PinState?, isRequesting: Boolean) {
        presenter.updatePinState(pinState, isRequesting)
        currentPinRow.setState(pinState?.currentRowState)
        selectPinRow.setState(pinState?.selectRowState)
        confirmPinRow.setState(pinState?.confirmRowsState)
    }

    fun setPersonaIdForPin(personaId: String) {
        presenter.setPersonaId(personaId)
    }

    fun setPinEventsListener(pinEventListener: (PinSectionEvent) -> Unit) {
        this.pinEventListener = pinEventListener
    }

    /**
     * The generic confirm label is applied first, and only the DELETE branch overrides it with the
     * delete text.
     */
    fun setProfilePinViewMode(profilePinViewMode: PinOperation) {
        presenter.setViewMode(viewMode = profilePinViewMode)
        updateConfirmButtonLabel(
            labels.getFormattedString(LabelStringIds.confirmButtonText),
            labelAccessibility.resolveResId(LabelStringIds.confirmButtonAccessibility),
        )

        // For example, DELETE shows only the current row, CREATE and RESET hide it, and any other
        // mode shows all three rows and moves accessibility focus to the current row.
        when (profilePinViewMode) {
            PinOperation.DELETE -> {
                currentPinRow.setVisibility(VISIBLE)
                selectPinRow.setVisibility(GONE)
                confirmPinRow.setVisibility(GONE)
                updateConfirmButtonLabel(
                    labels.getFormattedString(LabelStringIds.deletePinButtonText),
                    labelAccessibility.resolveResId(LabelStringIds.deletePinButtonAccessibility),
                )
            }
            PinOperation.CREATE, PinOperation.RESET -> {
                currentPinRow.setVisibility(GONE)
                selectPinRow.setVisibility(VISIBLE)
                confirmPinRow.setVisibility(VISIBLE)
            }
            else -> {
                currentPinRow.setVisibility(VISIBLE)
                currentPinRow.requestAccessibilityFocus()
                currentPinRow.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                currentPinRow.announceForAccessibility(
                    currentPinRow.labels.getFormattedString(LabelStringIds.currentPinTitle),
                )
                selectPinRow.setVisibility(VISIBLE)
                confirmPinRow.setVisibility(VISIBLE)
            }
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // The check uses identity, so a different owner replaces the stored one and gets its own
        // set of collectors.
        if (collectingOwner === owner) return
        collectingOwner = owner

        presenter.events.collectFlow(owner) { pinEvent ->
            pinEventListener?.invoke(pinEvent)
        }

        presenter.pinCompleteStates.collectFlow(owner) { isComplete ->
            handlePinComplete(isComplete)
        }

        presenter.rowInputChanges.collectFlow(owner) { pinRowInputChange ->
            handleStateChange(pinRowInputChange)
        }
    }

    /**
     * Errors are cleared and the presenter is told before the keyboard is hidden. The listener
     * hears CancelClick last.
     */
    private fun onSecondaryButtonClick(secondaryButton: SecondaryDarkButtonComposeView) {
        clearPinRows()
        presenter.onSecondaryAction()
        secondaryButton.hideKeyboard()
        pinEventListener?.invoke(PinSectionEvent.CancelClick)
    }

    private fun onConfirmButtonClick() {
        presenter.onConfirm()
    }

    /**
     * Only a true value hides the keyboard and drops focus from all three rows. A false value just
     * passes to the button state.
     */
    private fun handlePinComplete(isPinComplete: Boolean) {
        if (isPinComplete) {
            hideKeyboard()
            currentPinRow.setInputFocus(false)
            selectPinRow.setInputFocus(false)
            confirmPinRow.setInputFocus(false)
        }

        binding.btnConfirmEdit.setState(isPinComplete)
    }

    private fun updateConfirmButtonLabel(buttonText: String, contentDescription: String) {
        confirmButton.setText(buttonText)
        confirmButton.setContentDescription(contentDescription)
    }

    /**
     * Each row-input change from the presenter is wrapped as a PinStateChange event for the
     * listener.
     */
    private fun handleStateChange(rowsState: PinRowInputChangeState) {
        pinEventListener?.invoke(PinSectionEvent.PinStateChange(rowsState))
    }

    /**
     * Any row that is neither currentPinRow nor selectPinRow maps to CONFIRM_PIN_ROW.
     */
    private fun onPinInputChange(pin: String, pinRow: PinRowView, hasFocus: Boolean) {
        val row = when (pinRow) {
            currentPinRow -> PinRow.CURRENT_PIN_ROW
            selectPinRow -> PinRow.SELECT_PIN_ROW
            else -> PinRow.CONFIRM_PIN_ROW
        }
        presenter.onPinInput(row, pin, hasFocus)
    }

    /**
     * This only calls hideError on each row and is used by the cancel path.
     */
    private fun clearPinRows() {
        currentPinRow.hideError()
        selectPinRow.hideError()
        confirmPinRow.hideError()
    }

    companion object
}
