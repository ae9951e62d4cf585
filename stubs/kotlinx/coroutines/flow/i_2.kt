// Stands in for kotlinx.coroutines' Flow under an obfuscated name (kotlinx.coroutines.flow.i_2): the
// implementations of the interfaces that return it return a Flow, so it is the served Flow itself.
package kotlinx.coroutines.flow

typealias i_2<T> = Flow<T>
