/*
 * Lists a directory's direct entries whose names match a glob; the default "*" matches every name.
 */
package files

import java.io.IOException
import java.nio.file.Files
import java.nio.file.Path

@Throws(IOException::class)
public fun Path.listMatching(
    glob: String = "*"
): List<Path> = Files.newDirectoryStream(this, glob).use { it.toList() }
