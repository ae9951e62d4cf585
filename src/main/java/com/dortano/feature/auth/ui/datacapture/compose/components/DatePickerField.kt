/*
 * A date-of-birth input: a read-only text field that opens a Material 3 date picker dialog when
 * tapped, limited to an allowed date range. DatePickerField keeps the chosen millis and the dialog
 * visibility in remembered state and passes both to a stateless layer. That layer draws the field
 * and shows the dialog only while it is visible. Confirming in the dialog sends the picked millis
 * back up, where they are stored and formatted into the string given to the caller, and then
 * closes the dialog.
 */
package com.dortano.feature.auth.ui.datacapture.compose.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDefaults
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusProperties
import com.dortano.ui.design.Theme
import com.dortano.ui.labels.LabelStringIds
import app.labels.formatDate
import auth.ui.components.NormalTextField
import signupform.AllowedDateRange

@Composable
fun DatePickerField(
    allowedDateRange: AllowedDateRange,
    onDateSelect: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    // Null means no date has been chosen yet, so the dialog opens on the range's default date
    // instead.
    var selectedDateMillis by remember { mutableStateOf<Long?>(null) }
    var showPicker by remember { mutableStateOf(false) }

    // State is held here so it survives recomposition, while the stateless layer only reads it and
    // reports changes through callbacks.
    DatePickerFieldStateless(
        modifier = modifier,
        allowedDateRange = allowedDateRange,
        onDateSelected = { millis ->
            selectedDateMillis = millis
            val dateString = millis.formatDate()
            onDateSelect(dateString)
        },
        selectedDate = selectedDateMillis,
        isDialogVisible = showPicker,
        onDialogVisibilityChanged = { visible -> showPicker = visible },
    )
}

@Composable
private fun DatePickerFieldStateless(
    allowedDateRange: AllowedDateRange,
    onDateSelected: (Long?) -> Unit,
    selectedDate: Long?,
    isDialogVisible: Boolean,
    onDialogVisibilityChanged: (Boolean) -> Unit,
    modifier: Modifier = Modifier
) {

    // Focus is disabled on the wrapper and onTextChange ignores input, so the field only displays
    // the date while the overlay below takes the taps.
    Box(
        modifier
            .fillMaxWidth()
            .focusProperties { this.canFocus = false }
    ) {
        NormalTextField(
            text = selectedDate.formatDate(),
            onTextChange = { },
            labelRes = LabelStringIds.dateOfBirthPlaceholder,
        )
        // Overlay over the read-only field that opens the picker on tap
        Box(
            modifier = Modifier
                .matchParentSize()
                .clickable { onDialogVisibilityChanged(true) }
                .fillMaxSize()
        )
    }

    // The dialog exists only while visible, so its picker state is created anew on each opening,
    // starting from the current selection.
    if (isDialogVisible) {
        DateOfBirthPickerDialog(
            selectedDate = selectedDate,
            allowedDateRange = allowedDateRange,
            onDateSelected = onDateSelected,
            onDismiss = { onDialogVisibilityChanged(false) }
        )
    }
}

@Composable
private fun DateOfBirthPickerDialog(
    selectedDate: Long?,
    allowedDateRange: AllowedDateRange,
    onDateSelected: (Long?) -> Unit,
    onDismiss: () -> Unit,
) {
    // Passed as selectableDates, the validator decides which days the picker lets the user choose.
    val dateRange = AllowedDateRangeValidator(allowedDateRange)

    // For example, the first opening starts on the default date, and reopening after a pick starts
    // on that picked date.
    val initialDate = selectedDate ?: allowedDateRange.defaultDateMillis()

    val state = rememberDatePickerState(
        initialSelectedDateMillis = initialDate,
        selectableDates = dateRange
    )

    // Dismissing without confirming calls only onDismiss and leaves the selection unchanged, while
    // confirming reports the picker's nullable selectedDateMillis first.
    DatePickerDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(
                onClick = {
                    onDateSelected(state.selectedDateMillis)
                    onDismiss()
                },
                content = DatePickerFieldComposables.textButtonLambda
            )
        },
    ) {
        // The title, headline and mode toggle are hidden, and day and year colors come from the
        // app theme.
        DatePicker(
            state = state,
            colors = DatePickerDefaults.colors().copy(
                yearContentColor = Theme.colorScheme.text.primary,
                selectedYearContentColor = Theme.colorScheme.button.contentColor,
                selectedYearContainerColor = Theme.colorScheme.accent.primary,
                dayContentColor = Theme.colorScheme.text.primary,
                selectedDayContentColor = Theme.colorScheme.button.contentColor,
                selectedDayContainerColor = Theme.colorScheme.accent.primary,
            ),
            title = null,
            headline = null,
            showModeToggle = false
        )
    }
}
