package com.dortano.persistence.image

import com.newrelic.agent.android.instrumentation.Instrumented
import java.io.File

@Instrumented
interface ImageDiskStorage {

    /**
     * The file name is the hash of the URL, or the raw URL when hashing yields null; the file may
     * not exist yet.
     */
    fun getImageFile(imageUrl: String): File

    /** Save the image to disk by the provided image url */
    fun saveImageOnDisk(imageUrl: String)

    /**
     * Null entries are skipped; the first URL whose file exists wins, so list order sets priority.
     */
    fun findExistingFile(imageUrls: List<String?>): File?
}
