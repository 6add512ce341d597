/*
 * Builds a name-to-RequestBody map for multipart uploads. Plain values become text bodies through
 * RetrofitUtils, and files become bodies typed by their detected MIME type. As in the
 * string-parameter builder, null or empty values are skipped unless forced, and build passes the
 * builder's map on without copying it.
 */
package com.fennelio.mytrolley.retrofit;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public final class MultipartParams {

    private HashMap<String, RequestBody> map = new HashMap<>();

    public static class Builder {
        private HashMap<String, RequestBody> map = new HashMap<>();

        public Builder add(String name, Object value) {
            if (value == null || String.valueOf(value).isEmpty()) {
                return this;
            }

            map.put(name, RetrofitUtils.getRequestBodyFromString(String.valueOf(value)));
            return this;

        }

        public Builder add(String name, Object value, boolean forceAdd) {
            if (forceAdd || (value != null && !String.valueOf(value).isEmpty())) {
                map.put(name, RetrofitUtils.getRequestBodyFromString(String.valueOf(value)));
            }
            return this;
        }

        public Builder addFile(String name, File value) {
            if(value==null) {
                return this;
            }
            // The key carries a filename into the part header: name "image" with file photo.jpg
            // gives the key image"; filename="photo.jpg, which inside form-data; name="..." yields
            // both a name and a filename.
            map.put(name + "\"; filename=\"" + value.getName(),
                    RequestBody.create(MediaType.parse(RetrofitUtils.getMimeType(value)), value));

            return this;
        }

        public Builder addArrayOfFiles(String name, ArrayList<File> value) {

            if(value == null || value.size() == 0) {
                return this;
            }

            // Null entries are skipped. Because keys include the file name, two same-named files
            // under one field share a key, and the later one replaces the earlier one.
            for (int i = 0; i < value.size(); i++) {
                if(value.get(i) != null) {
                    map.put(name + "\"; filename=\"" + value.get(i).getName(),
                            RequestBody.create(MediaType.parse(RetrofitUtils.getMimeType(value.get(i))), value.get(i)));
                }
            }
            return this;
        }

        public MultipartParams build() {
            return new MultipartParams(this);
        }

    }

    private MultipartParams(Builder builder) {
        this.map = builder.map;
    }

    public HashMap<String, RequestBody> getMap() {
        return map;
    }
}
