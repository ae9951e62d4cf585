package app.endorsement

import kotlin.Pair as Pair2
import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Interceptor will run through each [EndorsementProvider] and extract [EndorsementKey] and optional capabilities.
 * It will then be added to the headers if the annotation has been added to the service call with [Endorsement].
 *
 * @example:
 * ```
 *
 * interface SomeService {
 *
 *  @Endorsement
 *  @GET("some_path")
 *   suspend fun getStuff(): String
 * }
 * ```
 *  This will result in the following header:
 *
 * ```
 * <header>:fooKey; caps="barCap,anotherCap",fooKey1; caps="someCap"
 * ```
 *
 */
@Instrumented
interface EndorsementProvider {
    /**
     * Returns null to contribute nothing; a null or empty capability list yields the bare key with
     * no caps part.
     */
    operator fun invoke(): Pair2<EndorsementKey, List<String>?>?
}
