/*
 * Formats, when invoked, a log line for a failed zip download and appends the given details.
 */
package app

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlin.jvm.functions.Function0

@Instrumented
class ZipDownloadFailedLog(
    val details: String
) : Function0<String> {
    override fun invoke(): String {
        return "Could not download zip file to local storage. $details"
    }
}
