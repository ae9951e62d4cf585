package com.fenrario.dortano.web.iap

/**
 * Holds response fields; reading a lateinit field before assignment throws.
 */
class IapPurchasePayload<T> {
   lateinit var error: String
   lateinit var transactions: List<T>
   lateinit var requestId: String
   var HAS_MORE: Boolean? = null
}
