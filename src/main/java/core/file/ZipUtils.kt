package core.file

import java.io.File
import java.util.zip.ZipFile

object ZipUtils {
    /**
     * Extracts the zip into the folder that holds it, keeping the zip's folders.
     */
    fun unzip(zip: File) {
        // Extracted content lands beside the zip itself.
        val dest = zip.parentFile
        ZipFile(zip).use { zipFile ->
            for (entry in zipFile.entries()) {
                val out = File(dest, entry.name)
                if (entry.isDirectory) {
                    out.mkdirs()
                } else {
                    // A zip may list files without their directory entries, so each file's parent
                    // is made here.
                    out.parentFile?.mkdirs()
                    zipFile.getInputStream(entry).use { input -> out.outputStream().use { input.copyTo(it) } }
                }
            }
        }
    }
}
