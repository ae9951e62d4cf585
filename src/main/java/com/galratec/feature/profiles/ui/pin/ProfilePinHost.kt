/*
 * Shows a row of PIN cells above a single text input. It builds the cells at construction and
 * sizes the input to span them once the row is measured. Typed text goes from the text watcher to
 * the presenter. The presenter's state flow is passed on to the onPinInputChange callback, and its
 * event flow shows or hides the error message and can paint every cell as Error. Outside code
 * sends validation results back through setState, which rewrites the input, tells the presenter
 * the error status and repaints the cells. Collection starts in onCreate once the view is attached
 * to a lifecycle, and the focus-loss listener exists only between onResume and onStop.
 */
package com.galratec.feature.profiles.ui.pin

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import ui.binding2.EditableFieldBinding
import colorres.ColorResourceIds
import com.dortano.core.common.extensions.isNotNullOrEmpty
import com.dortano.feature.accessibility.ui.extensions.AccessibilityViewType
import com.dortano.feature.accessibility.ui.extensions.applyViewType
import com.dortano.feature.accessibility.ui.extensions.setAccessibilityImportant
import com.dortano.ui.core.StyleableIds
import com.dortano.ui.core.extensions.collectWithLifecycle
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels
import app.config2.DimenResIds

/**
 * Pin row view
 */
