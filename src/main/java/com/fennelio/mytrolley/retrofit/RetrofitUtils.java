package com.fennelio.mytrolley.retrofit;

import android.webkit.MimeTypeMap;

import java.io.File;
import java.net.URLConnection;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Builds multipart parts for MultipartParams.
 */
public final class RetrofitUtils {

    private static final String TEXT_PLAIN = "text/plain";
    private static final String DEFAULT_MIME_TYPE = "application/octet-stream";

    private RetrofitUtils() {
    }

    /**
     * A plain-text part holding the value as given (a forced null arrives as the text "null").
     */
    public static RequestBody getRequestBodyFromString(String value) {
        return RequestBody.create(MediaType.parse(TEXT_PLAIN), value);
    }

    /**
     * The MIME type for the file's extension, for example "image/jpeg" for a.jpg. Never null: an
     * unknown or missing extension gives "application/octet-stream".
     */
    public static String getMimeType(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String mimeType = null;
        if (dot >= 0 && dot < name.length() - 1) {
            String extension = name.substring(dot + 1).toLowerCase(Locale.ENGLISH);
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        if (mimeType == null) {
            mimeType = URLConnection.guessContentTypeFromName(name);
        }
        return mimeType != null ? mimeType : DEFAULT_MIME_TYPE;
    }
}
