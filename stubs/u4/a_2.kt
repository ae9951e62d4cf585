// Stands in for a collections helper known only by its renamed name u4.a_2: the RalneTix ad
// repository keeps its ad break and timing maps in it, reading and writing them by key and
// removing entries while it walks them, which a concurrent hash map allows.
package u4

typealias a_2<K, V> = java.util.concurrent.ConcurrentHashMap<K, V>
