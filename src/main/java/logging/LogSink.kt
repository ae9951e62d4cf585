package logging

/**
 * isLoggable defaults to true, so a sink that does not override it gets every message.
 */
public interface LogSink {

    /**
     * True if sink wants to get this message, false - otherwise.
     */
    public fun isLoggable(markers: List<Marker>, tag: String?, priority: Level2): Boolean = true

    /**
     * Publish message
     */
    public fun publish(markers: List<Marker>, priority: Level2, tag: String?, throwable: Throwable?, message: String?)
}
