/*
 * A static row that inflates an icon and a label from a layout, with no touch tinting, unlike
 * ActionButtonView. Both views are nullable, so setIcon and setText do nothing when the layout
 * lacks the matching ids.
 */
package app.ui.menu

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import ui.legacydialog.R

class IconTextView(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

  private val icon: ImageView?
  private val label: TextView?

  init {
    inflate(context, R.layout.icon_text, this)

    icon = findViewById(R.id.icon_text_icon)
    label = findViewById(R.id.icon_text_label)
  }

  fun setIcon(@DrawableRes resourceId: Int) {
    icon?.setImageResource(resourceId)
  }

  fun setText(text: String) {
    label?.text = text
  }

}
