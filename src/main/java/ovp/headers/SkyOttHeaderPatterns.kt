/*
 * Provides a compiled, case-insensitive pattern that matches text beginning with x-skyott.
 */
package ovp.headers

import com.newrelic.agent.android.instrumentation.Instrumented
import java.util.regex.Pattern

@Instrumented
object SkyOttHeaderPatterns {
    val pattern: Pattern = Pattern.compile("^(x-skyott)", Pattern.CASE_INSENSITIVE)
}
