/*
 * Holds the buttons a dialog shows, each tied to a label string id, and one click handler. Build
 * them through Builder, which starts with a single Ok button and a no-op handler.
 */
package com.dortano.player.ui

import com.dortano.ui.labels.LabelStringIds

/**
 * The constructor is private, so instances come only from Builder.build, which takes the builder's
 * values at call time.
 */
class DialogButtons private constructor(
    val buttons: List<DialogButton>,
    val onClick: (DialogButton) -> Unit
) {
    enum class DialogButton(val labelKey: Int) {
        Ok(LabelStringIds.ok),
        Cancel(LabelStringIds.cancel),
        MoreInfo(LabelStringIds.moreInfo),
        LocationSettings(LabelStringIds.locationSettings)
    }

    class Builder {
        var buttons: List<DialogButton> = listOf(DialogButton.Ok)
        private var onClick: (DialogButton) -> Unit = { }

        fun setOnClick(listener: (DialogButton) -> Unit) {
            onClick = listener
        }

        fun build(): DialogButtons {
            return DialogButtons(buttons, onClick)
        }
    }
}
