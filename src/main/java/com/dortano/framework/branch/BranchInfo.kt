/*
 * Read-only Branch settings that the initializer checks before and during SDK setup.
 */
package com.dortano.framework.branch

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
interface BranchInfo {
    val isEnabled: Boolean
    val isTrackingRestricted: Boolean
    val facebookAppId: String
    val key: String
}
