/*
 * Builds the TV input's channel rows from a remote linear channel list and replaces the channel
 * rows in the TvContract provider with them. insertChannel is the entry point: it sets packageName
 * and inputId, checks the two login flags, and then calls getLinearChannelData. That method first
 * settles the language and territory headers. It takes them from the localisation entry in Prefs,
 * or else asks the localisation service and saves the answer there. It then uses them in the
 * channel request. Each channel that has a gracenoteId and a deeplinkUrl becomes a ContentValues
 * row whose provider data holds an intent URI for AmazonMainActivity.
 */
package com.fenrario.dortano.tvinput

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.tvprovider.media.tv.TvContractCompat
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.newrelic.agent.android.instrumentation.Instrumented
import com.fenrario.peacockfiretv.R
import com.fenrario.dortano.AmazonMainActivity
import com.fenrario.dortano.recs.HeadersHelper
import com.fenrario.dortano.recs.LocalisationAvailability
import com.fenrario.dortano.recs.LocalisationData
import com.fenrario.dortano.recs.LocalisationHeaders
import com.fenrario.dortano.signin.AmazonSignInInterface
import com.fenrario.dortano.util.Logger
import com.fenrario.dortano.util.PrefsKeys
import com.fenrario.dortano.util.Prefs
import com.fenrario.dortano.util.getOkHttpClient
import com.fenrario.dortano.util.getTlsClient
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

@Instrumented
class ChannelData {
	/**
	 * Set at the start of insertChannel's main path; as a lateinit, reading it before then throws
	 * UninitializedPropertyAccessException.
	 */
	lateinit var packageName: String
	/**
	 * Package name plus the service class path, e.g. package "a.b" gives
	 * "a.b/com.fenrario.dortano.tvinput.RichTvInputService"; written as the input id of every row.
	 */
	lateinit var inputId: String

