/*
 * Holds the decoded success response of a transaction-processing call, which carries only the
 * order id.
 */
package app.partner.transactions

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The order id is nullable, so callers must handle a response whose value is null.
 */
@Serializable
@SerialName("com.dortano.backend.products.dto.ProcessTransactionResponseDto")
@Instrumented
public data class ProcessTransactionResult(
    public val orderId: String?
) {

    // Reports the DTO name rather than the class name
    override fun toString(): String =
        "ProcessTransactionResponseDto(orderId=$orderId)"
}
