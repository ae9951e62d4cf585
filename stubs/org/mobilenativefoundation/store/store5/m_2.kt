// Stands in for Store5's read request known by an obfuscated name (store5.m_2): repositories take
// it and pass it to Store.stream. An alias of the served org.mobilenativefoundation.store.store5.StoreReadRequest.
package org.mobilenativefoundation.store.store5

typealias m_2<Key> = StoreReadRequest<Key>
