/*
 * Sends fold posture changes to analytics for each started AppCompatActivity while foldable
 * support is enabled. Starting an activity registers it once. A coroutine tied to its lifecycle
 * then watches its window layouts and sends an event when the posture differs from the previous
 * layout.
 */
package com.galratec.ui.foldable

import android.app.Activity
import activitylifecycle.DefaultActivityLifecycleCallbacks
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.window.layout.FoldingFeature
import androidx.window.layout.WindowInfoTracker
import features.FeatureFlag
import app.features.FeatureFlags
import app.folding.FoldingEvent
import com.dortano.analytics.api.AnalyticsListener
import com.dortano.core.coroutines.onEachWithOld
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch
import java.util.Collections
import java.util.WeakHashMap

class FoldableFeatureActivityLifecycleCallbacks(
    private val featureFlags: FeatureFlags,
    private val analytics: AnalyticsListener
) : DefaultActivityLifecycleCallbacks {
    /**
     * Weak keys let a finished activity be garbage collected without being removed from this set.
     */
    private val trackedActivities: MutableSet<Activity> =
        Collections.newSetFromMap(WeakHashMap<Activity, Boolean>())

    @OptIn(FlowPreview::class)
    override fun onActivityStarted(activity: Activity) {
        if (!featureFlags.isEnabled(FeatureFlag.FoldableSupport) || activity !is AppCompatActivity) return
        // add returns false for an activity already in the set, so a restart does not launch a
        // second collector.
        if (!trackedActivities.add(activity)) return
        activity.lifecycleScope.launch(Dispatchers.Main) {
            // Collection runs only while the activity is started, and it is cancelled and
            // relaunched as the activity stops and starts again.
            activity.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // The 250 ms debounce drops layouts that are quickly replaced, so only a settled
                // layout is compared with the one before it.
                WindowInfoTracker.getOrCreate(activity)
                    .windowLayoutInfo(activity)
                    .debounce(250L)
                    .onEachWithOld { previous, current ->
                        if (hasFoldingChanged(previous, current)) {
                            // The change check looks only at the first fold, but one event is sent
                            // for each folding feature in the current layout.
                            current.displayFeatures.filterIsInstance<FoldingFeature>().forEach {
                                analytics.onEvent(
                                    FoldingEvent.FoldingChange(
                                        tableTop = isTableTop(it),
                                        bookMode = isBook(it)
                                    )
                                )
                            }
                        }
                    }.collect()
            }
        }
    }
}
