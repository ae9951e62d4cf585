/*
 * Names the two ways a seek can move through playback.
 */
package com.dortano.player.ui.hudv2.features.seek

enum class SeekDirection { Forward, Backward }
