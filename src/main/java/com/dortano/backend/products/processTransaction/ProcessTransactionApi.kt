/*
 * Declares the Retrofit endpoint that posts a batch of transactions to
 * productsProcessTransactions. On success it gives an Optional result, which may be empty. On
 * failure it gives a ProcessTransactionException.
 */
package com.dortano.backend.products.processTransaction

import annotations.Authenticated
import annotations.BootstrapTrace
import annotations.CacheAnnotation
import annotations.ResponseAnnotation
import network.annotation.RequestMarker as RequestAnnotation
import app.apiresult.Result
import com.newrelic.agent.android.instrumentation.Instrumented
import retrofit2.http.Body
import retrofit2.http.POST
import app.partner.transactions.ProcessTransactionException
import app.partner.transactions.ProcessTransactionBody as ProcessTransactionRequest
import app.partner.transactions.ProcessTransactionResult
import java.util.Optional

@Instrumented
internal interface ProcessTransactionApi {

    /**
     * Retrofit itself acts only on POST and Body here. The other annotations have an effect only
     * through code that inspects this method.
     */
    @RequestAnnotation
    @POST("productsProcessTransactions")
    @CacheAnnotation
    @Authenticated
    @BootstrapTrace
    @ResponseAnnotation
    suspend fun processTransaction(
        @Body body: ProcessTransactionRequest
    ): Result<Optional<ProcessTransactionResult>, ProcessTransactionException>
}
