/*
 * Shows a dialog that hosts the download actions compose view and ties its lifetime to the anchor
 * view's lifecycle. show builds both and copies the anchor's view-tree owners onto the compose
 * view. It then registers an observer that dismisses the dialog on ON_DESTROY. dialog and
 * composeView are set together and cleared together by dismissDialog, and hideContent acts only
 * while a dialog exists.
 */
package com.dortano.feature.downloads.ui.actionsmenu

import android.content.Context
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.findViewTreeViewModelStoreOwner
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.lifecycle.setViewTreeViewModelStoreOwner
import androidx.savedstate.findViewTreeSavedStateRegistryOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner
import com.fenrario.ui.bottomactionsmenu.ActionsMenuDialog
import com.dortano.feature.downloads.model.DownloadItem
import downloads.menu.DownloadItemUiModel

internal class ActionsMenuController {
    private var dialog: ActionsMenuDialog? = null
    private var composeView: LegacyDownloadsActionsMenuComposeView? = null

    /**
     * Hides the sheet's content but keeps the dialog; nothing happens when no dialog is open.
     */
    fun hideContent() {
        if (dialog != null) {
            composeView?.updateHidden(isHidden = true)
        }
    }

    fun show(
        context: Context,
        view: View,
        actionsMenuUiModel: DownloadItemUiModel,
        onCallToActionsClick: (DownloadItem.ContentId, DownloadItemUiModel.DownloadAction) -> Unit,
        onDismiss: () -> Unit
    ) {
        // A dialog that is already showing is shown again as is, so the new UI model and callbacks
        // passed here are ignored.
        if (dialog != null && dialog?.isShowing == true) {
            dialog?.show()
            return
        }

        val newDialog = ActionsMenuDialog(context)
        val newComposeView = LegacyDownloadsActionsMenuComposeView(
            context = context,
            downloadsActionsMenuUiModel = actionsMenuUiModel,
            onDismiss = {
                disposeAfter(
                    view = view,
                    onDismiss = onDismiss
                )
            },
            onCallToActionsClick = onCallToActionsClick
        )
        newDialog.setContentView(newComposeView)
        // The compose view lives in the dialog's own window rather than the anchor's view tree, so
        // it needs the lifecycle, ViewModel store and saved-state owners set explicitly.
        newComposeView.setViewTreeLifecycleOwner(view.findViewTreeLifecycleOwner())
        newComposeView.setViewTreeViewModelStoreOwner(view.findViewTreeViewModelStoreOwner())
        newComposeView.setViewTreeSavedStateRegistryOwner(view.findViewTreeSavedStateRegistryOwner())
        newDialog.configureWindow()
        composeView = newComposeView
        dialog = newDialog

        view.findViewTreeLifecycleOwner()?.lifecycle?.addObserver(lifecycleObserver)
        dialog?.show()
    }

    /**
     * This is the path for a user dismissal. It unregisters the observer, runs the caller's
     * onDismiss, then dismisses the dialog and clears both references.
     */
    private fun disposeAfter(view: View, onDismiss: () -> Unit) {
        view.findViewTreeLifecycleOwner()?.lifecycle?.removeObserver(lifecycleObserver)
        onDismiss()
        dismissDialog()
    }

    /**
     * When the anchor is destroyed, the dialog is dismissed without calling the caller's
     * onDismiss.
     */
    private val lifecycleObserver = LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_DESTROY) {
            dismissDialog()
        }
    }

    private fun dismissDialog() {
        dialog?.dismiss()
        dialog = null
        composeView = null
    }
}
