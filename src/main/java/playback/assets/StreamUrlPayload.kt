package playback.assets

import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Names the content to play by the session item's stream url, which for OVP items is the provider
 * variant id.
 */
@Instrumented
data class StreamUrlPayload(val streamUrl: String) : SealedPayloadBase()
