/*
 * Pairs a request with its response as one call, and serves as a coroutine scope that runs in the
 * response's coroutine context. Both properties are lateinit with protected setters. They must be
 * assigned before coroutineContext or toString is read, or Kotlin throws
 * UninitializedPropertyAccessException.
 */
package net.garrobex

import attributes.AttributeKey
import client.UrlScoped
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import response.HttpResponse

open class HttpClientCall internal constructor() : CoroutineScope {

    override val coroutineContext: CoroutineContext
        get() = response.coroutineContext

    lateinit var request: UrlScoped
        protected set

    lateinit var response: HttpResponse
        protected set

    // Updated through receivedFieldUpdater, which looks the field up by name
    @Volatile
    private var received: Int = 0

    /**
     * Renders as HttpClientCall[url, status], so it also needs both properties set.
     */
    override fun toString(): String = "HttpClientCall[" + request.url + ", " + response.status + ']'

    companion object {
        private val CustomResponse = AttributeKey<Any?>("CustomResponse")
        /**
         * newUpdater requires the named field to be a volatile Int in this class, and it throws
         * when the companion is initialized if that does not hold.
         */
        private val receivedFieldUpdater = AtomicIntegerFieldUpdater.newUpdater(HttpClientCall::class.java, "received")
    }
}
