/*
 * Turns a deeplink string into DeeplinkData by resolving it to a URI, reading its deeplinkData
 * query parameter and decoding that value as JSON. Every outcome comes back as a Result rather
 * than a thrown exception. An unreadable URI or undecodable JSON becomes InvalidUriException, and
 * a missing or blank parameter becomes NoDeeplinkDataException.
 */
package com.dortano.legacy.deeplinks.usecase

import app.navigation5.DeeplinkException
import common.result.Result
import com.dortano.legacy.deeplinks.models.DeeplinkData
import uri.UriResolver
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json

class ParseDeeplinkDataUseCase(
    private val json: Json,
    private val uriParser: UriResolver,
) : GetDeeplinkDataUseCase {

    override fun invoke(params: String): Result<DeeplinkData, DeeplinkException> {
        val uri = uriParser.resolveString(params)

        // The query lookup may throw UnsupportedOperationException, so that case returns early and
        // records no encoded data.
        val encodedData = try {
            uri.getQueryParameter("deeplinkData")
        } catch (e: UnsupportedOperationException) {
            return Result.Failure(
                DeeplinkException.InvalidUriException(
                    params,
                    null,
                    e,
                ),
            )
        }

        // Blank counts as missing, so "?deeplinkData=" gives NoDeeplinkDataException, the same as
        // no parameter at all.
        return if (encodedData.isNullOrBlank()) {
            Result.Failure(
                DeeplinkException.NoDeeplinkDataException(uri),
            )
        } else {
            try {
                Result.Success(json.decodeFromString(DeeplinkData.serializer(), encodedData))
            } catch (e: SerializationException) {
                Result.Failure(
                    DeeplinkException.InvalidUriException(
                        params,
                        encodedData,
                        e,
                    ),
                )
            } catch (e: IllegalArgumentException) {
                // Decoding can also throw IllegalArgumentException when the JSON is not a valid
                // DeeplinkData, and it is reported the same way with the raw value kept.
                Result.Failure(
                    DeeplinkException.InvalidUriException(
                        params,
                        encodedData,
                        e,
                    ),
                )
            }
        }
    }
}
