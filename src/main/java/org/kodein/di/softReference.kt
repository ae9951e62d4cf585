/*
 * Creates the value immediately, then serves it back only through a soft reference.
 */
package org.kodein.di

import java.lang.ref.SoftReference
import org.kodein.di.bindings.RefMaker
import org.kodein.di.bindings.Reference

public object softReference : RefMaker {
    override fun <T> make(creator: () -> T): Reference<T> {
        val value = creator()
        val ref = SoftReference(value)
        // The getter returns null once the collector clears the soft reference under memory
        // pressure.
        return Reference(value) { ref.get() }
    }
}
