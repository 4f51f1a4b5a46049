/*
 * Builds a multipart form for a repair application by writing each text field twice: once into the
 * MultipartBuilder parts and once into a map used only for signing. build then adds a sign field
 * that RsaSigner computes over that map, and returns the parts. Image files go only into the
 * builder, so they are sent but never signed.
 */
package com.pelralia.threefivetwoaircleaner.network.http.server.model;

import com.pelralia.threefivetwoaircleaner.codec.RsaSigner;
import com.pelralia.threefivetwoaircleaner.network.http.converter.MultipartBuilder;
import com.pelralia.threefivetwoaircleaner.util.StringUtils;
import com.pelralia.threefivetwoaircleaner.widget.PictureWall;

import okhttp3.MultipartBody;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 创建故障维修申请
 */

public class SubmitRequest {
    private MultipartBuilder builder;
    private final Map<String, Object> map;

    private SubmitRequest() {
        builder = MultipartBuilder.create();
        map = new HashMap<>();
    }

    public static SubmitRequest create() {
        return new SubmitRequest();
    }

    public SubmitRequest address(String address) {
        builder.addField("address", address);
        map.put("address", address);
        return this;
    }

    public List<MultipartBody.Part> build() {
        // When no text field has been set, the map is empty and no sign field is added, so the
        // parts hold only files, if there are any.
        if (!map.isEmpty()) {
            builder.addField("sign", RsaSigner.signParams(map));
        }
        return builder.getParts();
    }

    public SubmitRequest faultTypes(List<String> faultTypes) {
        StringBuilder builder = new StringBuilder();
        // Joins the names with commas and no spaces, so [a, b, c] becomes "a,b,c"; an empty list
        // gives an empty string.
        for (int i = 0; i < faultTypes.size(); i++) {
            if (i != 0) {
                builder.append(',');
            }
            builder.append(faultTypes.get(i));
        }
        this.builder.addField("faultTypes", builder.toString());
        map.put("faultTypes", builder.toString());
        return this;
    }

    public SubmitRequest images(List<PictureWall.Source> sources) {
        for (int i = 0; i < sources.size(); i++) {
            PictureWall.Source s = sources.get(i);
            // only sources of type 3 are uploaded as files
            if (s.getType() == 3) {
                // Each file part takes the file's own name from its path, so a path ending in
                // x.jpg is sent as x.jpg.
                File file = new File(s.getPath());
                builder.addFile("uploadImages", file.getName(), file);
            }
        }
        return this;
    }

    public SubmitRequest macAddress(String macAddress) {
        builder.addField( "macAddress", macAddress);
        map.put("macAddress", macAddress);
        return this;
    }

    public SubmitRequest phone(String phone) {
        builder.addField("phone", phone);
        map.put("phone", phone);
        return this;
    }

    public SubmitRequest remark(String remark) {
        // An empty remark adds neither a part nor a map entry, so it is also left out of the
        // signature.
        if (!StringUtils.isEmpty(remark)) {
            builder.addField("remark", remark);
            map.put("remark", remark);
        }
        return this;
    }

    public SubmitRequest time(long time) {
        builder.addField("time", Long.toString(time));
        // The part carries the decimal text, while the map keeps the long value itself, so signing
        // sees a Long here.
        map.put("time", time);
        return this;
    }

    public SubmitRequest token(String token) {
        builder.addField("token", token);
        map.put("token", token);
        return this;
    }

    public SubmitRequest username(String username) {
        builder.addField("username", username);
        map.put("username", username);
        return this;
    }
}
