/*
 * Declares an empty marker class with no members or constants.
 */
package ovp.bookmark

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class OvpBookmarkConstants
