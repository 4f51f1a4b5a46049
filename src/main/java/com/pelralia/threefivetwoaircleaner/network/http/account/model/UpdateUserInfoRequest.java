/*
 * Builds a multipart body for a user-profile update. Every setter writes its value into the
 * MultipartBuilder and, except file, also into tempMap. getSign signs tempMap with RsaSigner and
 * appends the result as a sign field. Call getSign after all other setters and build last, because
 * the signature covers only what tempMap holds at that moment. The file part never enters tempMap,
 * so it is outside the signature.
 */
package com.pelralia.threefivetwoaircleaner.network.http.account.model;

import com.pelralia.threefivetwoaircleaner.network.http.converter.MultipartBuilder;
import com.pelralia.threefivetwoaircleaner.codec.RsaSigner;
import com.pelralia.threefivetwoaircleaner.util.StringUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpdateUserInfoRequest {

    private MultipartBuilder builder = MultipartBuilder.create();
    /**
     * Shadow copy of the signed fields. age and sex are stored as boxed ints while lng and lat are
     * stored as strings, so the signer receives mixed value types.
     */
    private final Map<String, Object> tempMap = new HashMap<>();

    private UpdateUserInfoRequest() {
    }

    public static UpdateUserInfoRequest create() {
        return new UpdateUserInfoRequest();
    }

    public UpdateUserInfoRequest address(String address) {
        // An empty value is left out of both the body and the signature input, which keeps the two
        // in step.
        if(!StringUtils.isEmpty(address)){
            builder.addField("address", address);
            tempMap.put("address", address);
        }
        return this;
    }

    public UpdateUserInfoRequest age(int age) {
        // Added unconditionally, so an age of 0 is still sent and signed.
        builder.addField("age", Integer.toString(age));
        tempMap.put("age", age);
        return this;
    }

    public List<okhttp3.MultipartBody.Part> build(){
        return builder.getParts();
    }

    public UpdateUserInfoRequest file(String filePath) {
        File file = new File(filePath);
        // A path that does not exist is skipped silently. The part is always named file, and the
        // filename is the file's own name: /a/b.png gives b.png.
        if(file.exists()){
            builder.addFile("file", file.getName(), file);
        }
        return this;
    }

    public UpdateUserInfoRequest getSign(){
        // When tempMap holds nothing, no sign field is added at all.
        if(!tempMap.isEmpty()){
            builder.addField("sign", RsaSigner.signParams(tempMap));
        }
        return this;
    }

    public UpdateUserInfoRequest imageName(String imageName){
        if(!StringUtils.isEmpty(imageName)){
            builder.addField("imageName", imageName);
            tempMap.put("imageName", imageName);
        }
        return this;
    }

    public UpdateUserInfoRequest job(String job){
        if(!StringUtils.isEmpty(job)){
            builder.addField("job", job);
            tempMap.put("job", job);
        }
        return this;
    }

    public UpdateUserInfoRequest locate(double lng, double lat){
        builder.addField("lng", Double.toString(lng));
        builder.addField("lat", Double.toString(lat));
        tempMap.put("lng", Double.toString(lng));
        tempMap.put("lat", Double.toString(lat));
        return this;
    }

    public UpdateUserInfoRequest nickName(String nickName){
        if(!StringUtils.isEmpty(nickName)){
            builder.addField("nickName", nickName);
            tempMap.put("nickName", nickName);
        }
        return this;
    }

    public UpdateUserInfoRequest sex(int sex){
        builder.addField("sex", Integer.toString(sex));
        tempMap.put("sex", sex);
        return this;
    }

    public UpdateUserInfoRequest token(String token){
        builder.addField("token", token);
        tempMap.put("token", token);
        return this;
    }
}
