/*
 * Holds the current user id and the received receipts, and filters out any receipt whose id was
 * recorded within the last five minutes. recordReceipt stamps an id with the clock time.
 * addReceipts prunes stale stamps and drops incoming receipts that match a recent stamp, and
 * clearReceipts empties both collections. The three public mutators are synchronized on the
 * instance.
 */
package com.dortano.store.amazon.billing

import java.time.Clock

public class AmazonBillingStore(
    private val clock: Clock,
) {

    public var userId: String? = null

    private val mutableReceipts = mutableListOf<GstAmazonReceipt>()
    /**
     * Read-only view of the same list, so callers see later additions and clears.
     */
    public val receipts: List<GstAmazonReceipt> = mutableReceipts

    private val timestamps = mutableMapOf<String, Long>()

    @Synchronized
    public fun clearReceipts() {
        mutableReceipts.clear()
        timestamps.clear()
    }

    @Synchronized
    public fun addReceipts(receipts: List<GstAmazonReceipt>) {
        removeExpired()
        // Receipts with a null receiptId are always kept, and only ids with an unexpired timestamp
        // are dropped. Duplicates already in the list are not checked.
        mutableReceipts.addAll(
            receipts.filter { receipt ->
                !(receipt.receiptId?.let { hasRecentReceipt(it) } ?: false)
            },
        )
    }

    @Synchronized
    public fun recordReceipt(receiptId: String): Unit =
        timestamps.set(receiptId, clock.millis()) ?: Unit

    private fun removeExpired() {
        val now = clock.millis()
        timestamps.entries.removeIf { (_, timestamp) -> isExpired(now, timestamp) }
    }

    private fun hasRecentReceipt(receiptId: String): Boolean {
        val now = clock.millis()
        // computeIfPresent returns null both when the id is absent and when the lambda returns
        // null. Returning null also removes the expired entry.
        return timestamps.computeIfPresent(receiptId) { _, timestamp ->
            if (isExpired(now, timestamp)) null else timestamp
        } != null
    }

    /**
     * A stamp expires only when strictly older than EXPIRE_MS. Stamped at 1,000 ms, it is still
     * recent at 301,000 and expired at 301,001.
     */
    private fun isExpired(timeMs: Long, timestamp: Long) =
        timeMs - timestamp > EXPIRE_MS

    private companion object {
        // 5 minutes
        const val EXPIRE_MS = 300_000L
    }
}
