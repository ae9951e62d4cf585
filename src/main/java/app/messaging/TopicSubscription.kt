package app.messaging

/** Encapsulates interactions with topic subscriptions. */
interface TopicSubscription {
    /** Subscribes to the topic. */
    fun subscribe(topic: String)

    /** Unsubscribes from the topic. */
    fun unsubscribe(topic: String)
}
