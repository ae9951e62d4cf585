package com.dortano.feature.ixvirix.ui.model

/** Which add-on panel opens: the picker, the informative panel or the regional sports picker. */
enum class AddOnPanelType {
    AddOnPickerPanel,
    AddOnInformativePanel,
    AddOnRsnPicker,
}
