/*
 * Payload whose only field is a status fixed to CANCELLED; it takes no arguments.
 */
package com.sky.sps.api.downloads.cancel;

import com.sky.sps.api.downloads.SpsDownloadStatus;

import r5.c_2;

public class SpsCancelDLRequestPayload {

    @c_2("status")
    private final SpsDownloadStatus status = SpsDownloadStatus.CANCELLED;

}
