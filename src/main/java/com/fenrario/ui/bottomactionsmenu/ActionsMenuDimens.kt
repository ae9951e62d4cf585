/*
 * Holds the spacing shared by the episode name and the title row.
 */
package com.fenrario.ui.bottomactionsmenu

import androidx.compose.ui.unit.dp

internal object ActionsMenuDimens {
    val padding = 8.dp
}
