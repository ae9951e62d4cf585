/*
 * Inflates the placeholder layout into itself, and DrawerFragment sizes it to full width and
 * wrapped height.
 */
package app.ui.menu

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import ui.legacydialog.R

class PlaceholderView(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

  init {
    inflate(context, R.layout.placeholder, this)
  }

}
