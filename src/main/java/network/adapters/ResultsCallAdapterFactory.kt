package network.adapters

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import okhttp3.Request
import okio.Timeout
import result.Result
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.Retrofit

/**
 * Lets a Retrofit service method return [result.Result] (a `suspend fun` declared to return
 * `Result<T, Throwable>`, as SectionsApi, PaywallApi, BingeApi and SamApi do), as
 * [OutcomeCallAdapterFactory] does for Outcome: the call never throws; a 2xx answer becomes
 * [Result.Success] with its body read as T by the next converter, any other HTTP answer
 * [Result.Failure] holding an [HttpException], and an I/O or other error its Throwable.
 */
object ResultsCallAdapterFactory : CallAdapter.Factory() {

    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // A suspend method reaches the factory as Call<Result<T, E>>.
        if (getRawType(returnType) != Call::class.java || returnType !is ParameterizedType) return null
        val resultType = getParameterUpperBound(0, returnType)
        if (getRawType(resultType) != Result::class.java || resultType !is ParameterizedType) return null
        return ResultsCallAdapter(getParameterUpperBound(0, resultType))
    }
}

private class ResultsCallAdapter(
    private val successType: Type,
) : CallAdapter<Any, Call<Result<Any, Throwable>>> {

    override fun responseType(): Type = successType

    override fun adapt(call: Call<Any>): Call<Result<Any, Throwable>> = ResultsCall(call, successType)
}

private class ResultsCall(
    private val delegate: Call<Any>,
    private val successType: Type,
) : Call<Result<Any, Throwable>> {

    override fun enqueue(callback: Callback<Result<Any, Throwable>>) {
        delegate.enqueue(object : Callback<Any> {
            override fun onResponse(call: Call<Any>, response: Response<Any>) {
                callback.onResponse(this@ResultsCall, Response.success(toResult(response)))
            }

            override fun onFailure(call: Call<Any>, t: Throwable) {
                callback.onResponse(this@ResultsCall, Response.success(Result.Failure(t)))
            }
        })
    }

    private fun toResult(response: Response<Any>): Result<Any, Throwable> {
        if (!response.isSuccessful) return Result.Failure(HttpException(response))
        // No content (204/205): only a Unit result is complete without a body.
        val body = response.body() ?: return if (successType == Unit::class.java) {
            Result.Success(Unit)
        } else {
            Result.Failure(NullPointerException("Response body was null"))
        }
        return Result.Success(body)
    }

    override fun execute(): Response<Result<Any, Throwable>> = throw UnsupportedOperationException(
        "Result calls are asynchronous; call the suspend method instead",
    )

    override fun clone(): Call<Result<Any, Throwable>> = ResultsCall(delegate.clone(), successType)

    override fun isExecuted(): Boolean = delegate.isExecuted

    override fun cancel() = delegate.cancel()

    override fun isCanceled(): Boolean = delegate.isCanceled

    override fun request(): Request = delegate.request()

    override fun timeout(): Timeout = delegate.timeout()
}
