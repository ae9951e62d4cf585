/*
 * Keeps a set of items held only weakly, storing each as a WeakHashMap key so an item nothing else
 * strongly references can vanish after garbage collection.
 */
package com.amazon.a.a.o;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.Iterator;
import java.util.WeakHashMap;

@Instrumented
public class WeakSet<T> implements Iterable<T> {

    private WeakHashMap<T, Object> items = new WeakHashMap<T, Object>();

    public void add(T item) {
        // Only keys matter; adding a duplicate keeps one entry.
        items.put(item, null);
    }

    public void remove(T item) {
        items.remove(item);
    }

    @Override
    public Iterator<T> iterator() {
        return items.keySet().iterator();
    }

    @Override
    public String toString() {
        return items.keySet().toString();
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public int size() {
        return items.size();
    }
}
