/*
 * Records a button's last press phase, which ButtonBase maps to a scale.
 */
package com.dortano.ui.design.components.button

enum class ButtonPressState {
    Pressed,
    Release,
    None
}
