// Stands in for the modified Media3's DashMediaSource hooks: the start-position updater (i0) and
// the preference for the manifest's live configuration (h0); the served Media3 has none. The
// given values are kept per source and can be read back.
package androidx.media3.exoplayer.dash

import java.util.WeakHashMap

private val startPositionUpdaters = WeakHashMap<DashMediaSource, Any>()
private val liveConfigurationPreferences = WeakHashMap<DashMediaSource, Boolean>()

/** Keeps the object that moves this source's start position (e.g. an ad-aware bookmark). */
fun DashMediaSource.i0(startPositionUpdater: Any) {
    synchronized(startPositionUpdaters) { startPositionUpdaters[this] = startPositionUpdater }
}

/** The start-position updater kept for this source, if any. */
fun DashMediaSource.startPositionUpdater(): Any? = synchronized(startPositionUpdaters) { startPositionUpdaters[this] }

/** Keeps whether this source prefers the manifest's live configuration. */
fun DashMediaSource.h0(preferLiveConfigurationFromManifest: Boolean) {
    synchronized(liveConfigurationPreferences) { liveConfigurationPreferences[this] = preferLiveConfigurationFromManifest }
}

/** Whether this source prefers the manifest's live configuration (false when never set). */
fun DashMediaSource.prefersLiveConfigurationFromManifest(): Boolean =
    synchronized(liveConfigurationPreferences) { liveConfigurationPreferences[this] ?: false }
