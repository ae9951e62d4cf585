/*
 * Handles the broadcast that reports which target the user picked in a share chooser. It reads the
 * chosen component from the intent and sends its package name to analytics as a share-target
 * action.
 */
package com.dortano.feature.verticalvideo.ui

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.service.chooser.ChooserResult
import androidx.core.content.IntentCompat
import com.galratec.feature.verticalvideo.analytics.VideoAction
import com.dortano.analytics.api.AnalyticsListener
import javax.inject.Inject

internal class VerticalVideoShareTargetBroadcastReceiver : ShareTargetReceiverBase() {

    @Inject
    lateinit var analytics: AnalyticsListener

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)

        // From API 35 the chosen target is delivered inside a ChooserResult
        val chosenTarget = if (Build.VERSION.SDK_INT >= 35) {
            // The extra may be missing, and a ChooserResult may carry no selected component.
            // Either case leaves chosenTarget null.
            val chooserTarget =
                IntentCompat.getParcelableExtra(intent, Intent.EXTRA_CHOOSER_RESULT, ChooserResult::class.java)
            chooserTarget?.selectedComponent
        } else {
            IntentCompat.getParcelableExtra(intent, Intent.EXTRA_CHOSEN_COMPONENT, ComponentName::class.java)
        }
        // When no component is known, the method returns early and no analytics event is sent.
        val packageName = chosenTarget?.packageName ?: return
        analytics.onEvent(VideoAction.ShareTargetAction(packageName))
    }
}
