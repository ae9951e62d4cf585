/*
 * Wires the recovery-code check through AuthRepositoryModule and the Retrofit from NetworkModule.
 * It runs against an HttpServer on the loopback address that records each request path and answers
 * 400 with no body. The test submits one recovery code, checks the path that was hit, and checks
 * that the failure has no error code and wraps the service error for status 400. The scope and the
 * server are shut down in finally, so a failed assertion leaves no thread running.
 */
package com.dortano.feature.auth.repository

import app.auth.errors.ServiceErrorException
import auth.model.AuthStep
import auth.model.RecoveryCodeForm
import auth.signin.FlexCredentials
import auth.verify.ContentAvailability
import com.sun.net.httpserver.HttpServer
import common.result.Result
import appconfig.AppConfig
import configs.Configs
import java.net.InetAddress
import java.net.InetSocketAddress
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.Json
import network.NetworkModule
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.mobilenativefoundation.store.store5.Fetcher
import org.mobilenativefoundation.store.store5.StoreBuilder
import org.robolectric.RobolectricTestRunner

/**
 * The recovery-code check as AuthRepositoryModule wires it (the repository over its store over the
 * reset-password API, through the app's Retrofit set-up), against a server on this machine.
 */
@RunWith(RobolectricTestRunner::class)
class AuthenticationRepositoryImplTest {

    @Test
    fun aRejectedRecoveryCodeBecomesTheFormErrorWrappingTheServiceError() {
        val paths = mutableListOf<String>()
        // Port 0 lets the system pick a free port, and the second 0 asks for the default backlog.
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/") { exchange ->
            paths += exchange.requestURI.path
            // A length of -1 sends the status with no response body.
            exchange.sendResponseHeaders(400, -1)
            exchange.close()
        }
        server.start()
        // With a SupervisorJob, a failing child does not cancel the others. Dispatchers.IO runs
        // the store work off the test thread.
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        try {
            // The base URL is taken from the address and port the server actually bound.
            val here = HttpUrl.Builder().scheme("http").host(server.address.address.hostAddress).port(server.address.port).build()
            // Only the base URL of the app's Retrofit set-up is replaced, so the real converters
            // and call handling are used.
            val retrofit = NetworkModule.createRetrofit(OkHttpClient(), emptySet(), emptySet(), Json)
                .newBuilder().baseUrl(here).build()
            // These configs throw on any read, so a config lookup during the check would fail this
            // test.
            val api = AuthRepositoryModule.provideResetPasswordRepository(object : Configs {
                override fun get(): AppConfig = throw UnsupportedOperationException()
            }, retrofit)
            val repository = AuthRepositoryModule.provideAuthRepository(
                AuthRepositoryModule.provideForgotPasswordFormStore(scope, api),
                AuthRepositoryModule.provideSubmitForgotPasswordFormStore(scope, api),
                AuthRepositoryModule.provideSubmitRecoveryCodeFormStore(scope, api),
                AuthRepositoryModule.provideGetUpdatePasswordFormDataStore(scope, api),
                AuthRepositoryModule.provideSubmitUpdatePasswordDataStore(scope, api),
                // The sign-up and device sign-out stores are not used by the recovery-code check.
                StoreBuilder.from(Fetcher.of<FlexCredentials, AuthStep> { throw UnsupportedOperationException() }).build(),
                StoreBuilder.from(Fetcher.of<String, Unit> { throw UnsupportedOperationException() }).build(),
            )

            val result = runBlocking {
                // The 20 s timeout bounds the wait on the server and the store.
                withTimeout(20_000) { repository.submitRecoveryCode(RecoveryCodeForm("token-1", "123456", "device-1")) }
            }

            // Exactly one request was made, to the recovery-code verification path.
            assertEquals(listOf("/authResetPasswordVerifyRecoveryCode"), paths)
            val error = (result as Result.Failure).error
            // An HTTP failure carries no recovery-code error code; the form gets the service error, wrapped.
            assertNull(error.errorCode)
            val wrapped = error.exception as ContentAvailability.WrappedException
            // Compared by message, since the wrapped cause and ServiceErrorException(400) are
            // different instances.
            assertEquals(ServiceErrorException(400).message, wrapped.cause?.message)
        } finally {
            scope.cancel()
            // Stops at once, without waiting for open exchanges to finish.
            server.stop(0)
        }
    }
}
