// Stands in for kotlinx.coroutines' MutableStateFlow under an obfuscated name (kotlinx.coroutines.flow.e0_2):
// its users call update {} and read value on it, so it is the served MutableStateFlow itself.
package kotlinx.coroutines.flow

typealias e0_2<T> = MutableStateFlow<T>
