/*
 * Defines fixed composable lambdas, each drawing text in the same color, for passing into the
 * actions menu scaffold's content slots.
 */
package com.fenrario.ui.bottomactionsmenu

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.j0_2
import androidx.compose.foundation.lazy.e_2
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.s1_2

/**
 * Content lambdas used by ActionsMenuBottomSheetScaffold.
 */
object ActionsMenuComposables {
    val textContent: @Composable RowScope.() -> Unit = {
        Text(
            text = "Some text",
            color = s1_2.b.k(),
        )
    }

    /**
     * Unlike the other lambdas, this one shows whatever name the caller passes in.
     */
    val nameContent: @Composable e_2.(String) -> Unit = { name ->
        Text(
            text = name,
            color = s1_2.b.k(),
        )
    }

    val labelContent: @Composable j0_2.() -> Unit = {
        Text(
            text = "Season 1 \u2022 Comedy",
            color = s1_2.b.k(),
        )
        Text(
            text = "Some cool synopsis",
            color = s1_2.b.k(),
        )
    }

    /**
     * Draws nothing, for slots that need a lambda but should stay blank.
     */
    val emptyContent: @Composable j0_2.() -> Unit = {}
}
