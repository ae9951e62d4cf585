/*
 * Lists the default, fit-width and fit-height scaling choices.
 */
package com.dortano.player.ui.main.view

enum class ScaleMode {
    Default, FitWidth, FitHeight
}
