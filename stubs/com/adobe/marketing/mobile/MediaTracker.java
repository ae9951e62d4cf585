// Stand-in for the Adobe Mobile SDK's legacy com.adobe.marketing.mobile.MediaTracker (SDK not served).
package com.adobe.marketing.mobile;

import java.util.Map;

public interface MediaTracker {
    void trackSessionStart(Map<String, Object> mediaInfo, Map<String, String> contextData);
    void trackPlay();
    void trackPause();
    void trackComplete();
    void trackSessionEnd();
    void trackError(String errorId);
    void trackEvent(Media.Event event, Map<String, Object> info, Map<String, String> data);
    void updateCurrentPlayhead(double time);
    void updateQoEObject(Map<String, Object> qoeObject);
}
