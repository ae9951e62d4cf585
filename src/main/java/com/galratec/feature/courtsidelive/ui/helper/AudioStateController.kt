/*
 * Marks the audio controller type this feature uses for player mute state.
 */
package com.galratec.feature.courtsidelive.ui.helper

import com.dortano.player.controllers.AudioController

interface AudioStateController : AudioController
