package network.adapters

import app.apiresult.Result
import java.io.IOException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import kotlin.reflect.KClass
import okhttp3.Request
import okhttp3.ResponseBody
import okio.Timeout
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Converter
import retrofit2.Response
import retrofit2.Retrofit

/**
 * Lets a Retrofit service method return [Result] (a `suspend fun` declared to return
 * `Result<T, E>`): the call never throws; a 2xx answer becomes [Result.Success] (its body read
 * through [ResultConverterFactory]), any other HTTP answer [Result.Failure.HttpFailure] (its error body
 * read as the result's error type E where a converter reads E, a DTO the API declares), an I/O error
 * [Result.Failure.NetworkFailure] and anything else [Result.Failure.UnknownFailure]. Every result
 * carries the raw OkHttp response (when there is one) as a tag, which ResultMapper reads headers from.
 */
object ResultCallAdapterFactory : CallAdapter.Factory() {

    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // A suspend method reaches the factory as Call<Result<T, E>>.
        if (getRawType(returnType) != Call::class.java || returnType !is ParameterizedType) return null
        val resultType = getParameterUpperBound(0, returnType)
        if (getRawType(resultType) != Result::class.java || resultType !is ParameterizedType) return null
        val successType = getParameterUpperBound(0, resultType)
        val errorType = getParameterUpperBound(1, resultType)
        return ResultCallAdapter(resultType, successType, errorBodyConverter(errorType, annotations, retrofit))
    }

    // A plain Throwable error type has no body to read; for any other, the converter that reads it.
    private fun errorBodyConverter(errorType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): Converter<ResponseBody, Any?>? =
        if (getRawType(errorType) == Throwable::class.java) {
            null
        } else {
            try {
                retrofit.responseBodyConverter<Any?>(errorType, annotations)
            } catch (e: IllegalArgumentException) {
                null
            }
        }
}

private class ResultCallAdapter(
    private val resultType: Type,
    private val successType: Type,
    private val errorConverter: Converter<ResponseBody, Any?>?,
) : CallAdapter<Result<Any, Any?>, Call<Result<Any, Any?>>> {

    // The body is read as the Result type itself, which ResultConverterFactory unwraps to T.
    override fun responseType(): Type = resultType

    override fun adapt(call: Call<Result<Any, Any?>>): Call<Result<Any, Any?>> = ResultCall(call, successType, errorConverter)
}

private class ResultCall(
    private val delegate: Call<Result<Any, Any?>>,
    private val successType: Type,
    private val errorConverter: Converter<ResponseBody, Any?>?,
) : Call<Result<Any, Any?>> {

    override fun enqueue(callback: Callback<Result<Any, Any?>>) {
        delegate.enqueue(object : Callback<Result<Any, Any?>> {
            override fun onResponse(call: Call<Result<Any, Any?>>, response: Response<Result<Any, Any?>>) {
                callback.onResponse(this@ResultCall, Response.success(toResult(response)))
            }

            override fun onFailure(call: Call<Result<Any, Any?>>, t: Throwable) {
                val failure: Result<Any, Any?> = when (t) {
                    is IOException -> Result.Failure.NetworkFailure(t, emptyMap())
                    else -> Result.Failure.UnknownFailure(t, emptyMap())
                }
                callback.onResponse(this@ResultCall, Response.success(failure))
            }
        })
    }

    private fun toResult(response: Response<Result<Any, Any?>>): Result<Any, Any?> {
        val tags: Map<KClass<*>, Any> = mapOf(okhttp3.Response::class to response.raw())
        if (!response.isSuccessful) {
            // An error body that does not read as the error type leaves the failure without one.
            val error = errorConverter?.let { converter ->
                response.errorBody()?.let { body -> runCatching { converter.convert(body) }.getOrNull() }
            }
            return Result.Failure.HttpFailure<Any?>(response.code(), error, tags)
        }
        return when (val body = response.body()) {
            is Result.Success -> body.withTags(tags)
            is Result.Failure.ApiFailure -> body.withTags(tags)
            is Result.Failure.HttpFailure -> body.withTags(tags)
            is Result.Failure.NetworkFailure -> body.withTags(tags)
            is Result.Failure.UnknownFailure -> body.withTags(tags)
            // No content (204/205, or a body that reads as null): only a Unit result is complete.
            null -> if (successType == Unit::class.java) {
                Result.Success(Unit, tags)
            } else {
                Result.Failure.UnknownFailure(NullPointerException("Response body was null"), tags)
            }
        }
    }

    override fun execute(): Response<Result<Any, Any?>> = throw UnsupportedOperationException(
        "Result calls are asynchronous; call the suspend method instead",
    )

    override fun clone(): Call<Result<Any, Any?>> = ResultCall(delegate.clone(), successType, errorConverter)

    override fun isExecuted(): Boolean = delegate.isExecuted

    override fun cancel() = delegate.cancel()

    override fun isCanceled(): Boolean = delegate.isCanceled

    override fun request(): Request = delegate.request()

    override fun timeout(): Timeout = delegate.timeout()
}
