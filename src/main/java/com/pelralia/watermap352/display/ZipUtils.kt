/*
 * Unpacks a zip archive into a folder, creating sub folders as needed and replacing files of the
 * same name. Entries that would land outside the folder are refused.
 */
package com.pelralia.watermap352.display

import java.io.File
import java.io.IOException
import java.util.zip.ZipFile

object ZipUtils {

    fun unzip(zipFile: File, parentPath: String) {
        val root = File(parentPath).canonicalFile
        ZipFile(zipFile).use { zip ->
            for (entry in zip.entries()) {
                val target = File(root, entry.name).canonicalFile
                if (!target.path.startsWith(root.path + File.separator)) throw IOException("bad zip entry " + entry.name)
                if (entry.isDirectory) {
                    target.mkdirs()
                    continue
                }
                target.parentFile?.mkdirs()
                zip.getInputStream(entry).use { input -> target.outputStream().use { input.copyTo(it) } }
            }
        }
    }
}
