/*
 * Retrofit declarations for download transactions. initDownload creates a transaction with POST,
 * and later calls address it by transactionId in the path to finalise, cancel or delete it.
 * Finalise and cancel send PUT to the same path with the same updatetransaction media type and
 * differ only in body type. getDownloads lists transactions, batchUpdateDownloads updates several
 * with one PUT on the collection, and getInitDownloadToken fetches a token for one protection
 * type.
 */
package com.sky.sps.network.service;

import com.sky.sps.api.common.payload.SpsBaseProtectionPayload;
import com.sky.sps.api.downloads.SpsDownloadStatus;
import com.sky.sps.api.downloads.batch.SpsBatchUpdateDLRequestPayload;
import com.sky.sps.api.downloads.batch.SpsBatchUpdateDLResponsePayload;
import com.sky.sps.api.downloads.cancel.SpsCancelDLRequestPayload;
import com.sky.sps.api.downloads.cancel.SpsCancelDLResponsePayload;
import com.sky.sps.api.downloads.delete.SpsDeleteDLResponsePayload;
import com.sky.sps.api.downloads.finalise.SpsFinaliseDLRequestPayload;
import com.sky.sps.api.downloads.finalise.SpsFinaliseDLResponsePayload;
import com.sky.sps.api.downloads.get.SpsGetDLResponsePayload;
import com.sky.sps.api.downloads.init.SpsInitDLRequestPayload;
import com.sky.sps.api.downloads.init.SpsInitDLResponsePayload;
import com.sky.sps.api.play.payload.OvpProtectionType;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface DownloadService {

    @Headers({"Content-Type: application/vnd.initiatetransaction.v1+json",
            "accept: application/vnd.initiatetransaction.v1+json"})
    @POST("/download/transactions")
    Call<SpsInitDLResponsePayload> initDownload(@Body SpsInitDLRequestPayload payload);

    @Headers({"Content-Type: application/vnd.updatetransaction.v1+json",
            "accept: application/vnd.updatetransaction.v1+json"})
    @PUT("/download/transactions/{transactionId}")
    Call<SpsFinaliseDLResponsePayload> notifyFinalisedDownload(@Path("transactionId") String transactionId,
                                                              @Body SpsFinaliseDLRequestPayload payload);

    /**
     * DELETE sends no body; the transaction id in the path alone names what is removed.
     */
    @Headers({"Content-Type: application/vnd.deletetransaction.v1+json",
            "accept: application/vnd.deletetransaction.v1+json"})
    @DELETE("/download/transactions/{transactionId}")
    Call<SpsDeleteDLResponsePayload> notifyDeletedDownload(@Path("transactionId") String transactionId);

    /**
     * Same method, path and media type as notifyFinalisedDownload, so only the body content
     * distinguishes a cancel from a finalise on the wire.
     */
    @Headers({"Content-Type: application/vnd.updatetransaction.v1+json",
            "accept: application/vnd.updatetransaction.v1+json"})
    @PUT("/download/transactions/{transactionId}")
    Call<SpsCancelDLResponsePayload> notifyCanceledDownload(@Path("transactionId") String transactionId,
                                                            @Body SpsCancelDLRequestPayload payload);

    /**
     * Both query values may be null and are then omitted from the URL; otherwise the status enum
     * and the day count go into the query as text.
     */
    @Headers({"Content-Type: application/vnd.transactions.v1+json", "accept: application/vnd.transactions.v1+json"})
    @GET("/download/transactions")
    Call<SpsGetDLResponsePayload> getDownloads(@Query("status") SpsDownloadStatus status,
                                               @Query("numberOfDaysSinceModified") Integer numberOfDaysSinceModified);

    @Headers({"Content-Type: application/vnd.updatetransactions.v1+json",
            "accept: application/vnd.updatetransactions.v1+json"})
    @PUT("/download/transactions")
    Call<SpsBatchUpdateDLResponsePayload> batchUpdateDownloads(@Body SpsBatchUpdateDLRequestPayload payload);

    /**
     * The protection type becomes a path segment, so its string form decides the URL; the response
     * reuses the common protection payload type.
     */
    @Headers({"Content-Type: application/vnd.initialisationtoken.v1+json",
            "accept: application/vnd.initialisationtoken.v1+json"})
    @GET("/download/initialisation-token/{protectionType}")
    Call<SpsBaseProtectionPayload> getInitDownloadToken(@Path("protectionType") OvpProtectionType protectionType);
}
