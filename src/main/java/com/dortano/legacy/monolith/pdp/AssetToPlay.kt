/*
 * Bundles a session item with three flags about how its playback should start, and holds no logic.
 */
package com.dortano.legacy.monolith.pdp

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.player.legacy.model.session.CoreSessionItem

@Instrumented
data class AssetToPlay(val asset: CoreSessionItem, val forceAutoPlay: Boolean, val startAutomatically: Boolean, val forcePlaybackWithoutDataWarning: Boolean)
