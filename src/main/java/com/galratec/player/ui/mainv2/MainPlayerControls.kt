/*
 * Declares a player-controls contract that adds nothing beyond AudioController.
 */
package com.galratec.player.ui.mainv2

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.player.controllers.AudioController

@Instrumented
interface MainPlayerControls : AudioController
