/*
 * Gives topic handlers shared helpers. They fill configured topic templates from a payload, then
 * subscribe or unsubscribe each resulting topic through the repository, one call at a time in list
 * order.
 */
package com.dortano.feature.asyncnotifications.topics

import com.dortano.feature.asyncnotifications.repository.AsyncNotificationsRepository
import com.dortano.appsettings.configurations.Configurations
import notification.Topic
import payload.TopicPayload

internal abstract class BaseTopicsHandler(
    private val repository: AsyncNotificationsRepository
) : TopicsHandler {
    protected fun buildTopics(
        payload: TopicPayload?,
        configTopics: List<Configurations.AsyncNotifications.Topics.Topic>
    ): List<Topic> {
        // A null payload yields no topics, so the subscribe and unsubscribe helpers make no
        // repository calls for it.
        if (payload == null) {
            return emptyList()
        }

        // Every occurrence of each placeholder is replaced. For example,
        // "<territory>/<householdId>" with territory "de" and householdId "42" gives "de/42".
        return configTopics.map {
            Topic(
                name = it.topic
                    .replace("<territory>", payload.territory)
                    .replace("<provider>", payload.provider)
                    .replace("<householdId>", payload.householdId),
                qos = it.qos
            )
        }
    }

    protected suspend fun subscribeToTopics(topics: List<Topic>) {
        topics.forEach { topic ->
            repository.subscribe(topic.name, topic.qos)
        }
    }

    protected suspend fun unSubscribeFromTopics(topics: List<Topic>) {
        topics.forEach {
            repository.unsubscribe(it.name)
        }
    }
}
