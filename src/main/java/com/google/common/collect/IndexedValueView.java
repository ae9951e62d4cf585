/*
 * Iterates CompactHashMap entries by index, producing the value stored at each index.
 */
package com.google.common.collect;

class IndexedValueView extends CompactHashMap.Itr {
    final CompactHashMap outer;

    IndexedValueView(CompactHashMap map) {
        map.super();
        outer = map;
    }

    @Override
    Object getOutput(int index) {
        return outer.value(index);
    }
}
