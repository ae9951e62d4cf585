package com.dortano.feature.pdp.ui.components.hero

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

// Empty slot contents used by the hero area.
internal object HeroAreaComposables {
    /**
     * Each slot draws nothing, so callers can pass these where content is optional.
     */
    val modifierLambda: @Composable (Modifier) -> Unit = {}

    val heroLambda1: @Composable () -> Unit = {}

    val heroLambda2: @Composable () -> Unit = {}
}
