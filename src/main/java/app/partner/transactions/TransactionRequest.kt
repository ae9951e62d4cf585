package app.partner.transactions

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Body of the interstitial confirmation call: encodes as {"transaction": {"message": ...}}.
 */
@Serializable
@SerialName("com.dortano.backend.products.dto.TransactionRequest")
data class TransactionRequest(
    val transaction: TransactionMessage,
)

/**
 * The confirmation text sent inside a [TransactionRequest].
 */
@Serializable
@SerialName("com.dortano.backend.products.dto.TransactionMessage")
data class TransactionMessage(
    val message: String,
)
