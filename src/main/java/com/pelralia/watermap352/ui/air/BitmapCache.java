/*
 * Caches map marker BitmapDescriptor objects in an LruCache keyed by a URI string; putBitmap keeps
 * an existing entry instead of replacing it.
 */
package com.pelralia.watermap352.ui.air;

import android.graphics.Bitmap;
import android.util.Log;
import android.util.LruCache;

import com.amap.api.maps.model.BitmapDescriptor;

public class BitmapCache {

    private LruCache<String, BitmapDescriptor> cache;

    public BitmapCache(){
        // With a 256 MB heap, 268435456 / 1024 / 8 gives 32768, which the other constructor then
        // multiplies by 1024.
        this((int) Runtime.getRuntime().maxMemory() / 1024 / 8);
    }

    public BitmapCache(int capacity){
        cache = new LruCache<String, BitmapDescriptor>(capacity * 1024) {
            @Override
            protected int sizeOf(String key, BitmapDescriptor value) {
                Bitmap b = value.getBitmap();
                return b != null ? b.getByteCount() : 1;
            }
        };
    }


    public BitmapDescriptor getBitmap(String uri){
        if (cache != null) {
            return cache.get(uri);
        }
        return null;
    }


    /**
     * Returns the existing descriptor unchanged if the key is cached; a null bitmap is never
     * stored.
     */
    public  BitmapDescriptor putBitmap(String uri, BitmapDescriptor bitmap){
        BitmapDescriptor oldBitmap = getBitmap(uri);
        if (oldBitmap == null) {
            if (cache != null && bitmap != null) {
                oldBitmap = cache.put(uri, bitmap);
            }
        }
        return oldBitmap;
    }

    public void clear() {
        if (cache != null) {
            Log.e("LruCacheManager", "deleteCache: ");
        }
        cache.evictAll();
    }
}
