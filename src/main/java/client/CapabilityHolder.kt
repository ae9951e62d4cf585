/*
 * Holds an outgoing HTTP message's mutable parts (URL, headers, payload and a method that starts
 * as GET) and a SupervisorJob. Capabilities sit in one inner map, stored in the capabilities store
 * under the key cn0.c_2.a().
 */
package client

import io.ktor.http.HeadersBuilder
import io.ktor.http.HttpMessageBuilder
import io.ktor.http.HttpMethod
import io.ktor.http.URLBuilder
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.SupervisorJob

public class CapabilityHolder : HttpMessageBuilder {
    public val url: URLBuilder = URLBuilder()
    private var method: HttpMethod = HttpMethod.Get
    override val headers: HeadersBuilder = HeadersBuilder()
    public var payload: Any = fn0.b_2.a
    private val capabilities = in0.d_2.a(true)
    public val job: CompletableJob = SupervisorJob()

    /**
     * Yields null when no inner map exists yet or the key is missing. The cast is unchecked, so a
     * wrong T fails later, at the caller.
     */
    public fun <T: Any> getCapability(key: cn0.b_2<T>): T? {
        @Suppress("UNCHECKED_CAST")
        return capabilities
            .e(cn0.c_2.a())
            ?.get(key) as T?
    }

    /**
     * The lambda supplies an empty map the first time, and a repeated key overwrites the earlier
     * capability.
     */
    public fun <T: Any> putCapability(key: cn0.b_2<T>, capability: T) {
        capabilities
            .a(cn0.c_2.a()) { mutableMapOf() }[key] = capability
    }

    // The body type attribute is always cleared; the given value is not stored.
    public fun removeBodyType(value: ln0.a_2?) {
        capabilities.c(bodyTypeKey)
    }

    public companion object
}
