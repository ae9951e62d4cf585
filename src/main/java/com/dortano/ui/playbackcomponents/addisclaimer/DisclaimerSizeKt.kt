/*
 * Shorthand for testing whether a disclaimer size is Small.
 */
package com.dortano.ui.playbackcomponents.addisclaimer

public val DisclaimerSize.isSmall: Boolean
    get() = this == DisclaimerSize.Small
