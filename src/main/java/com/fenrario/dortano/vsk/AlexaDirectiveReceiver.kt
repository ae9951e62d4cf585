/*
 * Turns VSK agent directive broadcasts into a deep link into this app. onReceive parses the
 * payload JSON with DirectiveParser. buildEntityParams and handlePayload then turn the entities,
 * or the transcribed text, into a string map of query parameters. launchDeepLink serializes that
 * map to JSON and starts the app's launcher activity with it. A boolean status is sent back
 * through the response PendingIntent whenever one is supplied.
 */
package com.fenrario.dortano.vsk

import com.google.gson.Gson
import com.google.gson.JsonObject

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri

import parser.DirectiveParser

import com.newrelic.agent.android.instrumentation.Instrumented
import com.fenrario.dortano.util.Logger

@Instrumented
class AlexaDirectiveReceiver : BroadcastReceiver() {

    private companion object {

        /**
         * Sets id, action and source from the first catalog id found. For searches only, it falls
         * back to the entity value with action SEARCH, and with neither it leaves the map
         * unchanged. Example: id "series-123" with isPlay true gives id=123 and action=PLAY.
         */
        private fun addVideoEntityParams(entity: AlexaDirectivePayload.VskEntity, queryParams: MutableMap<String, String>, isPlay: Boolean) {
            // Catalog keys are tried in this fixed order, so a peacock id wins over any other id
            // present.
            val videoId = (entity.externalIds?.get("peacock") ?:
                    (entity.externalIds?.get("now_gb") ?:
                    (entity.externalIds?.get("now_ie") ?:
                    (entity.externalIds?.get("now_it") ?:
                    (entity.externalIds?.get("sky_ticket_de"))))))

            if (!videoId.isNullOrBlank()) {
                val strippedId = videoId.replace("(series-|season-)".toRegex(), "")
                val actionValue = if (isPlay) "PLAY" else "PDP"
                val sourceValue = if (isPlay) "amazonVoicePlayTitle" else "amazonVoiceSearchTitle"

                queryParams.putAll(mapOf(
                    "id" to strippedId,
                    "action" to actionValue,
                    "source" to sourceValue
                ))
            } else if (entity.value.isNotEmpty() && !isPlay) {
                queryParams.putAll(mapOf(
                    "search" to entity.value,
                    "action" to "SEARCH",
                    "source" to "amazonVoiceSearchTitle"
                ))
            }
        }

        /**
         * Entities are folded into one map in list order, so later entities overwrite keys set by
         * earlier ones. For example, with isPlay false, [other-type "X", Video with id "season-9"]
         * first gives search=X and action=SEARCH, then id=9 and action=PDP, and the search key
         * stays in place.
         */
        private fun buildEntityParams(entities: List<AlexaDirectivePayload.VskEntity>, isPlay: Boolean): MutableMap<String, String> {
            val queryParams = mutableMapOf<String, String>()

            entities.forEach { entity->
                entity.externalIds.toString()

                when (entity.type) {
                    "App" -> {

                    }
                    "Video" -> {
                        addVideoEntityParams(entity, queryParams, isPlay)
                    }
                    "Season" -> {
                        queryParams["season"] = entity.value
                    }
                    "Episode" -> {
                        queryParams["episode"] = entity.value
                    }
                    else -> {
                        //if the external id not found yet, then search for what we can find
                        if (!queryParams["id"].isNullOrEmpty() ||
                            !queryParams["search"].isNullOrEmpty()
                        ) {
                            // Entities of any other type are used only as a fallback: once an id
                            // or a search term exists, they are skipped.
                            return@forEach
                        }
                        else {
                            addVideoEntityParams(entity, queryParams, isPlay)
                        }
                    }
                }
            }

            return queryParams
        }

        private fun launchDeepLink(context: Context, queryParams: Map<String,String>) {
            // Each entry becomes a string property, giving a flat object such as
            // {"id":"123","action":"PLAY","source":"amazonVoicePlayTitle"}.
            val json = Gson().toJson(JsonObject().apply { queryParams.map { addProperty(it.key, it.value) } })

            // The target is this package's own launcher activity; if the package has no launch
            // intent, activityName is null and the !! throws.
            val applicationIntent = context.packageManager.getLaunchIntentForPackage(context.packageName)
            val activityName = applicationIntent?.component?.className

            val intent = Intent(context, Class.forName(activityName!!)).apply {
                action = Intent.ACTION_VIEW
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                // The JSON travels in the intent data after "deeplinkData=". NEW_TASK is required
                // when an activity is started from a receiver's context.
                data = Uri.parse("deeplinkData=$json")
            }
            context.startActivity(intent)
        }

        /**
         * Returns true only when it launched a deep link. Entity parameters built in search mode
         * win when they are non-empty; otherwise the transcribed text is tried.
         */
        private fun handlePayload(vskPayload: AlexaDirectivePayload.VSKPayload, context: Context): Boolean {
            //query parameters for the deep link
            var launchQueryParams = mutableMapOf<String, String>()

            //handle entity payload
            if (vskPayload.entities?.isNotEmpty() == true) {
                launchQueryParams = buildEntityParams(vskPayload.entities,false)
                if (launchQueryParams.isNotEmpty()) {
                    launchDeepLink(context, launchQueryParams)
                    return true
                }
            }

            //handle transcribed payload
            vskPayload.searchText?.let {
                if (it.transcribed.isNotBlank()) {
                    // An entity with a blank type and no external ids always takes the search
                    // branch, so the text "drama" yields search=drama and action=SEARCH.
                    addVideoEntityParams(AlexaDirectivePayload.VskEntity("", null,null, it.transcribed), launchQueryParams, false)
                }
            }
            if (launchQueryParams.isNotEmpty()) {
                launchDeepLink(context, launchQueryParams)
                return true
            }
            return false
        }

    }