	/**
	 * Runs on the IO dispatcher and awaits a single async block, so the blocking localisation call
	 * and the callback-based channel call both finish before it returns. Any exception thrown or
	 * resumed inside reaches the caller through await().
	 */
	suspend fun getLinearChannelData(context: Context) = withContext(Dispatchers.IO) {
		async {
			val url = context.getString(R.string.linear_channels_url)
			// The non-null assertion throws if the linear_channels_url resource does not parse as
			// an HTTP URL.
			val url2 = url.toHttpUrlOrNull()!!.newBuilder()
			var headers: LocalisationHeaders
			var language = Prefs.getStringFromJsonPref(PrefsKeys.LOCALISATION.key, "language")
			var territory = Prefs.getStringFromJsonPref(PrefsKeys.LOCALISATION.key, "territory")
			// Both cached values must be non-empty to skip the network; if either is empty, both
			// are fetched again.
			if (language.isNotEmpty() && territory.isNotEmpty()) {
				Log.i("HeadersHelper", "Using locally cached header values")
				headers = LocalisationHeaders(language = language, territory = territory)
			} else { // if there are no cached header values, get them from the localisation service
				Log.i(
					"HeadersHelper",
					"Header values not found, attempting to get from localisation service"
				)
				headers = context.getString(R.string.main_endpoint).run {
					val origin = this
					val urlProp = context.getString(R.string.url_proposition)
					val localPath = context.getString(R.string.localisation_path)
					val localPathUrl = "https://$origin.$urlProp.com/$localPath"
					val proposition = context.getString(R.string.proposition)
					val provider = context.getString(R.string.provider)
					val device = context.getString(R.string.device)
					val platform = context.getString(R.string.platform)
					val accept = context.getString(R.string.localisation_content_type)
					val appNS = context.getString(R.string.app_namespace)
					val requestBuilder = Request.Builder()
						.url(localPathUrl)
						.header("x-skyott-proposition", proposition)
						.header("x-skyott-provider", provider)
						.header("x-skyott-device", device)
						.header("x-skyott-platform", platform)
						.header("accept", accept)
						.header("content-md5", "d41d8cd98f00b204e9800998ecf8427e")

					// The namespace header is sent only when the resource is non-empty.
					if (appNS.isNotEmpty())
						requestBuilder.header("x-skyott-appNamespace", appNS)

					val request = requestBuilder.build()
					Log.i(
						"HeadersHelper",
						"Created a request to ${request.url}, attempting to call now"
					)

					// execute() blocks this IO thread, and use closes the response. A non-success
					// status or a null body throws, which ends the whole fetch.
					getTlsClient().newCall(request).execute().use {
						Log.i("HeadersHelper", "Received a response from localisation service")

						val responseBody = it.body?.string()
						if (!it.isSuccessful || responseBody == null)
							throw IllegalStateException("Error from localisation service $it - $responseBody")

						// if the response is successful, deserialise the result using gson
						val dt = HeadersHelper.gson.fromJson(
							responseBody,
							LocalisationData::class.java
						)

						// Only an AVAILABLE result is saved and used; any other availability
						// throws.
						if (dt.availability == LocalisationAvailability.AVAILABLE) {
							Log.i(
								"HeadersHelper",
								"Got new header values from service, saving to prefs"
							)
							// Stores "language" and "territory" under the same pref key that the
							// cache check reads, so later calls can skip the service.
							val asJsonObject = JsonObject().apply {
								addProperty("activeTerritory", dt.headers.activeTerritory)
								addProperty("territory", dt.headers.territory)
								addProperty("language", dt.headers.language)
								addProperty("availability", dt.availability.rawValue)
							}
							Prefs.set(
								PrefsKeys.LOCALISATION.key,
								HeadersHelper.gson.fromJson(asJsonObject, Any::class.java)
							)

							language = dt.headers.language
							territory = dt.headers.territory
							// Prefs are written before this check, so empty values are still
							// saved; the next call will not accept them and will query the service
							// again.
							if (language.isEmpty() || territory.isEmpty())
								throw Exception("Unable to get trailer URL from OVP due to missing headers ${dt.headers}")
							dt.headers
						} else
							throw IllegalStateException("Unable to get header values from localisation service $it - $responseBody")
					}
				}
			}

			val proposition = context.getString(R.string.proposition)
			val device = context.getString(R.string.device)
			// This request takes url_platform, while the localisation request used the platform
			// resource.
			val platform = context.getString(R.string.url_platform)
			val localRequestBuilder = Request.Builder()
				.header("x-skyott-proposition", proposition)
				.header("x-skyott-device", device)
				.header("x-skyott-language", headers.language)
				.header("x-skyott-territory", headers.territory)
				.header("x-skyott-platform", platform)
				.url(url2.build().toString())
			val request: Request = localRequestBuilder.build()
			val client = getOkHttpClient()
			// Turns OkHttp's asynchronous callback into a suspension; each path through the
			// callback resumes the continuation exactly once.
			suspendCoroutine<JsonArray> { continuation ->
				client.newCall(request).enqueue(object : Callback {
					override fun onFailure(call: Call, e: IOException) {
						Logger.error("ChannelData", "Error getting channel data from ATOM: $e")
						e.printStackTrace()
						continuation.resumeWithException(e)
					}

					override fun onResponse(call: Call, response: Response) {
						response.use {
							// A non-2xx status resumes with an IOException that names the
							// response.
							if (!response.isSuccessful) {
								Logger.error(
									"ChannelData",
									"Error status code while getting channel data from ATOM: ${
										IOException("Unexpected code $response")
									}"
								)
								continuation.resumeWithException(IOException("Unexpected code $response"))
							} else {
								// A body that is not a JSON array makes asJsonArray throw; the
								// catch resumes with that exception.
								val string = response.body?.string()
								try {
									continuation.resume(JsonParser.parseString(string).asJsonArray)
								} catch (e: Exception) {
									Logger.error("ChannelData", "Error parsing response", e)
									continuation.resumeWithException(e)
								}
							}
						}
					}
				})
			}
		}
	}.await()

	/**
	 * Returns the rows it bulk-inserted. If neither login flag is set, it returns an empty list
	 * before the provider is touched. If the fetch fails, existing rows are kept, an empty array
	 * is bulk-inserted and an empty list is returned.
	 */
	suspend fun insertChannel(context: Context): ArrayList<ContentValues> {
		// Tests the fixed text "peacock" against nowWowPattern; a match returns an empty list
		// before any other work.
		if (nowWowPattern.containsMatchIn("peacock")) {
			Log.w("ChannelData", "the channel is disabled for this proposition")
			return ArrayList()
		}
		packageName = context.packageName
		inputId = "$packageName/com.fenrario.dortano.tvinput.RichTvInputService"

		val createdChannelsList = ArrayList<ContentValues>()

		// Work continues if either login flag is true.
		if (!AmazonTvInputInterface.loggedIn.get() && !AmazonSignInInterface.loggedIn.get()) {
			return createdChannelsList
		}

		// Every fetch exception is logged and turned into null here, so it never reaches the
		// caller.
		val channelsData = try {
			getLinearChannelData(context)
		} catch (e: Exception) {
			Logger.error("ChannelData", "Exception while getting channel data", e)
			null
		}

		// Existing rows are deleted only after a successful fetch and after the loop, so an
		// exception while building rows leaves the old rows in place.
		if (channelsData != null) {
			val contentResolver = context.contentResolver

			// Parse and store the channel data attributes
			for (i in 0 until channelsData.size()) {
				val attributes = channelsData[i].asJsonObject.getAsJsonObject("attributes")
				// Entries that lack either key are skipped without a log.
				if (attributes.has("gracenoteId") && attributes.has("deeplinkUrl")) {
					// Populate the Intent to encompass the current Deeplink URL
					val viewIntent = Intent()
					viewIntent.action = Intent.ACTION_VIEW
					// An explicit intent for AmazonMainActivity carries the deep link as its data.
					viewIntent.setClassName(packageName, AmazonMainActivity::class.java.name)
					viewIntent.data = Uri.parse(attributes.get("deeplinkUrl").asString)

					val channelDataJSON = JsonObject().apply {
						addProperty("externalIdType", "gracenote_ontv")
						addProperty("externalIdValue", attributes.get("gracenoteId").asString)
						// URI_INTENT_SCHEME turns the whole intent into an "intent:" string that
						// can be stored as text in the provider data.
						addProperty("playbackDeepLinkUri", viewIntent.toUri(Intent.URI_INTENT_SCHEME))
					}

					val channelData = ContentValues().apply {
						put(TvContractCompat.Channels.COLUMN_INPUT_ID, inputId)
						put(
							TvContractCompat.Channels.COLUMN_INTERNAL_PROVIDER_DATA,
							channelDataJSON.toString()
						)
						put(
							TvContractCompat.Channels.COLUMN_DISPLAY_NAME,
							attributes.get("channelName").asString
						)
					}

					createdChannelsList.add(channelData)
				}
			}

			// Remove existing rows in TvContract
			contentResolver.delete(TvContractCompat.Channels.CONTENT_URI, null, null)
		}

		// Bulk insert
		context.contentResolver.bulkInsert(
			TvContractCompat.Channels.CONTENT_URI,
			createdChannelsList.toTypedArray()
		)

		// The same list that was passed to bulkInsert.
		return createdChannelsList
	}

	companion object {
		/**
		 * A match against the fixed text in insertChannel makes that method return without
		 * building or inserting rows.
		 */
		val nowWowPattern = Regex("now|wow")
	}
}
