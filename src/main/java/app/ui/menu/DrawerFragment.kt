/*
 * A dialog that sits at the bottom of the screen and serves as a base for drawer menus. Subclasses
 * build rows with the protected factory methods. Each factory gives its view a generated id and
 * full-width layout params. Most factories also set text from labels and a background that depends
 * on whether the view is the top row. onStart sizes and anchors the window and saves the
 * activity's system UI visibility, and onDestroy restores it.
 */
package app.ui.menu

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.dortano.ui.labels.Labels
import app.ui.dialog.BaseDialogFragment
import ui.legacydialog.R

open class DrawerFragment : BaseDialogFragment() {

  /**
   * Must be assigned before getDrawerMenuButtonView or createIconTextView runs, because reading it
   * unset throws.
   */
  lateinit var labels: Labels

  private var savedUiVisibility: Int? = null

  /**
   * These getters are resolved again on each read, and the drawables are null when the fragment
   * has no context.
   */
  private val defaultBackground: Drawable?
    get() = loadDrawable(R.drawable.drawer_default_background)

  private val topBackground: Drawable?
    get() = loadDrawable(R.drawable.drawer_top_background)

  private val topItemHeight: Int
    get() = dimenPixels(R.dimen.top_item_height)

  private val bottomItemHeight: Int
    get() = dimenPixels(R.dimen.bottom_item_height)

  /**
   * A color resource is loaded as a drawable here, which is why loadDrawable accepts both resource
   * kinds.
   */
  private val dividerBackground: Drawable?
    get() = loadDrawable(R.color.divider_background)

  private fun loadDrawable(@DrawableRes @ColorRes id: Int) = context?.let { ContextCompat.getDrawable(it, id) }

  private fun dimenPixels(@DimenRes id: Int) = resources.getDimensionPixelSize(id)

  /**
   * Only the top view is clipped to its background's outline, so its content cannot draw outside
   * the top background's shape.
   */
  private fun applyBackground(view: View, isTopView: Boolean) {
    if (isTopView) {
      view.clipToOutline = true
      view.background = topBackground
    } else view.background = defaultBackground
  }

  /**
   * Uses topItemHeight whether or not isTopView is set, while createIconTextView uses
   * bottomItemHeight.
   */
  protected fun getDrawerMenuButtonView(context: Context, @DrawableRes icon: Int, @StringRes text: Int, isTopView: Boolean = false) = ActionButtonView(context).apply {
    // Generated ids let ConstraintLayout constraints refer to views that were created in code.
    id = View.generateViewId()
    layoutParams = ConstraintLayout.LayoutParams(MATCH_PARENT, topItemHeight)
    setIcon(icon)
    setText(labels.getFormattedString(text))
    applyBackground(this, isTopView)
  }

  protected fun createDividerView(context: Context) = DividerView(context).apply {
    id = View.generateViewId()
    layoutParams = ConstraintLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
    background = dividerBackground
  }

  protected fun createIconTextView(context: Context, @DrawableRes icon: Int, @StringRes text: Int, isTopView: Boolean) = IconTextView(context).apply {
    id = View.generateViewId()
    layoutParams = ConstraintLayout.LayoutParams(MATCH_PARENT, bottomItemHeight)
    setIcon(icon)
    setText(labels.getFormattedString(text))
    applyBackground(this, isTopView)
  }

  protected fun createPlaceholderView(context: Context) = PlaceholderView(context).apply {
    id = View.generateViewId()
    layoutParams = ConstraintLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    setStyle(STYLE_NORMAL, R.style.drawer_dialog)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.drawer, container, false)
  }

  override fun onDestroy() {
    // Restores only what onStart saved, so nothing changes if onStart returned before saving.
    savedUiVisibility?.also {
      activity?.window?.decorView?.systemUiVisibility = it
    }

    super.onDestroy()
  }

  override fun onStart() {
    super.onStart()

    // Without a dialog window there is nothing to size, so the visibility is not saved either.
    val window = dialog?.window ?: return

    // Saved before any window changes so that onDestroy can put the activity's original flags
    // back.
    savedUiVisibility = activity?.window?.decorView?.systemUiVisibility

    window.setLayout(MATCH_PARENT, WRAP_CONTENT)
    window.setGravity(Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM)

    // A transparent window background means only the rows' own backgrounds show around the
    // content.
    window.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(window.context, android.R.color.transparent)))
  }

}
