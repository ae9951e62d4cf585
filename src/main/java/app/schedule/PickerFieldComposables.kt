/*
 * Holds composable lambdas that draw picker fields over a fixed list of three filter options, with
 * ids "1" to "3". One variant passes no selectedOption, another passes the first option as
 * selected, and a third draws nothing. Only emptyPickerField is public.
 */
package app.schedule

import androidx.compose.runtime.Composable

object PickerFieldComposables {
    val emptyPickerField: @Composable () -> Unit = { emptyPicker() }

    private val filterPickerField: @Composable () -> Unit = { filterOptionsPicker() }
    @Composable
    private fun filterOptionsPicker() {
        val filterOptions = listOf(
            ScheduleFilterOption("1", "Option 1"),
            ScheduleFilterOption("2", "Option 2"),
            ScheduleFilterOption("3", "Option 3")
        )
        // No selectedOption is passed here, unlike in selectedOptionPicker.
        pickerField(
            labelText = "Filter Options",
            options = filterOptions,
            onOptionSelection = ::onOptionSelected
        )
    }
    private fun onOptionSelected(option: ScheduleFilterOption?) {
    }

    private val selectedPickerField: @Composable () -> Unit = { selectedOptionPicker() }
    @Composable
    private fun selectedOptionPicker() {
        val filterOptions = listOf(
            ScheduleFilterOption("1", "Option 1"),
            ScheduleFilterOption("2", "Option 2"),
            ScheduleFilterOption("3", "Option 3")
        )
        // first() returns the option with id "1"; the list literal always has three entries, so it
        // cannot throw.
        val selectedOption = filterOptions.first()

        pickerField(
            labelText = "Filter Options",
            options = filterOptions,
            onOptionSelection = ::onSelectedOption,
            selectedOption = selectedOption
        )
    }
    private fun onSelectedOption(option: ScheduleFilterOption?) {
    }

    @Composable
    private fun emptyPicker() {

    }
}
