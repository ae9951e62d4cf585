/*
 * Lets Retrofit endpoints with a Unit return type finish without parsing anything: the factory
 * matches only the raw Unit type, and its converter just closes the body.
 */
package network

import com.newrelic.agent.android.instrumentation.Instrumented
import java.lang.reflect.Type
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

// Handles responses declared as Unit by discarding the body.
@Instrumented
object UnitResponseConverterFactory : Converter.Factory() {
    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit,
    ): Converter<ResponseBody, *>? {
        // Returning null for any other type makes Retrofit move on to the next converter factory.
        return when {
            getRawType(type) == Unit::class.java -> UnitResponseConverter
            else -> null
        }
    }

    @Instrumented
    object UnitResponseConverter : Converter<ResponseBody, Unit> {

        override fun convert(value: ResponseBody) {
            // Closing the body releases its stream; the call's result is Unit.
            closeBody(value)
        }
        fun closeBody(value: ResponseBody) {
            value.close()
        }
    }
}
