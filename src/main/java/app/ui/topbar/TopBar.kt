/*
 * Builds the schedule screen's top bar as a column: a row of back button, title with sponsor,
 * optional retry and cast button, then an optional date timeline. The sponsor's DataState decides
 * what the row shows, and the two nullable schedule values decide whether the timeline appears.
 * Clicks and date picks are passed straight to the callbacks; the bar keeps no state of its own.
 */
package app.ui.topbar

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import app.browse.topbar.ChromecastButton
import app.collections.ui.CuratedSponsorUiModel
import chromecast.ConnectionState
import com.dortano.feature.welraro.ui.components.timeline.Timeline
import com.dortano.feature.welraro.ui.screens.ScheduleWindow
import com.dortano.feature.welraro.ui.screens.SelectedDate
import com.dortano.ui.arch.DataState
import com.dortano.ui.design.Theme
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import drawableres.DrawableResourceIds
import java.time.LocalDate
import ui.topbar.DetailTopBarTitleAndSponsor

/**
 * Top bar of the schedule screen: back button, title with the sponsor's logo (a retry button when
 * the sponsor failed to load), the cast button, and below them the date timeline once the
 * schedule window and the selected date are known.
 */
@Composable
fun TopBar(
    onNavigateBack: () -> Unit,
    onRetryClick: () -> Unit,
    onDateSelected: (LocalDate) -> Unit,
    connectionState: ConnectionState,
    sponsor: DataState<CuratedSponsorUiModel>,
    title: String?,
    scheduleWindow: ScheduleWindow?,
    selectedDate: SelectedDate?,
    onFilterClick: () -> Unit,
    onFilterDismissed: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier comes first, and the background follows fillMaxWidth, so the top-bar
    // colour spans the full width.
    Column(modifier = modifier.fillMaxWidth().background(Theme.colorScheme.surface.topBar)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onNavigateBack) {
                Icon(
                    painter = painterResource(DrawableResourceIds.backIcon),
                    contentDescription = formattedLabelComposable(LabelStringIds.back),
                    tint = Theme.colorScheme.icon.primary,
                )
            }
            // Only a successfully loaded sponsor yields a model; in any other state sponsorModel
            // is null, so the title is shown with no sponsor name or logo.
            val sponsorModel = (sponsor as? DataState.Success)?.value
            // weight(1f) gives the title all the width the buttons leave, which pushes the retry
            // and cast buttons to the end of the row.
            DetailTopBarTitleAndSponsor(
                title = title,
                sponsorName = sponsorModel?.name,
                sponsorLogoUrl = sponsorModel?.sponsorImageUrl,
                modifier = Modifier.weight(1f),
            )
            // The retry button appears only for a failed sponsor load, between the title and the
            // cast button.
            if (sponsor is DataState.Failure) {
                TextButton(onClick = onRetryClick) {
                    Text(formattedLabelComposable(LabelStringIds.retry), color = Theme.colorScheme.text.primary)
                }
            }
            // The cast button handles its own route selection; the screen needs no event for it.
            ChromecastButton(state = connectionState, onClick = {})
        }
        // The timeline needs both values; until the window and the selected date are both known,
        // the bar is just the single row.
        if (scheduleWindow != null && selectedDate != null) {
            Timeline(scheduleWindow, selectedDate, onDateSelected)
        }
    }
}
