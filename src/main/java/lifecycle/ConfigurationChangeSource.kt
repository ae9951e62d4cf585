package lifecycle

import android.content.res.Configuration

import androidx.core.util.Consumer

/**
 * An interface representing a source for configuration changes.
 */
public interface ConfigurationChangeSource {

    /**
     * Adds a listener for configuration changes.
     *
     * @param listener A consumer that receives the updated [Configuration] object.
     */
    public fun addOnConfigurationChangedListener(listener: Consumer<Configuration>)

    /**
     * Removes a previously added listener for configuration changes.
     *
     * @param listener The consumer to remove from the list of configuration change listeners.
     */
    public fun removeOnConfigurationChangedListener(listener: Consumer<Configuration>)
}
