/*
 * Fixed set of notification kinds, where None is an ordinary constant like the others.
 */
package com.dortano.feature.profiles

import annotations.Preserve
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
@Preserve
public enum class WhosWatchingNotification {
    ContentNotAvailableForKids,
    None,
    ProfilesInFailover,
    ProfilesRedirection,
    HbaNotification,
}
