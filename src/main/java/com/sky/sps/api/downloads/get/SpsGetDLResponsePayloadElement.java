/*
 * Describes one listed transaction by its id, content id and last-updated date; all three stay
 * plain strings, with no date parsing.
 */
package com.sky.sps.api.downloads.get;

import r5.c_2;

public class SpsGetDLResponsePayloadElement {

    /**
     * Annotated with the name id, but read through getTransactionId.
     */
    @c_2("id")
    private String transactionId;

    @c_2("contentId")
    private String contentId;

    @c_2("lastUpdatedDate")
    private String lastUpdatedDate;

    public String getContentId() {
        return contentId;
    }

    public String getLastUpdatedDate() {
        return lastUpdatedDate;
    }

    public String getTransactionId() {
        return transactionId;
    }
}
