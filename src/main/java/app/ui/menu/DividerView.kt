/*
 * Inflates the divider layout into itself and adds no other behaviour.
 */
package app.ui.menu

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import ui.legacydialog.R

class DividerView(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

  init {
    inflate(context, R.layout.divider, this)
  }

}
