package playback.assets

import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Names the content to play by its content (asset) id.
 */
@Instrumented
data class ContentIdPayload(val contentId: String) : SealedPayloadBase()
