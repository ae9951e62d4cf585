/*
 * Presents a TrackInfoContainer as a TrackCollection. Each getter reads the container anew, and
 * the lists are copies made by toList, so callers see a snapshot.
 */
package app.track

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class TrackCollectionAdapter(private val trackInfoContainer: TrackInfoContainer) : TrackCollection {
    override val videoTracks: List<VideoTrack2> get() = trackInfoContainer.getVideoTracks()
    override val audioTracks: List<AudioTrack2> get() = trackInfoContainer.getAudioTracks()
    /**
     * Distinct from activeAudioTrack: it is set only through setSelectedAudioTrack and cleared by
     * clear.
     */
    override val selectedAudioTrack: AudioTrack2? get() = trackInfoContainer.getSelectedAudioTrack()
    override val textTracks: List<TextTrack> get() = trackInfoContainer.getTextTracks()
    override val activeVideoTrack: VideoTrack2? get() = trackInfoContainer.getTrack(TrackType.VIDEO)
    override val activeAudioTrack: AudioTrack2? get() = trackInfoContainer.getTrack(TrackType.AUDIO)
    override val activeTextTrack: TextTrack? get() = trackInfoContainer.getTrack(TrackType.TEXT)
}
