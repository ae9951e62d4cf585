/*
 * Payload whose only field is a status fixed to FINALISED, the same for every instance.
 */
package com.sky.sps.api.downloads.finalise;

import com.sky.sps.api.downloads.SpsDownloadStatus;

import r5.c_2;

public class SpsFinaliseDLRequestPayload {

    @c_2("status")
    private final SpsDownloadStatus status = SpsDownloadStatus.FINALISED;

}
