package com.dortano.ui.playbackcomponents.addisclaimer

/**
 * Chooses between the compact and regular disclaimer layouts; Normal is the default in the state.
 */
public enum class DisclaimerSize {

    Small,

    Normal
}
