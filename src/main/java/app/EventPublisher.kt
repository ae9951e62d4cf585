package app

/**
 * Records the given event and publishes it, wrapped, to any subscribers.
 */
internal class EventPublisher(
    private val context: ActionContext,
    private val event: TriggerEvent,
) : Function0<Any?> {
    override fun invoke(): Any {
        // Recorded before posting, so subscribers see an event already in the sink.
        context.eventSink.record(event)
        (context.triggerContext as DefaultEventMessenger).post(
            EventWrapper::class.java,
            EventWrapper(event),
        )
        // Declared nullable but always returns Unit.
        return Unit
    }
}
