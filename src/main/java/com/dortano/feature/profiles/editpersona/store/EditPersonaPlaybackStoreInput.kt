/*
 * Carries one playback-settings edit: its three nullable flags become an EditPlaybackRequest, sent
 * with the url, code, override types and clip flag.
 */
package com.dortano.feature.profiles.editpersona.store

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
public data class EditPersonaPlaybackStoreInput(
    val url: String,
    val personaId: String,
    val autoplay: Boolean?,
    val disableBingeAutoplay: Boolean?,
    val vodChannelStartTitleAtBeginning: Boolean?,
    val oneTimeCode: String?,
    val overrideAcceptType: String?,
    val overrideContentType: String?,
    val isClipPlaybackRequestOn: Boolean,
)
