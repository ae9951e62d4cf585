/*
 * Creates the value immediately, then serves it back only through a weak reference.
 */
package org.kodein.di

import java.lang.ref.WeakReference
import org.kodein.di.bindings.RefMaker
import org.kodein.di.bindings.Reference

public object weakReference : RefMaker {
    override fun <T> make(creator: () -> T): Reference<T> {
        val value = creator()
        val ref = WeakReference(value)
        // The getter returns null once a collection finds no strong reference left to the value.
        return Reference(value) { ref.get() }
    }
}
