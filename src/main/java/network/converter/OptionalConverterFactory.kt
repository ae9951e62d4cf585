/*
 * Retrofit converter factory for Optional<T> return types on cache-annotated methods. It wraps
 * whatever converter Retrofit finds for T and declines every other type, leaving those to later
 * factories.
 */
package network.converter

import com.newrelic.agent.android.instrumentation.Instrumented
import network.annotation.CacheAnnotation
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.Optional

@Instrumented
object OptionalConverterFactory : Converter.Factory() {

    override fun responseBodyConverter(
            type: Type,
            annotations: Array<out Annotation>,
            retrofit: Retrofit
    ): Converter<ResponseBody, *>? {
        // Returning null tells Retrofit to try the next factory, so only an Optional raw type
        // together with the cache annotation is handled here.
        if (getRawType(type) != Optional::class.java || annotations.none { it is CacheAnnotation }) return null

        // Looks up the converter for the type argument and keeps the same annotations, so
        // Optional<User> delegates to the User converter. A null from the delegate becomes an
        // empty Optional through ofNullable.
        return OptionalBodyConverter(retrofit.responseBodyConverter<Any>(getParameterUpperBound(0, type as ParameterizedType), annotations))
    }

    @Instrumented
    private class OptionalBodyConverter<T : Any>(
        private val delegate: Converter<ResponseBody, T?>?
    ) : Converter<ResponseBody, Optional<T>> {

        // An empty body maps to an empty Optional instead of reaching the delegate
        override fun convert(value: ResponseBody): Optional<T> =
            if (value.contentLength() == 0L) Optional.empty() else Optional.ofNullable(delegate?.convert(value))
    }
}
