/*
 * Names the two ways an app entry is reported, each object carrying a fixed key string.
 */
package app.analytics.auth

sealed class AppEntryEvent(val key: String) {
    data object Launch: AppEntryEvent("Launch")
    data object Open: AppEntryEvent("Open")
}
