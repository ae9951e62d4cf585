/*
 * Draws one tab of a date timeline with a day-name line, a month/day caption and a thin accent
 * bar. TimelineItem keeps the current date in remembered state, and a coroutine moves it forward
 * at each midnight. That stored date is passed to dayOfWeekLabel, which swaps the weekday name for
 * the "today" label. Both text lines share one helper that picks the selected or unselected tab
 * colour, and the tab's semantics report its role, selection and a spoken date label.
 */
package com.dortano.feature.welraro.ui.components.timeline

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import app.clock.clock as currentClock
import com.dortano.ui.design.Theme
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import kotlinx.coroutines.delay
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit

@Composable
internal fun TimelineItem(
    selected: Boolean,
    date: TimelineDate,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    val accessibilityDayLabel = date.value.formattedAsAccessibilityLabel()
    val clock = currentClock()
    // remember keeps the date across recompositions, and writing to this state later recomposes
    // the label that reads it.
    val currentDate = remember { mutableStateOf(LocalDate.now(clock)) }
    // Refreshes the current date at each midnight so the "today" label stays correct.
    LaunchedEffect(Unit) {
        // Keyed on Unit, the loop starts once when the item enters composition and is cancelled
        // when it leaves.
        while (true) {
            // Measured to the start of the day after the stored date, so at 23:59:30 on 5 March
            // the wait is 30000 ms. If the wait ends before midnight, the stored date stays the
            // same and the next pass waits out the small remainder.
            val millisUntilNextDay =
                LocalDateTime.now(clock).until(currentDate.value.plusDays(1).atStartOfDay(), ChronoUnit.MILLIS)
            delay(millisUntilNextDay)
            currentDate.value = LocalDate.now(clock)
        }
    }
    Tab(
        selected = selected,
        onClick = onClick,
        modifier = modifier.semantics {
            role = Role.Tab
            this.selected = selected
            contentDescription = accessibilityDayLabel
        }
    ) {
        TimelineTabText(
            style = Theme.typography.title,
            text = dayOfWeekLabel(date.value, currentDate.value),
            selected,
            modifier = Modifier.padding(top = 8.dp)
        )
        TimelineTabText(
            style = Theme.typography.caption,
            text = date.value.formatMonthDay(),
            selected,
            modifier = Modifier.padding(bottom = 8.dp)
        )
        // The bar is always laid out and only hidden, so selecting a tab does not change its
        // height.
        Indicator(isVisible = selected)
    }
}

@Composable
private fun TimelineTabText(style: TextStyle, text: String, selected: Boolean, modifier: Modifier = Modifier) {
    Text(
        text = text,
        modifier = modifier,
        color = if (selected) {
            Theme.colorScheme.tabBar.selectedContent
        } else {
            Theme.colorScheme.tabBar.unselectedContent
        },
        fontWeight = FontWeight.ExtraLight,
        letterSpacing = 0.08.em,
        overflow = TextOverflow.Ellipsis,
        style = style
    )
}

@Composable
private fun Indicator(isVisible: Boolean, modifier: Modifier = Modifier) {
    val focusedContainerColor = Theme.colorScheme.accent.primary
    Box(
        modifier = modifier
            .height(2.dp)
            .alpha(if (isVisible) 1f else 0f)
            .fillMaxWidth()
            .drawBehind {
                drawRoundRect(
                    color = focusedContainerColor,
                    cornerRadius = CornerRadius(2f, 2f)
                )
            }
    )
}

@Composable
private fun dayOfWeekLabel(date: LocalDate, currentDate: LocalDate): String {
    // Equality with the refreshed current date means only the matching day shows the "today"
    // label.
    return if (date == currentDate) {
        formattedLabelComposable(labelId = LabelStringIds.today)
    } else {
        when (date.dayOfWeek) {
            DayOfWeek.MONDAY -> formattedLabelComposable(labelId = LabelStringIds.monday)
            DayOfWeek.TUESDAY -> formattedLabelComposable(labelId = LabelStringIds.tuesday)
            DayOfWeek.WEDNESDAY -> formattedLabelComposable(labelId = LabelStringIds.wednesday)
            DayOfWeek.THURSDAY -> formattedLabelComposable(labelId = LabelStringIds.thursday)
            DayOfWeek.FRIDAY -> formattedLabelComposable(labelId = LabelStringIds.friday)
            DayOfWeek.SATURDAY -> formattedLabelComposable(labelId = LabelStringIds.saturday)
            DayOfWeek.SUNDAY -> formattedLabelComposable(labelId = LabelStringIds.sunday)
            else -> date.dayOfWeek.toString().take(3)
        }
    }
}

private fun LocalDate.formatMonthDay(): String {
    // The pattern gives a two-digit month and day, so 2024-03-05 becomes "03/05".
    val formattedDay = DateTimeFormatter.ofPattern("MM/dd").format(this)
    return formattedDay.format(this)
}
