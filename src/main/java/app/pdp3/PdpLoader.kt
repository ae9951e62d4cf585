/*
 * Contract to reset state and to start loading for a Dismissible consumer.
 */
package app.pdp3

import com.dortano.legacy.monolith.pdp.Dismissible

interface PdpLoader {

    fun reset()

    fun load(consumer: Dismissible)
}
