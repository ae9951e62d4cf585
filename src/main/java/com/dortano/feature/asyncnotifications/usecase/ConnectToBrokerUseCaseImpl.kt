/*
 * Connects the MQTT client to a broker with headers built from a JWT and reports the outcome to
 * ConnectionReporter. invoke skips connecting when the repository already reports a connection;
 * otherwise it fetches a token and hands it to connectToBroker, which recurses on failure. Generic
 * failures retry after a delay that grows with the attempt count. An authorization failure
 * triggers a token refresh that does not count as an attempt.
 */
package com.dortano.feature.asyncnotifications.usecase

import appconfig.AppConfig
import auth.JwtToken
import backoff.Backoff
import com.dortano.feature.asyncnotifications.repository.AsyncNotificationsRepository
import com.dortano.feature.jwt.GetJwtTokenUseCase
import com.dortano.feature.jwt.RefreshJwtTokenUseCase
import configuration.ConfigProvider
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import logging.Log
import logging.attributesOf
import mqtt.ConnectionState
import app.report.ErrorReport
import common.result.Result
import app.tracking3.ConnectionReporter
import kotlin.time.DurationUnit
import kotlin.time.toDuration

internal class ConnectToBrokerUseCaseImpl(
    private val repository: AsyncNotificationsRepository,
    private val getJwtTokenUseCase: GetJwtTokenUseCase,
    private val refreshJwtTokenUseCase: RefreshJwtTokenUseCase,
    private val config: ConfigProvider,
    private val brokerConnectionTracker: ConnectionReporter,
    private val jwtToMqttHeadersUseCase: AuthHeadersUseCase,
) : ConnectToBrokerUseCase {
    /**
     * Resolved on first access, which happens only after a failed connect, then reused for this
     * instance.
     */
    private val connectionConfig: AppConfig.AsyncNotifications.BrokerConfig by lazy { config.get().asyncNotifications.brokerConfig }

    override suspend fun invoke(params: ConnectToBrokerUseCase.Params) {
        // Only the current connection state is read; a connected client is reported as a success
        // without fetching a token.
        if (repository.connectionState().first()) {
            Log.debug(tag = "MQTT") { "Trying to connect to broker but client is already connected" }
            brokerConnectionTracker.report(params.trackerData, true)
            return
        }
        // If the flow yields no token, no connect is attempted and a failure is reported instead.
        val jwtToken = getJwtTokenUseCase().firstOrNull()
        if (jwtToken != null) {
            connectToBroker(token = jwtToken, trackerData = params.trackerData)
        } else {
            Log.error(tag = "MQTT") { "Trying to connect to broker but JWT could not be retrieved" }
            brokerConnectionTracker.report(params.trackerData, false, message = "JWT could not be retrieved")
        }
    }

    /**
     * retryAttempts counts only delayed retries and is the count that reports carry. hasFreshJwt
     * marks a token refreshed after an authorization failure, so a second such failure ends the
     * attempt.
     */
    private suspend fun connectToBroker(token: JwtToken, retryAttempts: Int = 0, hasFreshJwt: Boolean = false, trackerData: ConnectionReporter.ConnectionData) {
        // Headers are rebuilt on each call, so a refreshed token takes effect in the recursive
        // attempt.
        val headers = jwtToMqttHeadersUseCase(
            AuthHeadersUseCase.Params(jwtToken = token),
        )
        when (val result = repository.connect(headers = headers)) {
            is Result.Success -> {
                // Reports how many delayed retries were needed, for example 0 when the first
                // connect succeeds.
                brokerConnectionTracker.report(trackerData, true, retryAttempts)
            }

            is Result.Failure -> {
                val error = result.error
                // The cap is checked before the error type, so at the cap even an authorization
                // failure is reported without a refresh. With maxRetries 3, attempts 0 through 3
                // run, which is four counted tries.
                if (retryAttempts >= connectionConfig.maxRetries) {
                    // Only a ConnectionError yields a throwable; for other errors this is null and
                    // the report uses the fixed message.
                    val error = (error as? ConnectionState.ConnectionError)?.throwable
                    Log.error(
                        marker = ErrorReport(ErrorReport.Dependency.MqttDependency)
                            .withAttributes(attributesOf("clientId" to trackerData.clientId)),
                        throwable = error,
                        tag = "MQTT",
                    ) { "Unable to connect to broker after $retryAttempts attempts" }
                    brokerConnectionTracker.report(
                        trackerData,
                        false,
                        retryAttempts,
                        error?.message ?: "Unable to connect to broker after $retryAttempts attempts",
                    )
                    return
                }
                when (error) {
                    is ConnectionState.NotAuthorizedBridge -> {
                        // only attempt authorized try if we haven't just refreshed the token
                        if (hasFreshJwt) {
                            // A refresh already happened for this attempt, so the failure is
                            // logged at info level and reported without retrying.
                            Log.info(
                                marker = ErrorReport(ErrorReport.Dependency.MqttDependency),
                                tag = "MQTT",
                            ) { "Unable to connect to broker after refreshing JWT token" }
                            brokerConnectionTracker.report(
                                trackerData,
                                false,
                                retryAttempts,
                                "Unable to connect to broker after refreshing JWT token",
                            )
                        } else {
                            // The refresh's return value is ignored; success is judged only by
                            // whether a token can be read afterwards.
                            refreshJwtTokenUseCase()
                            val refreshedJwtToken = getJwtTokenUseCase().firstOrNull()
                            // If no token is available after the refresh, the attempt is reported
                            // as failed.
                            if (refreshedJwtToken != null) {
                                // Passes the same retryAttempts, so the refresh uses none of the
                                // counted retries.
                                connectToBroker(
                                    token = refreshedJwtToken,
                                    retryAttempts = retryAttempts,
                                    hasFreshJwt = true,
                                    trackerData = trackerData,
                                )
                            } else {
                                brokerConnectionTracker.report(
                                    trackerData,
                                    false,
                                    retryAttempts,
                                    "JWT could not be retrieved",
                                )
                            }
                        }
                    }

                    else -> {
                        // incrementally sleep after failures before trying to reconnect
                        val processingTime = connectionConfig.retryDelaySeconds * (retryAttempts + 1)

                        // Waits retryDelaySeconds times the next attempt number, converted to
                        // milliseconds and passed through Backoff.delayMillis. With
                        // retryDelaySeconds 2, attempt 0 gives an input of 2000 ms and attempt 2
                        // gives 6000 ms.
                        delay(Backoff.delayMillis(processingTime.toDuration(DurationUnit.SECONDS).inWholeMilliseconds))
                        // Omitting hasFreshJwt resets it to false, so an authorization failure at
                        // the higher count may refresh once more.
                        connectToBroker(
                            token = token,
                            retryAttempts = retryAttempts + 1,
                            trackerData = trackerData,
                        )
                    }
                }
            }
        }
    }
}
