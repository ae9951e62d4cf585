/*
 * Lists video format badges, each carrying the lowercase, hyphenated string key held in value.
 */
package app.hero

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
public enum class VideoFormat2(
    public val `value`: String,
) {
    LOGO_4K("4k"),
    HDR("hdr"),
    DOLBY_VISION("dolby-vision"),
    DOLBY_ATMOS("dolby-atmos"),
    DOLBY_VISION_ATMOS("dolby-vision-atmos"),
}
