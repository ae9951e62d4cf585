/*
 * Models a transaction-processing error as both a serializable payload and a Throwable, so a
 * decoded failure body can be thrown directly.
 */
package app.partner.transactions

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Throwable's own message and cause stay unset, so the details live only in errorCode and
 * description.
 */
@Serializable
@SerialName("com.dortano.backend.products.dto.ProcessTransactionErrorDto")
@Instrumented
public data class ProcessTransactionException(
    public val errorCode: String?,
    public val description: String?
) : Throwable() {

    // Reports the DTO name rather than the class name
    override fun toString(): String =
        "ProcessTransactionErrorDto(errorCode=$errorCode, description=$description)"
}
