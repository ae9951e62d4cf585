/*
 * Lets callers wipe stored cookies without knowing how they are stored.
 */
package cookies

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
interface CookieClearer {
    fun clearCookies()
}
