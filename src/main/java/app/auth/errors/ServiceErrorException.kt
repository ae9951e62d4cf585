/*
 * Its message embeds the status code, so a code of 503 reads "Service error. Status code: 503".
 */
package app.auth.errors

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class ServiceErrorException(private val statusCode: Int) : Exception("Service error. Status code: $statusCode")
