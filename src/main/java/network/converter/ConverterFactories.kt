/*
 * Hands out the single Optional-aware converter factory from a companion method; the abstract
 * class declares nothing else.
 */
package network.converter

import com.newrelic.agent.android.instrumentation.Instrumented
import retrofit2.Converter

@Instrumented
abstract class ConverterFactories {

    companion object {
        fun optionalFactory(): Converter.Factory = OptionalConverterFactory
    }

}
