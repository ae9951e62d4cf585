/*
 * Describes one item the actions menu acts on: its identifiers, content status, label, position,
 * optional collection and page ids, analytics source and error label count.
 */
package com.dortano.feature.actionsmenu

import app.catalog.model.RailDefinition
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.actionsmenu.analytics.SourceScreen

@Instrumented
interface ActionsMenuContent {
    val atomId: String
    val unboundId: String
    val status: RailDefinition.ContentId

    val label: String

    val position: Int

    val collectionIds: List<String>?

    val analytics: SourceScreen?

    val errorLabelCount: Int

    val pageId: String?
}
