/*
 * Dispose handler that moves the hoisted in-app notification view, if there is one, back into the
 * activity's content view and then clears the state.
 */
package com.dortano.feature.verticalvideo.ui

import android.app.Activity
import android.view.ViewGroup
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import com.dortano.feature.inappnotifications.ui.InAppNotificationView

internal class InAppNotificationDisposable(
    private val inAppNotificationViewState: MutableState<InAppNotificationView?>,
    private val activity: Activity?,
) : DisposableEffectResult {
    override fun dispose() {
        (getInAppNotificationState(inAppNotificationViewState))?.apply {
            // Reset the modifier before moving the view back to the activity's content view.
            modifier = InAppNotificationView.defaultModifier()
            (parent as? ViewGroup)?.removeView(this)
            // If the activity, window or content view is null, the view stays detached, but the
            // state is still cleared.
            activity?.window?.decorView?.findViewById<ViewGroup>(android.R.id.content)?.addView(this)
            writeInAppNotificationState(inAppNotificationViewState, null)
        }
    }
}
