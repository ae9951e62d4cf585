package ui.legacydialog

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.LifecycleOwner
import app.ui.dialog.BaseDialogFragment
import com.dortano.core.common.extensions.isNotNullOrBlank

/**
 * Create it through show, which fills the arguments read in
 * onCreateDialog.
 */
class SimpleAlertDialogFragment : BaseDialogFragment() {
  companion object {
    /**
     * Display [SimpleAlertDialogFragment]
     *
     * @param title Title of the dialog
     * @param message Message of the dialog
     * @param lifecycleOwner for managing result callbacks for clicking the specified buttons
     * @param fragmentManager parent of this dialog. Used to locate and display the dialog
     * @param tag a unique identifier of the dialog
     * @param isCancelable is the dialog should be dismissable by tapping outside of it or pressing back on the navigation bar
     * @param positiveButton Label and callback for a positive action button (ok, confirm). Null value makes the button disappear
     * @param negativeButton Label and callback for a negative action button (cancel). Null value makes the button disappear
     */
    fun show(
      title: String,
      message: String,
      lifecycleOwner: LifecycleOwner,
      fragmentManager: FragmentManager,
      tag: String,
      isCancelable: Boolean = false,
      positiveButton: LegacyDialogButton? = null,
      negativeButton: LegacyDialogButton? = null,
    ) {
      // A tag already present in the manager means this dialog is showing, so no second copy or
      // listener is added.
      if (fragmentManager.findFragmentByTag(tag) != null) {
        // already displayed
        return
      }

      // Listeners are registered before showing and tied to lifecycleOwner, so a callback fires
      // only while that owner is at least started.
      positiveButton?.let { button ->
        fragmentManager.setFragmentResultListener(
          "positive_button_result",
          lifecycleOwner
        ) { requestKey: String, result: Bundle ->
          invokePositiveCallback(button, requestKey, result)
        }
      }
      negativeButton?.let { button ->
        fragmentManager.setFragmentResultListener(
          "negative_button_result",
          lifecycleOwner
        ) { requestKey: String, result: Bundle ->
          invokeNegativeCallback(button, requestKey, result)
        }
      }

      // Only the button labels go into the arguments, because lambdas cannot be stored in a
      // Bundle; callbacks go through fragment results instead.
      val args = Bundle().apply {
        putString("title_key", title)
        putString("message_key", message)
        putBoolean("cancelable_key", isCancelable)
        positiveButton?.let { putString("positive_action_button_key", it.label) }
        negativeButton?.let { putString("negative_action_button_key", it.label) }
      }
      val fragment = SimpleAlertDialogFragment().apply { arguments = args }
      fragment.show(fragmentManager, tag)
    }

    private fun invokePositiveCallback(
      button: LegacyDialogButton,
      requestKey: String,
      result: Bundle
    ) {
      button.callback.invoke()
    }

    private fun invokeNegativeCallback(
      button: LegacyDialogButton,
      requestKey: String,
      result: Bundle
    ) {
      button.callback.invoke()
    }
  }

  data class LegacyDialogButton(
    val label: String,
    val callback: () -> Unit
  )

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    val context = requireActivity()
    val title = arguments?.getString("title_key").orEmpty()
    val message = arguments?.getString("message_key").orEmpty()
    val positiveActionButtonKey =
      arguments?.getString("positive_action_button_key")
    val negativeActionButtonKey =
      arguments?.getString("negative_action_button_key")

    /**
     * The fragment's flag controls dismissal by back or outside tap; the builder below always
     * passes false, so only this value decides.
     */
    this.isCancelable = arguments?.getBoolean("cancelable_key", false) ?: false

    return AlertDialog.Builder(context).apply {
      setCancelable(false)
      setTitle(title)
      setMessage(message)
      // A null or blank label leaves the button out, so passing null for a button also hides it.
      if (positiveActionButtonKey.isNotNullOrBlank()) {
        setPositiveButton(positiveActionButtonKey) { _, _ ->
          setFragmentResult("positive_button_result", Bundle())
          dismiss()
        }
      }
      if (negativeActionButtonKey.isNotNullOrBlank()) {
        setNegativeButton(negativeActionButtonKey) { _, _ ->
          setFragmentResult("negative_button_result", Bundle())
          dismiss()
        }
      }
    }.create()
  }
}
