/*
 * Renders the licenses page: a scaffold whose top bar shows a back button and the state's title,
 * and whose body is a lazy list of artifacts. Data flows one way, from LicensesUiState down into
 * the composables. Every user action goes back up as a LicensesUiEvent through the single onEvent
 * callback. The screen keeps no state of its own, and only the view model decides what a click
 * does.
 */
package com.galratec.feature.licenses.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.dortano.ui.design.Theme
import licenses.Artifact
import navigation.components.SubNav
import navigation.components.SubNavBackButton

@Composable
fun LicensesScreen(
    state: LicensesUiState,
    onEvent: (LicensesUiEvent) -> Unit,
) {
    Scaffold(
        containerColor = Theme.colorScheme.surface.screen,
        topBar = { LicensesScaffoldContent(onEvent, state) },
    ) { rootPadding ->
        LicensesListContainer(state, onEvent, rootPadding)
    }
}

@Composable
private fun LicensesScaffoldContent(
    onEvent: (LicensesUiEvent) -> Unit,
    state: LicensesUiState,
) {
    SubNav(
        Modifier.background(Theme.colorScheme.surface.topBar).statusBarsPadding(),
        { SubNavContent(onEvent) },
        { TopBarTitleContent(state) },
    )
}

@Composable
private fun SubNavContent(onEvent: (LicensesUiEvent) -> Unit) {
    SubNavBackButton({ onEvent(LicensesUiEvent.OnBackClick) })
}

@Composable
private fun TopBarTitleContent(state: LicensesUiState) {
    Text(
        text = state.title,
        style = Theme.typography.title,
    )
}

@Composable
private fun LicensesListContainer(
    state: LicensesUiState,
    onEvent: (LicensesUiEvent) -> Unit,
    rootPadding: PaddingValues,
) {
    // Only the bottom inset becomes content padding, so items can scroll through that area while
    // the last item still stops above it. The top inset is plain modifier padding, so the list
    // starts below the top bar.
    val contentPadding = PaddingValues(bottom = rootPadding.calculateBottomPadding())
    val modifier = Modifier.padding(
        top = rootPadding.calculateTopPadding(),
    )
    LazyColumn(
        modifier = modifier,
        contentPadding = contentPadding,
    ) {
        LicensesListContent(state, onEvent, this)
    }
}

private fun LicensesListContent(
    state: LicensesUiState,
    onEvent: (LicensesUiEvent) -> Unit,
    scope: LazyListScope,
) {
    with(scope) {
        val artifacts = state.artifacts
        items(
            artifacts,
            key = { it.keyOf() },
        ) { artifact ->
            LicenseItem(
                artifact,
                { onEvent(LicensesUiEvent.OnArtifactClick(it)) },
                { onEvent(LicensesUiEvent.OnLicenseClick(it)) },
            )
        }
    }
}

private fun Artifact.keyOf() = id
