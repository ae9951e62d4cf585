/*
 * Holds the outcome of a batch update: a list of confirmed transaction strings and a string-keyed
 * map of transactions in error, each with its SpsBatchTransactionError. Both fields are exposed
 * only through getters.
 */
package com.sky.sps.api.downloads.batch;

import java.util.List;
import java.util.Map;

import r5.c_2;

public class SpsBatchUpdateDLResponsePayload {

    @c_2("transactionsConfirmed")
    private List<String> confirmedTransactions;

    @c_2("transactionsInError")
    private Map<String, SpsBatchTransactionError> errorTransactions;

    public List<String> getConfirmedTransactions() {
        return confirmedTransactions;
    }

    public Map<String, SpsBatchTransactionError> getErrorTransactions() {
        return errorTransactions;
    }
}
