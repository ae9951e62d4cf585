/*
 * Pairs one transaction id with the SpsBatchUpdateStatus to report for it; a list of these forms
 * the batch-update request payload.
 */
package com.sky.sps.api.downloads.batch;

import com.sky.sps.client.SpsBatchUpdateStatus;

import r5.c_2;

public class SpsDLBatchItemStatus {

    @c_2("id")
    private String id;

    @c_2("status")
    private SpsBatchUpdateStatus status;

    public SpsDLBatchItemStatus(String id, SpsBatchUpdateStatus status) {
        this.id = id;
        this.status = status;
    }
}
