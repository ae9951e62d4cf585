// Stands in for Media3's MediaSource (androidx.media3.exoplayer.source.MediaSource) under its renamed
// name x4.d0_2, with its media period id (d0_2.b_2, MediaSource.MediaPeriodId), which wraps the
// served id.
package x4

interface d0_2 {
    /** Identifies a media period (and the ad in it, if any) within a timeline. */
    class b_2(@JvmField val mediaPeriodId: androidx.media3.exoplayer.source.MediaSource.MediaPeriodId) {
        override fun equals(other: Any?): Boolean = other is b_2 && other.mediaPeriodId == mediaPeriodId
        override fun hashCode(): Int = mediaPeriodId.hashCode()
        override fun toString(): String = with(mediaPeriodId) {
            "MediaPeriodId(periodUid=$periodUid, adGroupIndex=$adGroupIndex, adIndexInAdGroup=$adIndexInAdGroup, windowSequenceNumber=$windowSequenceNumber)"
        }
    }
}
