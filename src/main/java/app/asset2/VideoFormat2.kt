/*
 * Data class pairing a nullable video format name with a nullable list of colour space strings.
 */
package app.asset2

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class VideoFormat2 constructor(
    private val videoFormat: String?,
    private val colourSpaces: List<String>?
) {
    /**
     * Labels the output VideoFormat, dropping the 2.
     */
    override fun toString(): String =
        "VideoFormat(videoFormat=$videoFormat, colourSpaces=$colourSpaces)"
}
