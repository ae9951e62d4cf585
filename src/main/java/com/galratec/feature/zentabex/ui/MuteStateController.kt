/*
 * Names an AudioController subtype for this feature, adding no members.
 */
package com.galratec.feature.zentabex.ui

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.player.controllers.AudioController

@Instrumented
interface MuteStateController : AudioController
