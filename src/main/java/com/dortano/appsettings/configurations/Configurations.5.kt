package com.dortano.appsettings.configurations

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Configurations(
    private val baseUrl: String,
    private val environmentName: String,
    private val contentAvailabilityLimit: Int,
) {

    /**
     * Every field has a default, so an empty JSON object decodes to an empty broker endpoint.
     */
    @JsonClass(generateAdapter = true)
    data class AsyncNotifications(
        
        @Json(name = "brokerEndpoint")
        val brokerEndpoint: String = "",
        
        @Json(name = "topics")
        val topics: Topics = Topics(),
        
        @Json(name = "retries")
        val retries: Retries = Retries(),
        
    ) {
        
        /**
         * Both lists default to empty, so a payload without "topics", or without either key inside
         * it, decodes to no subscriptions rather than failing.
         */
        @JsonClass(generateAdapter = true)
        data class Topics(
            
            @Json(name = "account")
            val account: List<Topic> = listOf(),
            
            @Json(name = "persona")
            val persona: List<Topic> = listOf(),
            
        ) {
            
            /**
             * Neither field has a default, so any topic entry missing "qos" or "topic" makes
             * decoding fail.
             */
            @JsonClass(generateAdapter = true)
            data class Topic(
                
                @Json(name = "qos")
                val qos: Int,
                
                @Json(name = "topic")
                val topic: String,
                
            )
            
        }
        
        /**
         * Used when "retries" is absent or partial: 30 seconds initial interval and 3 retries.
         */
        @JsonClass(generateAdapter = true)
        data class Retries(
            
            @Json(name = "initialIntervalSeconds")
            val initialIntervalSeconds: Int = 30,
            
            @Json(name = "numberOfRetries")
            val numberOfRetries: Int = 3,
            
        )
        
    }
    
}
