/*
 * Enumerates the asset kinds LINEAR, VOD, SINGLE_LIVE_EVENT, DOWNLOAD and PREVIEW.
 */
package playback.assets

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
enum class AssetType {
    LINEAR,
    VOD,
    SINGLE_LIVE_EVENT,
    DOWNLOAD,
    PREVIEW,
}
