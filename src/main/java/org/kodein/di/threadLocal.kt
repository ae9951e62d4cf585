/*
 * Gives each thread its own instance, which creator builds on that thread's first get.
 */
package org.kodein.di

import org.kodein.di.bindings.RefMaker
import org.kodein.di.bindings.Reference

public object threadLocal : RefMaker {
    override fun <T> make(creator: () -> T): Reference<T> {
        val tl = object : ThreadLocal<T>() {
            override fun initialValue(): T = creator()
        }
        // The first tl.get() runs creator at once for the calling thread.
        return Reference(tl.get()) { tl.get() }
    }
}
