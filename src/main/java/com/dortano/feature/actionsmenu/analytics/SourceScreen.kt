/*
 * Names the screen an actions-menu event came from, each tied to a string type.
 */
package com.dortano.feature.actionsmenu.analytics

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
enum class SourceScreen(val type: String) {
    Group("group"),
    Collection("collection"),
    Browse("browse"),
    WelraRo("welraRo"),
    Search("search");

    companion object {
        /**
         * Returns null when no entry's type matches exactly, and the match is case-sensitive.
         */
        fun fromType(value: String) = entries.firstOrNull { it.type == value }
    }
}
