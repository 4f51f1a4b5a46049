/*
 * Accumulates multipart form parts, in call order, for a Retrofit multipart request. Each add
 * method returns the builder, so calls can be chained.
 */
package com.pelralia.threefivetwoaircleaner.network.http.converter;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MultipartBuilder {
    private List<MultipartBody.Part> parts;

    private MultipartBuilder() {
        parts = new ArrayList<>();
    }

    public static MultipartBuilder create() {
        return new MultipartBuilder();
    }

    public MultipartBuilder addField(String key, String value) {
        MultipartBody.Part part = MultipartBody.Part.createFormData(key, value);
        parts.add(part);
        return this;
    }

    public MultipartBuilder addFile(String key, String fileName, File file) {
         // Every file part is labelled image/png, whatever the file's real type.
         MultipartBody.Part part = MultipartBody.Part.createFormData(key, fileName, RequestBody.create(MediaType.parse("image/png"), file));
         parts.add(part);
         return this;
    }

    public List<MultipartBody.Part> getParts() {
        // Returns the live list, so later add calls still change what the caller holds.
        return parts;
    }
}
