package com.dortano.feature.search.ui.screens.actionsmenu

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
interface ActionsMenuItem {
    /**
     * Each item exposes its id, its tile and collection positions, its service key and its
     * context menu CTA set key.
     */
    val id: String
    val tilePosition: Int
    val collectionPosition: Int
    val serviceKey: String?
    val contextMenuCtaSetKey: String?
}
