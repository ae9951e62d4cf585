/*
 * Holds track state in four concurrent maps keyed by TrackType: one current track per type, plus
 * lists of available video, text and audio tracks. The maps start empty and are public, so callers
 * fill and read them directly.
 */
package com.comcast.helio.track;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public final class TrackInfoContainer {

    public final ConcurrentHashMap<TrackType, Track> currentTracks;
    public final ConcurrentHashMap<TrackType, List<VideoTrack>> videoTracks;
    public final ConcurrentHashMap<TrackType, List<TextTrack>> textTracks;
    public final ConcurrentHashMap<TrackType, List<AudioTrack>> audioTracks;

    public TrackInfoContainer() {
        currentTracks = new ConcurrentHashMap<>();
        videoTracks = new ConcurrentHashMap<>();
        textTracks = new ConcurrentHashMap<>();
        audioTracks = new ConcurrentHashMap<>();
    }
}
