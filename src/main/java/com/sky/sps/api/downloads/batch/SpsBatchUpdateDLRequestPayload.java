/*
 * Wraps a list of per-transaction status items into one batch-update request; the list is stored
 * as given, including null.
 */
package com.sky.sps.api.downloads.batch;

import java.util.List;

import r5.c_2;

public class SpsBatchUpdateDLRequestPayload {

    @c_2("transactions")
    private List<SpsDLBatchItemStatus> transactions;

    public SpsBatchUpdateDLRequestPayload(List<SpsDLBatchItemStatus> transactions) {
        this.transactions = transactions;
    }
}
