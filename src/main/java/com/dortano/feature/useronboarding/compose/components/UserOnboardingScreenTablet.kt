package com.dortano.feature.useronboarding.compose.components

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dortano.feature.useronboarding.compose.ContentScreenUiState
import com.dortano.feature.useronboarding.compose.ScreenEvent

/**
 * The onboarding content off the mobile breakpoint (in no file; written from its caller, the
 * onboarding screen): the same action row, grid and save button as on mobile, whose grid already
 * takes the tablet's columns and header, inset from the wider window's sides.
 */
@Composable
internal fun UserOnboardingScreenTablet(
    state: ContentScreenUiState,
    modifier: Modifier = Modifier,
    onEvent: (ScreenEvent) -> Unit = {},
) {
    UserOnboardingScreenMobile(
        state = state,
        modifier = modifier.padding(horizontal = 32.dp),
        onEvent = onEvent,
    )
}