    /**
     * Called when Alexa sends a directive from the VSK Agent to the app.
     */
    override fun onReceive(context: Context, intent: Intent) {
        when(intent.action) {
            "com.amazon.alexa.vsk_app_agent_api.ACTION_ALEXA_DIRECTIVE"-> {
                // Missing extras become empty strings, so an absent name falls to the
                // unknown-directive branch.
                val directiveName = intent.getStringExtra("EXTRA_DIRECTIVE_NAME") ?: ""
                val directivePayload = intent.getStringExtra("EXTRA_DIRECTIVE_PAYLOAD") ?: ""

                var successfullyHandledDirective = false

                when (directiveName) {
                    "SearchAndPlay"-> {
                        val parsedPayload = DirectiveParser<AlexaDirectivePayload.VSKPayload>(directivePayload).payload
                        if(parsedPayload != null) {
                            parsedPayload.toString()
                            // SearchAndPlay without entities can only be served by the transcribed
                            // search text.
                            if (parsedPayload.entities == null || parsedPayload.entities.isEmpty()) {
                                successfullyHandledDirective = handlePayload(parsedPayload, context)
                            }
                            /** SearchAndPlay with ID **/
                            else if (parsedPayload.entities.isNotEmpty()) {
                                val launchQueryParams = buildEntityParams(parsedPayload.entities,true)
                                // Play mode never adds search parameters, so only a resolved id
                                // produces a direct PLAY link. Season or episode alone is not
                                // enough, and the request is retried as a search through
                                // handlePayload.
                                if (!launchQueryParams["id"].isNullOrBlank()) {
                                    launchDeepLink(context, launchQueryParams)
                                    successfullyHandledDirective = true
                                } else {
                                    successfullyHandledDirective = handlePayload(parsedPayload, context)
                                }
                            }
                        }
                    }
                    "SearchAndDisplayResults"-> {
                        val parsedPayload = DirectiveParser<AlexaDirectivePayload.VSKPayload>(directivePayload).payload
                        if(parsedPayload != null) {
                            parsedPayload.toString()
                            // Display requests always take the search path, so even an entity with
                            // an id gives action PDP rather than PLAY.
                            successfullyHandledDirective = handlePayload(parsedPayload, context)
                        }
                    }
                    else-> {
                        Logger.error("AlexaDirectiveReceiver","Received an unknown Alexa Directive from the VSK Agent")
                    }
                }

                //send the status back to the VSK agent
                intent.getParcelableExtra<PendingIntent>("EXTRA_DIRECTIVE_RESPONSE_PENDING_INTENT")?.let { pendingIntent ->
                    try {
                        // Sends request code 0 with a fill-in intent carrying the status. A send
                        // failure is logged rather than thrown, so it does not escape onReceive.
                        pendingIntent.send(
                            context,
                            0,
                            Intent().putExtra("EXTRA_DIRECTIVE_STATUS", successfullyHandledDirective)
                        )
                    } catch (e: Exception) {
                        Logger.error("AlexaDirectiveReceiver", "Error sending pending intent to the VSK agent $e")
                    }
                }
            }
            else-> {
                Logger.error("AlexaDirectiveReceiver","Received a non-Alexa intent action from the VSK Agent")
            }
        }
    }

}
