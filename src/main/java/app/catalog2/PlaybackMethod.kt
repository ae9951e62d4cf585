package app.catalog2

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
enum class PlaybackMethod(private val value: String) {
    Linear("LINEAR"),
    Preview("PREVIEW"),
    Vod("VOD");

    companion object
}
