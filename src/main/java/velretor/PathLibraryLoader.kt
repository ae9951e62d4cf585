package velretor

abstract class PathLibraryLoader {
    // Loads the native path library when the class is first initialized
    private companion object {
        init {
            // Runs once per class loader, so the library loads at most once however many
            // subclasses exist.
            System.loadLibrary("androidx.graphics.path")
        }
    }
}
