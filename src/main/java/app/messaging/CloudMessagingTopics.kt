/*
 * Keeps cloud messaging topic subscriptions in line with each topic's enabled flag and the app
 * version check. The lifecycle callback runs its body through runIfAllowedStop, and only when data
 * messages are supported. It then subscribes every enabled topic and unsubscribes the rest. A
 * failure on one topic is logged and does not stop the others.
 */
package app.messaging

import androidx.lifecycle.LifecycleOwner
import api.callbacks.BooleanCallback
import com.dortano.core.lifecycle.app.AppLifecycleDependencies
import com.dortano.core.lifecycle.app.SafeAppLifecycleObserver
import com.dortano.feature.cloudmessaging.PushMessageFilter
import com.dortano.feature.cloudmessaging.PushMessageType
import logging.Log
import app.report.ErrorReport

class CloudMessagingTopics(
    private val isCloudMessagingAvailable: PushMessageFilter,
    private val topicSubscription: TopicSubscription,
    private val topics: Set<@JvmSuppressWildcards Topic>,
    private val isValidAppVersionUseCase: BooleanCallback,
    dependencies: AppLifecycleDependencies,
) : SafeAppLifecycleObserver(dependencies) {
    override fun q(owner: LifecycleOwner) = runIfAllowedStop {
        if (isCloudMessagingAvailable.supports(PushMessageType.DataMessage)) {
            updateTopics()
        }
    }

    private fun updateTopics() {
        // Read once per update, so every topic sees the same result; false unsubscribes all
        // topics.
        val validAppVersion = isValidAppVersionUseCase.invoke()

        topics.forEach { topic ->
            val shouldTopicBeSubscribed = topic.isEnabled && validAppVersion
            updateTopic(shouldTopicBeSubscribed, topic.name)
        }
    }

    private fun updateTopic(isEnabled: Boolean, topic: String) = try {
        when {
            isEnabled -> topicSubscription.subscribe(topic)
            else -> topicSubscription.unsubscribe(topic)
        }
    } catch (exception: Exception) {
        // The exception is caught here, so the forEach goes on to the remaining topics.
        Log.error(ErrorReport(), tag = "CloudMessaging", message = { topicErrorMessage(topic) })
    }

    private fun topicErrorMessage(topic: String) = "Unable to update topic subscription for $topic"
}
