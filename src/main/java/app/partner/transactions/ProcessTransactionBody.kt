/*
 * Serializable request body that wraps each PartnerTransaction in its own TransactionDto and sends
 * them together as one list.
 */
package app.partner.transactions

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.backend.products.dto.ProcessTransactionBody")
data class ProcessTransactionBody(
    val transactions: List<TransactionDto>,
) {
    /**
     * Nesting the transaction here makes each list element an object with a "transaction" key
     * rather than the bare transaction.
     */
    @Serializable
    @SerialName("com.dortano.backend.products.dto.ProcessTransactionBody.TransactionDto")
    data class TransactionDto(
        val transaction: PartnerTransaction,
    )
}
