/*
 * Carries a caller-supplied message as a MalformedInputException whose reported input length is
 * always 0.
 */
package charset.codec

import com.newrelic.agent.android.instrumentation.Instrumented
import java.nio.charset.MalformedInputException

@Instrumented
open class CodecMalformedInputException(
    message: String
) : MalformedInputException(0) {
    override val message: String = message
}
