package app.imageloading

/**
 * Reports image loading analytics events.
 *
 * This interface provides methods for reporting various aspects of image loading,
 * including start, success, error, and cancellation events.
 * Implementations of this interface should handle the actual reporting of these
 * events to the appropriate analytics service.
 */
interface ImageAnalyticsReporter {
    /**
     * Reports that an image loading process has started.
     *
     * @param url The URL of the image being loaded.
     */
    fun onStart(url: String)

    /**
     * Reports that an image has been successfully loaded.
     *
     * @param url The URL of the loaded image.
     * @param dataSource The source from which the image was loaded (e.g., network, memory cache).
     * @param library The image loading library that was used.
     */
    fun onSuccess(url: String, dataSource: DataSource, library: ImageLibrary)

    /**
     * Reports that an image loading process has resulted in an error.
     *
     * @param url The URL of the image that failed to load.
     * @param errorMessage An optional message describing the error.
     * @param library The image loading library that was used.
     */
    fun onError(url: String, errorMessage: String?, library: ImageLibrary)

    /**
     * Reports that an image loading process has been cancelled.
     *
     * @param url The URL of the image whose loading was cancelled.
     */
    fun onCancel(url: String)

    /**
     * Enum representing the possible sources of loaded image data.
     *
     * @property value The string representation of the data source for analytics reporting.
     */
    enum class DataSource(val value: String) {
        /**
         * The image was loaded from the memory cache.
         */
        MemoryCache("memory_cache"),

        /**
         * The image was loaded from memory.
         */
        Memory("memory"),

        /**
         * The image was loaded from disk.
         */
        Disk("disk"),

        /**
         * The image was loaded from the network.
         */
        Network("network"),
    }

    /**
     * Enum representing the supported image-loading frameworks.
     *
     * @property value The string representation of the image library for analytics reporting.
     */
    enum class ImageLibrary(val value: String) {
        /**
         * The image was loaded using the Coil library.
         */
        Coil("coil"),

        /**
         * The image was loaded using the Glide library.
         */
        Glide("glide"),
    }
}
