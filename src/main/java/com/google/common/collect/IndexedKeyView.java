/*
 * Iterates CompactHashMap entries by index, producing the key at each index.
 */
package com.google.common.collect;

class IndexedKeyView extends CompactHashMap.Itr {
    final CompactHashMap outer;

    IndexedKeyView(CompactHashMap map) {
        // Qualified super call binds the inherited inner Itr to the given map.
        map.super();
        outer = map;
    }

    @Override
    Object getOutput(int index) {
        return outer.key(index);
    }
}
