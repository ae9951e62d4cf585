/*
 * Models partner store transactions as a sealed hierarchy that kotlinx.serialization encodes
 * polymorphically, writing each subclass's serial name under a "name" key beside its fields.
 */
package app.partner.transactions

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

/**
 * Decoding reads "name" to choose the subclass, so
 * {"name":"Dummy","dummyTransactionId":"a","partnerProductId":"b"} yields Dummy.
 */
@JsonClassDiscriminator("name")
@Serializable
@SerialName("com.dortano.backend.products.dto.PartnerTransactionDto")
sealed class PartnerTransaction {

    /**
     * Amazon, Huawei, Meta and Samsung share the userId and receiptIds shape, so only the
     * discriminator tells them apart.
     */
    @Serializable
    @SerialName("Amazon")
    data class Amazon(
        val userId: String,
        val receiptIds: List<String>,
    ) : PartnerTransaction()

    @Serializable
    @SerialName("Dummy")
    data class Dummy(
        val dummyTransactionId: String,
        val partnerProductId: String,
    ) : PartnerTransaction()

    /**
     * Google alone carries a subscription ID, package name and purchase token.
     */
    @Serializable
    @SerialName("Google")
    data class Google(
        val subscriptionId: String,
        val packageName: String,
        val purchaseToken: String,
    ) : PartnerTransaction()

    @Serializable
    @SerialName("Huawei")
    data class Huawei(
        val userId: String,
        val receiptIds: List<String>,
    ) : PartnerTransaction()

    @Serializable
    @SerialName("Meta")
    data class Meta(
        val userId: String,
        val receiptIds: List<String>,
    ) : PartnerTransaction()

    @Serializable
    @SerialName("Samsung")
    data class Samsung(
        val userId: String,
        val receiptIds: List<String>,
    ) : PartnerTransaction()

}
