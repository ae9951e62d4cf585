/*
 * Exposes, through a single getter, the list of elements annotated with the name DELETED.
 */
package com.sky.sps.api.downloads.get;

import java.util.List;

import r5.c_2;

public class SpsGetDLResponsePayload {

    @c_2("DELETED")
    private List<SpsGetDLResponsePayloadElement> deletedTransactions;

    public List<SpsGetDLResponsePayloadElement> getDeletedtransactionList() {
        return deletedTransactions;
    }
}
