/*
 * Lists the two analytics key strings for video application and platform.
 */
package app.analytics.adobe

internal enum class AdobeVideoAppKey(val key: String) {
    VideoApp("videoapp"),
    VideoPlatform("videoplatform")
}
