/*
 * Reports which app the user picked in a share chooser. On each broadcast it reads the chosen
 * component's package from the intent and tracks it as a share-target event for vertical video.
 */
package com.galratec.broadcast

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.service.chooser.ChooserResult
import com.galratec.feature.verticalvideo.analytics.VerticalVideoAnalyticsEvent
import com.dortano.analytics.api.AnalyticsTracker
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class VerticalVideoShareTargetBroadcastReceiver : HiltBroadcastReceiver() {

    @Inject
    lateinit var analytics: AnalyticsTracker

    override fun onReceive(context: Context?, intent: Intent) {
        super.onReceive(context, intent)
        // API 35 and up carry a ChooserResult under EXTRA_CHOOSER_RESULT, while older releases
        // carry a ComponentName under EXTRA_CHOSEN_COMPONENT.
        val targetPackage = if (Build.VERSION.SDK_INT >= 35) {
            i2.b_2.a(intent, Intent.EXTRA_CHOOSER_RESULT, ChooserResult::class.java)?.selectedComponent?.packageName
        } else {
            i2.b_2.a(intent, Intent.EXTRA_CHOSEN_COMPONENT, ComponentName::class.java)?.packageName
        }
        // If the extra is absent or holds no package, nothing is tracked.
        targetPackage ?: return
        analytics.track(VerticalVideoAnalyticsEvent.ShareTargetSelected(targetPackage))
    }
}
