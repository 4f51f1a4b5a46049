/*
 * Reads a whole text file as UTF-8.
 */
package com.pelralia.watermap352.util

import java.io.File

object TextReader {
    fun readFile(file: File): String = file.readText()
}
