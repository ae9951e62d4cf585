// Stands in for kotlinx.coroutines' dispatcher holder under an obfuscated name (kotlinx.coroutines.h1_2):
// a() is the main-thread dispatcher (UI work, animations), b() the dispatcher for blocking I/O. Each
// hands on to the served kotlinx.coroutines Dispatchers.
package kotlinx.coroutines

object h1_2 {
    @JvmStatic
    fun a(): MainCoroutineDispatcher = Dispatchers.Main

    @JvmStatic
    fun b(): CoroutineDispatcher = Dispatchers.IO
}
