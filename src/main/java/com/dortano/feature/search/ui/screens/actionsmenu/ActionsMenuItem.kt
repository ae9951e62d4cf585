package com.dortano.feature.search.ui.screens.actionsmenu

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
interface ActionsMenuItem {
    /**
     * Each item exposes its id, order and weight alongside title and subtitle text.
     */
    val id: String
    val order: Int
    val weight: Int
    val title: String
    val subtitle: String
}
