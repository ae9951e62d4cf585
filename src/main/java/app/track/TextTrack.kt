/*
 * Text track contract adding a language and a caption flag.
 */
package app.track

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
interface TextTrack : Track {
    val language: String
    val isCaption: Boolean
}
