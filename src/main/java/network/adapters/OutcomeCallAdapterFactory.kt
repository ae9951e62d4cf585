package network.adapters

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import okhttp3.Request
import okio.Timeout
import outcome.Outcome
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.Retrofit

/**
 * Lets a Retrofit service method return [Outcome] (a `suspend fun` declared to return
 * `Outcome<T, Throwable>`, as GraphqlApi and LordaRoCollectorApi do): the call never throws; a 2xx
 * answer becomes [Outcome.Success] with its body read as T by the next converter, any other HTTP
 * answer [Outcome.Failure] holding an [HttpException], and an I/O or other error its Throwable.
 */
object OutcomeCallAdapterFactory : CallAdapter.Factory() {

    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // A suspend method reaches the factory as Call<Outcome<T, E>>.
        if (getRawType(returnType) != Call::class.java || returnType !is ParameterizedType) return null
        val outcomeType = getParameterUpperBound(0, returnType)
        if (getRawType(outcomeType) != Outcome::class.java || outcomeType !is ParameterizedType) return null
        return OutcomeCallAdapter(getParameterUpperBound(0, outcomeType))
    }
}

private class OutcomeCallAdapter(
    private val successType: Type,
) : CallAdapter<Any, Call<Outcome<Any, Throwable>>> {

    override fun responseType(): Type = successType

    override fun adapt(call: Call<Any>): Call<Outcome<Any, Throwable>> = OutcomeCall(call, successType)
}

private class OutcomeCall(
    private val delegate: Call<Any>,
    private val successType: Type,
) : Call<Outcome<Any, Throwable>> {

    override fun enqueue(callback: Callback<Outcome<Any, Throwable>>) {
        delegate.enqueue(object : Callback<Any> {
            override fun onResponse(call: Call<Any>, response: Response<Any>) {
                callback.onResponse(this@OutcomeCall, Response.success(toOutcome(response)))
            }

            override fun onFailure(call: Call<Any>, t: Throwable) {
                callback.onResponse(this@OutcomeCall, Response.success(Outcome.Failure(t)))
            }
        })
    }

    private fun toOutcome(response: Response<Any>): Outcome<Any, Throwable> {
        if (!response.isSuccessful) return Outcome.Failure(HttpException(response))
        // No content (204/205): only a Unit outcome is complete without a body.
        val body = response.body() ?: return if (successType == Unit::class.java) {
            Outcome.Success(Unit)
        } else {
            Outcome.Failure(NullPointerException("Response body was null"))
        }
        return Outcome.Success(body)
    }

    override fun execute(): Response<Outcome<Any, Throwable>> = throw UnsupportedOperationException(
        "Outcome calls are asynchronous; call the suspend method instead",
    )

    override fun clone(): Call<Outcome<Any, Throwable>> = OutcomeCall(delegate.clone(), successType)

    override fun isExecuted(): Boolean = delegate.isExecuted

    override fun cancel() = delegate.cancel()

    override fun isCanceled(): Boolean = delegate.isCanceled

    override fun request(): Request = delegate.request()

    override fun timeout(): Timeout = delegate.timeout()
}
