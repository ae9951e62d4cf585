/*
 * A ConstraintLayout button that inflates an icon and a label. Its touch listener tints both with
 * a pressed color while a finger is down and with a released color otherwise. The pressed color
 * comes from a theme attribute and the released color from a color resource. Both are resolved
 * lazily on their first use.
 */
package app.ui.menu

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.dortano.ui.core.StyleableIds
import com.dortano.ui.core.validateContext
import ui.legacydialog.R

@SuppressLint("ClickableViewAccessibility")
class ActionButtonView(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

  /**
   * resolveAttribute with resolveRefs set to true follows attribute references, so data holds the
   * final color value.
   */
  private val pressedColor by lazy {
    TypedValue().apply {
      validateContext(this@ActionButtonView.context).theme.resolveAttribute(StyleableIds.pressedColorAttr, this, true)
    }.data
  }

  private val releasedColor by lazy {
    resolveColor(R.color.button_released)
  }

  /**
   * These are null when the inflated layout lacks the matching ids, and then the setters and the
   * tint methods do nothing.
   */
  private val icon: ImageView?
  private val label: TextView?

  init {
    inflate(context, R.layout.action_button, this)

    icon = findViewById(R.id.action_button_icon)
    label = findViewById(R.id.action_button_label)

    // Applying the released tint here gives the views their resting color before any touch, and it
    // also loads releasedColor.
    applyReleasedState()

    // Tints icon and label while the button is held down; the event is not consumed.
    setOnTouchListener { view, event ->
      when (event?.action) {
        MotionEvent.ACTION_DOWN -> this.applyPressedState()
        // CANCEL also resets the tint, so the button does not stay tinted when a parent takes over
        // the gesture.
        MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> this.applyReleasedState()
      }

      false
    }
  }

  fun setIcon(@DrawableRes resourceId: Int) {
    icon?.setImageResource(resourceId)
  }

  fun setText(text: String) {
    label?.text = text
  }

  private fun applyPressedState() {
    icon?.setColorFilter(pressedColor)
    label?.setTextColor(pressedColor)
  }

  private fun applyReleasedState() {
    icon?.setColorFilter(releasedColor)
    label?.setTextColor(releasedColor)
  }

  @ColorInt
  private fun resolveColor(@ColorRes id: Int) = ContextCompat.getColor(context, id)

}
