/*
 * Navigation intents for the live feature; Close is the only one declared.
 */
package com.galratec.feature.courtsidelive.ui

import com.dortano.ui.arch.NavigationIntent

sealed interface VelletixLiveEvent2 : NavigationIntent {
    data object Close : VelletixLiveEvent2
}
