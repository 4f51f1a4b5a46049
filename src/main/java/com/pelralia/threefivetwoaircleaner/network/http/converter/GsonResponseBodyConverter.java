/*
 * Decodes every response body in two passes over one string. The first pass reads it as HttpResult
 * to check the server's success flag; only on success does the second pass read it as the type
 * Retrofit asked for. A failure becomes an ApiException carrying the server's error message, so
 * callers receive it as a stream error rather than a value.
 */
package com.pelralia.threefivetwoaircleaner.network.http.converter;

import com.pelralia.threefivetwoaircleaner.network.http.base.HttpResult;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

import retrofit2.Converter;

public class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;
    private static final Charset utf8 = Charset.forName("UTF-8");

    public GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // string() consumes the body, so the text is kept here and the second parse reads it from
        // memory instead of the stream.
        String response = value.string();
        // The body is read as HttpResult first so a server-side failure surfaces as ApiException
        HttpResult httpResult = gson.fromJson(response, HttpResult.class);
        if (!httpResult.isSuccess()) {
            value.close();
            throw new ApiException(2, httpResult.getErrorMsg());
        }else {
            MediaType mediaType = value.contentType();
            // Takes the charset from the Content-Type header and falls back to UTF-8 when the
            // header or its charset is absent.
            Charset charset = mediaType != null ? mediaType.charset(utf8) : utf8;
            ByteArrayInputStream bais = new ByteArrayInputStream(response.getBytes(charset));
            InputStreamReader reader = new InputStreamReader(bais, charset);
            JsonReader jsonReader = gson.newJsonReader(reader);
            try {
                return adapter.read(jsonReader);
            } finally {
                value.close();
            }
        }
    }
}
