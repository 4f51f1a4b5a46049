package com.pelralia.droid.utils;

import com.pelralia.droid.util.IoUtils;

/** The same closeQuietly as IoUtils, under the name some callers use. */
public class StreamUtils extends IoUtils {
}
