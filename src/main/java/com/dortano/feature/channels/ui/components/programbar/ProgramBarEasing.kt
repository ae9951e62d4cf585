package com.dortano.feature.channels.ui.components.programbar

import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.FastOutSlowInEasing

/** The easing of the program bar's show/hide animations (the guide content slides with it). */
val programBarEasing: Easing = FastOutSlowInEasing
