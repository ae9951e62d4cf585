// Stands in for Media3's LoadEventInfo (androidx.media3.exoplayer.source.LoadEventInfo) under its
// renamed name x4.y_2: what is known of one load (uri, timings, bytes). It wraps the served class.
package x4

class y_2(@JvmField val loadEventInfo: androidx.media3.exoplayer.source.LoadEventInfo) {
    override fun equals(other: Any?): Boolean = other is y_2 && other.loadEventInfo == loadEventInfo
    override fun hashCode(): Int = loadEventInfo.hashCode()
    override fun toString(): String = with(loadEventInfo) {
        "LoadEventInfo(loadTaskId=$loadTaskId, uri=$uri, loadDurationMs=$loadDurationMs, bytesLoaded=$bytesLoaded)"
    }
}
