/*
 * Callbacks an implementer supplies to get security, tamper and termination notices, show or hide
 * a bitmap overlay, and report video size.
 */
package com.tordezo.asidott;

import android.graphics.Bitmap;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface AsidCallbacks {

    /**
     * Empty default, so implementers need not override it.
     */
    default void onSecurityIssue(int currentStressLoad, AsidSecurityIssue issueType) {}

    void onTamper(AsidSecurityIssue securityIssue);

    void onTerminate();

    void showOverlay(int height, Bitmap overlayImage, float rotation, int zoomFactor);

    void hideOverlay(int zoomFactor);

    AsidVideoDimensions getVideoSize();

}
