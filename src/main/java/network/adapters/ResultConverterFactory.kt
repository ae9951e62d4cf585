package network.adapters

import app.apiresult.Result
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * Reads the body of a call declared to return `Result<T, E>`: the next converter that handles T
 * (for JSON, the app's kotlinx-serialization converter) reads it, and the value is wrapped in
 * [Result.Success]. A body that reads as null is handed on as null, which ResultCallAdapterFactory
 * turns into Unit or a failure.
 */
object ResultConverterFactory : Converter.Factory() {

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit,
    ): Converter<ResponseBody, *>? {
        if (getRawType(type) != Result::class.java || type !is ParameterizedType) return null
        val successType = getParameterUpperBound(0, type)
        val delegate = retrofit.nextResponseBodyConverter<Any?>(this, successType, annotations)
        return Converter<ResponseBody, Result<Any, Nothing>?> { body ->
            delegate.convert(body)?.let { value -> Result.Success(value, emptyMap()) }
        }
    }
}
