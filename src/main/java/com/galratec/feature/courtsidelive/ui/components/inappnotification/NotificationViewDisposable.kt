/*
 * Moves the notification view held in the given state back to the activity's content view when its
 * composition effect is disposed, restoring the shared modifier and clearing the state.
 */
package com.galratec.feature.courtsidelive.ui.components.inappnotification

import android.app.Activity
import android.view.ViewGroup
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import com.dortano.feature.inappnotifications.ui.InAppNotificationView

internal class NotificationViewDisposable(
    private val state: MutableState<InAppNotificationView?>,
    private val activity: Activity?,
) : DisposableEffectResult {
    override fun dispose() {
        getNotificationView(state)?.apply {
            // reset the modifier before moving the view back to the content view
            modifier = InAppNotificationView.GlobalInAppNotificationModifier
            (parent as? ViewGroup)?.removeView(this)
            // With no activity or window the view stays detached, yet the state is still cleared.
            activity?.window?.decorView
                ?.findViewById<ViewGroup>(android.R.id.content)
                ?.addView(this)

            setNotificationView(state, null)
        }
    }
}
