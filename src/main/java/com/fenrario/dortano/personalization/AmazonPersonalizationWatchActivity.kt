/*
 * Pairs a persona with the Amazon SDK playback receiver and owns the coroutine scope on which
 * sendWatchActivityEvent launches each event.
 */
package com.fenrario.dortano.personalization

import com.amazon.tv.developer.sdk.content.personalization.AmazonPlaybackReceiver
import com.newrelic.agent.android.instrumentation.Instrumented
import com.fenrario.dortano.util.CoroutineUtils
import kotlinx.coroutines.CoroutineScope

@Instrumented
class AmazonPersonalizationWatchActivity(
    val persona: AmazonPersonalizationPersona,
    val playbackReceiver: AmazonPlaybackReceiver
) {
    val scope: CoroutineScope = CoroutineUtils.createNewSafetyScope()
}
