package app.track

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
interface Track {

    /**
     * Returns the sample MimeType of this [Track]
     */
    val mimeType: String

    /**
     * Returns the ID of this [Track] within the current graph
     */
    val id: String

    /**
     * Returns a human-readable label suited for displaying in the UI
     */
    val label: String?
}
