package com.galratec.feature.garvetia.ui

import com.dortano.ui.arch.NavigationIntent

/**
 * The account viewing PIN step's navigation (GarveTiaConfirmationNavigator): the step is done, so
 * the sign-up that opened it is told (its "GarveTiaConfirmation" result) and the step closes.
 */
sealed interface GarveTiaEvent : NavigationIntent {
    data object NextEvent : GarveTiaEvent
}
