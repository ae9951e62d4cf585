// Stand-in for the Adobe Mobile SDK's com.adobe.marketing.mobile.edge.media.Media (Edge Media; SDK not served).
// The create*Object helpers build the plain maps the SDK would; createTracker returns a tracker
// that accepts calls and sends nothing anywhere (an analytics SDK is not rebuilt here).
package com.adobe.marketing.mobile.edge.media;

import java.util.HashMap;
import java.util.Map;

public final class Media {
    private Media() {
    }

    public static final Class<? extends com.adobe.marketing.mobile.Extension> EXTENSION = MediaExtension.class;

    static final class MediaExtension extends com.adobe.marketing.mobile.Extension {
    }

    public enum MediaType { Audio, Video }

    public enum Event {
        AdBreakStart, AdBreakComplete, AdStart, AdComplete, AdSkip,
        ChapterStart, ChapterComplete, ChapterSkip,
        SeekStart, SeekComplete, BufferStart, BufferComplete,
        BitrateChange, StateStart, StateEnd
    }

    /**
     * In this stub the config map is ignored and every tracker method has an empty body, so
     * sessions, events, playhead and QoE updates are dropped; the Adobe Edge Media tracker applies
     * the config and sends these calls as media events through the Edge Network.
     */
    public static MediaTracker createTracker(Map<String, Object> config) {
        return new MediaTracker() {
            @Override public void trackSessionStart(Map<String, Object> mediaInfo, Map<String, String> contextData) { }
            @Override public void trackPlay() { }
            @Override public void trackPause() { }
            @Override public void trackComplete() { }
            @Override public void trackSessionEnd() { }
            @Override public void trackError(String errorId) { }
            @Override public void trackEvent(Event event, Map<String, Object> info, Map<String, String> data) { }
            @Override public void updateCurrentPlayhead(int time) { }
            @Override public void updateQoEObject(Map<String, Object> qoeObject) { }
        };
    }

    public static HashMap<String, Object> createMediaObject(String name, String id, int length, String streamType, MediaType mediaType) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("media.name", name);
        map.put("media.id", id);
        map.put("media.length", length);
        map.put("media.streamtype", streamType);
        map.put("media.type", mediaType == MediaType.Audio ? "audio" : "video");
        return map;
    }

    public static HashMap<String, Object> createAdBreakObject(String name, int position, int startTime) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("adbreak.name", name);
        map.put("adbreak.position", position);
        map.put("adbreak.starttime", startTime);
        return map;
    }

    public static HashMap<String, Object> createAdObject(String name, String id, int position, int length) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("ad.name", name);
        map.put("ad.id", id);
        map.put("ad.position", position);
        map.put("ad.length", length);
        return map;
    }

    public static HashMap<String, Object> createChapterObject(String name, int position, int length, int startTime) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("chapter.name", name);
        map.put("chapter.position", position);
        map.put("chapter.length", length);
        map.put("chapter.starttime", startTime);
        return map;
    }

    public static HashMap<String, Object> createQoEObject(int bitrate, int startupTime, int fps, int droppedFrames) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("qoe.bitrate", bitrate);
        map.put("qoe.startuptime", startupTime);
        map.put("qoe.fps", fps);
        map.put("qoe.droppedframes", droppedFrames);
        return map;
    }

    public static HashMap<String, Object> createStateObject(String stateName) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("state.name", stateName);
        return map;
    }
}
