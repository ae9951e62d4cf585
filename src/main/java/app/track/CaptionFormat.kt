/*
 * Caption formats, each paired with a mime type and a schema identifier.
 */
package app.track

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
enum class CaptionFormat(val mimeType: String, val schemaId: String) {
    WebVTT("text/vtt", "urn:mpeg:dash:role:2011"),
    CEA("application/cea-[67]08", "urn:scte:dash:cc:cea-[67]08:2015"),
    HYBRID("", "")
}
