/*
 * Enumerates four camera source kinds as a plain enum with no fields.
 */
package com.galratec.feature.courtsidelive.ui.components.navigation

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
enum class CameraSource {
    Composite,
    MainEvent,
    IsoCam,
    Playlist,
}
