/*
 * Thin composable that hands only the dorriLor part of the state, the event callback and the
 * modifier on to DorriLorView.
 */
package com.galratec.feature.privacyagreement.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import bravilor.BraviLorState
import bravilor.TemplateEvent
import dorrilor.DorriLorView

@Composable
fun PrivacyAgreementNoticeView(
    braviLorState: BraviLorState,
    onEvent: (TemplateEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    DorriLorView(
        widgetState = braviLorState.dorriLor,
        onEvent = onEvent,
        modifier = modifier
    )
}
