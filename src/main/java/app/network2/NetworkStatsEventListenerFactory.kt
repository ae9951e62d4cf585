package app.network2

import okhttp3.EventListener

/**
 * Supplies the [EventListener.Factory] attached to the default HTTP client.
 */
public interface NetworkStatsEventListenerFactory {

    /**
     * @return the event listener factory for the HTTP client.
     */
    public operator fun invoke(): EventListener.Factory
}
