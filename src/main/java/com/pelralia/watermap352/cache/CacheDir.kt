/*
 * Holds the folder where downloaded map data is kept. AppInitializer.initialize must run before
 * cacheDir is read; it picks the external cache folder and falls back to the internal one.
 */
package com.pelralia.watermap352.cache

import android.content.Context
import java.io.File

object CacheDir {

    lateinit var cacheDir: File

    object AppInitializer {
        fun initialize(context: Context) {
            cacheDir = context.externalCacheDir ?: context.cacheDir
        }
    }
}
