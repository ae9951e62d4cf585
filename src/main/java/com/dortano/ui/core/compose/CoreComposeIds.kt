package com.dortano.ui.core.compose

import resources.R

/** The view ids that the core compose views are given. */
object CoreComposeIds {
    val composeViewId: Int get() = R.id.composeViewId
}