@SuppressLint("ClickableViewAccessibility", "ViewConstructor")
public class ProfilePinHost(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0,
  numberOfCells: Int,
  highlightBorderColor: Int = StyleableIds.pinHighlightBorder,
  errorBorderColor: Int = ColorResourceIds.pinErrorBorder,
  cellBackgroundColor: Int = ColorResourceIds.pinCellBackground,
) : ProfilePinBase(context, attrs, defStyleAttr), DefaultLifecycleObserver {

  /**
   * Constructor parameters are copied into properties so cell building, layout, filtering and
   * clearing can read them after construction.
   */
  private val numberOfCells: Int = numberOfCells
  private val highlightBorderColor: Int = highlightBorderColor
  private val errorBorderColor: Int = errorBorderColor
  private val cellBackgroundColor: Int = cellBackgroundColor

  /** Presenter factory to construct the presenter */
  public lateinit var presenterFactory: PinRowPresenterImpl.PinRowPresenterFactory
  /** Labels to process texts */
  public lateinit var labels: Labels

  /**
   * Created from the factory with the same cell count the row draws.
   */
  private val presenter: PinRowPresenter = presenterFactory.create(numberOfCells)
  /**
   * Inflated with this view as parent; its container holds the generated cells and its input
   * receives the typed digits.
   */
  private val binding: EditableFieldBinding =
    EditableFieldBinding.inflate(LayoutInflater.from(context), this)
  /**
   * Set by setupOnPinInputChangeListener and cleared by clearPinInputListener; handleState calls
   * it with the pin, this host and the focus flag.
   */
  private var onPinInputChange: ((String, ProfilePinHost, Boolean) -> Unit)? = null

  init {
    // Returning false leaves the touch to the input's own handling; on finger-up the input is also
    // focused and the presenter gets an empty focused pin.
    binding.profilePinRowPinInput.setOnTouchListener { _, event ->
      if (event.action == MotionEvent.ACTION_UP) {
        focusPinInput()
      }
      false
    }
    buildCells(numberOfCells)
    binding.profilePinRowTitle.applyViewType(AccessibilityViewType.Header)
  }

  /**
   * Recomputed on every access from the container's PinCellView children in insertion order, so
   * index i is the i-th built cell.
   */
  private val pinCellsViews: List<PinCellView>
    get() =
      binding.profilePinRowContainer.children
        .filterIsInstance<PinCellView>()
        .toList()

  private fun positionCell(cell: View, cellPosition: Int, lastCellView: View?) {
    val cellId = cell.id
    // 0 is a placeholder used only when there is no previous cell, and the first-cell branch never
    // reads it.
    val lastCellId = lastCellView?.id ?: 0

    val constraintSet = ConstraintSet()
    // Cloning keeps the constraints of cells already placed, and the whole set is applied again
    // for each cell.
    constraintSet.clone(binding.profilePinRowContainer)

    when {
      cellPosition == 0 -> {
        // First cell - start-aligned
        constraintSet.connect(cellId, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
      }
      // With a single cell, position 0 matches the first branch, so that cell gets only a start
      // constraint.
      cellPosition == numberOfCells - 1 -> {
        // Last cell - end-aligned
        constraintSet.connect(cellId, ConstraintSet.START, lastCellId, ConstraintSet.END)
        constraintSet.connect(cellId, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
      }
      else -> {
        // Middle cell - chain symmetrically
        constraintSet.connect(cellId, ConstraintSet.START, lastCellId, ConstraintSet.END)
        // The reverse link from the previous cell's end to this cell's start makes the neighbours
        // a two-way chain.
        constraintSet.connect(lastCellId, ConstraintSet.END, cellId, ConstraintSet.START)
      }
    }

    // Vertical alignment
    constraintSet.connect(cellId, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
    constraintSet.connect(cellId, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)

    constraintSet.applyTo(binding.profilePinRowContainer)
  }

  private fun updateCell(pinCellState: PinCellState, position: Int) {
    if (pinCellsViews.isEmpty()) return
    pinCellsViews[position].setPinCellState(pinCellState)
  }

  /**
   * Clears the container first, then adds, sizes and constrains one cell per position in order.
   */
  private fun buildCells(numberOfCells: Int) {
    val cellWidth = resources.getDimensionPixelSize(DimenResIds.cellWidth)
    val cellSpacing = resources.getDimensionPixelSize(DimenResIds.cellSpacing)

    binding.profilePinRowContainer.removeAllViews()

    // Create and configure cells
    for (i in 0 until numberOfCells) {
      val cell =
        PinCellView(
          context = context,
          highlightBorderColor = highlightBorderColor,
          errorBorderColor = errorBorderColor,
          cellBackgroundColor = cellBackgroundColor,
        ).apply {
          // A fresh id is needed because ConstraintSet connects views by id.
          id = View.generateViewId()

          layoutParams =
            ConstraintLayout
              .LayoutParams(
                0, // width — will be set via constraints (0dp = MATCH_CONSTRAINT)
                0, // height — will be set via constraints
              ).apply {
                // Cap the cell size and keep a 3:4 aspect ratio
                matchConstraintMaxWidth = cellWidth
                matchConstraintMaxHeight = resources.getDimensionPixelSize(DimenResIds.cellHeight)
                horizontalBias = 0f
                dimensionRatio = "3:4"

                // Only cells after the first get a start margin, so 4 cells leave 3 gaps, the same
                // count used for totalSpacingWidth below.
                if (i != 0) {
                  marginStart = cellSpacing
                }
              }
        }

      // Read before addView, so this is the previous cell, or null for the first one.
      val lastCellView = binding.profilePinRowContainer.children.lastOrNull()
      binding.profilePinRowContainer.addView(cell)
      positionCell(cell, i, lastCellView)
    }

    // Size the pin input to span all cells once the row is measured
    viewTreeObserver.addOnGlobalLayoutListener(
      object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
          // Layout passes that happen before the row has a size are ignored; the listener removes
          // itself after the first sized pass, so the width is set only once.
          if (measuredWidth > 0 && measuredHeight > 0) {
            viewTreeObserver.removeOnGlobalLayoutListener(this)

            // Falls back to the dimension when no cell exists. For example, 4 cells measured at
            // 90px with 12px spacing give 360 + 36 = 396px.
            val measuredCellWidth = pinCellsViews.firstOrNull()?.measuredWidth ?: cellWidth
            val totalCellsWidth = measuredCellWidth * numberOfCells
            val totalSpacingWidth = cellSpacing * (numberOfCells - 1)
            binding.profilePinRowPinInput.updateLayoutParams<ConstraintLayout.LayoutParams> {
              width = totalCellsWidth + totalSpacingWidth
            }
          }
        }
      },
    )
  }

  /**
   * A ShowPinRowError always shows its message, and only one with backendError set also marks
   * every cell as Error; any other event hides the message.
   */
  private fun handleEvent(pinRowEvent: PinRowEvent) {
    when (pinRowEvent) {
      is PinRowEvent.ShowPinRowError -> {
        if (pinRowEvent.backendError) {
          pinCellsViews.forEachIndexed { index, _ ->
            updateCell(PinCellState.Error, index)
          }
        }
        showError(pinRowEvent.message)
      }
      else -> {
        hideError()
      }
    }
  }

  /**
   * Besides focusing, this reports an empty focused pin to the presenter and hides any shown
   * error.
   */
  private fun focusPinInput() {
    binding.profilePinRowPinInput.apply {
      contentDescription =
        labels.getFormattedString(LabelStringIds.enterPinLabel)
      requestFocus()
    }
    presenter.onStateChanged("", true)
    hideError()
  }

  /**
   * Relays each presenter state to the external callback and does nothing else.
   */
  private fun handleState(rowState: RowState) {
    onPinInputChange?.invoke(rowState.currentPin, this, rowState.hasFocus)
  }

  /**
   * The watcher is detached before setText so that clearing is not reported through onTextChanged;
   * every cell is then set Empty.
   */
  private fun clearPin() {
    presenter.onStateChanged("", false)
    binding.profilePinRowPinInput.removeTextChangedListener(textWatcher)
    binding.profilePinRowPinInput.setText("")
    for (i in 0 until numberOfCells) {
      updateCell(PinCellState.Empty, i)
    }
  }

  private fun showError(errorMessage: String) {
    binding.profilePinRowErrorMessage.apply {
      text = errorMessage
      contentDescription = errorMessage
      // Announcing only when the message was hidden keeps a repeated error from being spoken again
      // while it is still shown.
      if (visibility != View.VISIBLE) {
        setAccessibilityImportant(true)
        announceForAccessibility(errorMessage)
      }
      visibility = View.VISIBLE
    }
  }

  public fun hideError() {
    binding.profilePinRowErrorMessage.setAccessibilityImportant(false)
    binding.profilePinRowErrorMessage.visibility = View.GONE
  }

  public fun updatePinInputFocus(shouldHaveFocus: Boolean) {
    if (shouldHaveFocus) {
      binding.profilePinRowPinInput.requestFocus()
      return
    }
    binding.profilePinRowPinInput.clearFocus()
  }

  override fun onAttachedToWindow() {
    // Adding the observer lets it receive the lifecycle callbacks up to the owner's current state,
    // which starts collection in onCreate.
    this.findViewTreeLifecycleOwner()?.lifecycle?.addObserver(this)
    super.onAttachedToWindow()
  }

  override fun onDetachedFromWindow() {
    this.findViewTreeLifecycleOwner()?.lifecycle?.removeObserver(this)
    super.onDetachedFromWindow()
  }

  override fun onCreate(owner: LifecycleOwner) {
    super.onCreate(owner)
    // Both collections are tied to owner, so they follow its lifecycle rather than this view's
    // attachment.
    presenter.state.collectWithLifecycle(owner, ::handleState)
    presenter.events().collectWithLifecycle(owner, ::handleEvent)
  }

  override fun onStop(owner: LifecycleOwner) {
    binding.profilePinRowPinInput.onFocusChangeListener = null
    super.onStop(owner)
  }

  override fun onResume(owner: LifecycleOwner) {
    // Installed only while resumed; losing focus sends the current text with focus false and
    // switches the description back to the row label.
    binding.profilePinRowPinInput.setOnFocusChangeListener { _, hasFocus ->
      if (!hasFocus) {
        presenter.onStateChanged(binding.profilePinRowPinInput.text.toString(), false)
        binding.profilePinRowPinInput.apply {
          contentDescription =
            labels.getFormattedString(LabelStringIds.pinRowLabel)
        }
      }
    }
    super.onResume(owner)
  }

  public fun setPinViewTitle(title: String) {
    binding.profilePinRowTitle.isVisible = title.isNotNullOrEmpty()
    binding.profilePinRowTitle.text = title
  }

  /**
   * A null state clears the row. Otherwise the pin is written to the input, the presenter is told
   * whether any cell is in Error, and the cells are repainted.
   */
  public fun setState(pinRowsValidationState: PinRowsValidationState?) {
    val inputField = binding.profilePinRowPinInput
    if (pinRowsValidationState == null) {
      clearPin()
      return
    }

    // Taking focus goes through focusPinInput, which first sends an empty pin to the presenter.
    if (pinRowsValidationState.hasFocus && !inputField.isFocused) {
      focusPinInput()
      // The watcher is attached here and the input now has focus, so this pin reaches the
      // presenter after the empty one sent by focusPinInput.
      inputField.removeTextChangedListener(textWatcher)
      inputField.addTextChangedListener(textWatcher)
      inputField.setText(pinRowsValidationState.pin)
    } else {
      // Without that focus change, the watcher is detached while the text is replaced, so the
      // supplied pin is not sent back to the presenter; the cursor then moves to the end.
      inputField.removeTextChangedListener(textWatcher)
      inputField.setText(pinRowsValidationState.pin)
      inputField.setSelection(pinRowsValidationState.pin.length)
      inputField.addTextChangedListener(textWatcher)
    }

    // A missing error is passed on as LocalError.
    val error = pinRowsValidationState.error ?: PinRowError.LocalError
    val pinRowCellState = pinRowsValidationState.pinRowCellState
    val hasErrorCell = pinRowCellState.any { it == PinCellState.Error }

    presenter.showError(hasErrorCell, error)

    // Backend errors leave the cells unchanged here; handleEvent paints every cell Error when a
    // backend ShowPinRowError arrives.
    if (pinRowsValidationState.error !is PinRowError.BackendError) {
      for ((index, cellState) in pinRowCellState.withIndex()) {
        updateCell(cellState, index)
      }
    }
  }

  /**
   * The length filter allows one character per cell, for example 4 for a 4-cell row; long-click
   * and selection are turned off and the watcher is attached.
   */
  public fun setupOnPinInputChangeListener(onPinInputChange: (String, ProfilePinHost, Boolean) -> Unit) {
    this.onPinInputChange = onPinInputChange
    binding.profilePinRowPinInput
      .apply {
        filters += InputFilter.LengthFilter(numberOfCells)
        isLongClickable = false
        setTextIsSelectable(false)
        addTextChangedListener(textWatcher)
      }
  }

  public fun clearPinInputListener() {
    onPinInputChange = null
  }

  /**
   * Changes reach the presenter only while the input has focus, so text set while unfocused is not
   * reported; the cursor is kept at the end of the text.
   */
  private val textWatcher =
    object : TextWatcher {
      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if (binding.profilePinRowPinInput.hasFocus()) {
          binding.profilePinRowPinInput.setSelection(s.toString().length)
          presenter.onStateChanged(s.toString(), true)
        }
      }

      override fun afterTextChanged(s: Editable?) {}
    }

  public companion object
}
