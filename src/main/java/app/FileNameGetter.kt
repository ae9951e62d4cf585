/*
 * Singleton function that maps a File to its name, without the parent directory part.
 */
package app

import com.newrelic.agent.android.instrumentation.Instrumented
import java.io.File
import kotlin.jvm.functions.Function1

@Instrumented
object FileNameGetter : Function1<File, String> {
    override fun invoke(it: File): String {
        return it.name
    }
}
