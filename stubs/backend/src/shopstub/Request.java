// Stand-in for the shop's HTTP API, used by tests and the start command: one incoming request as
// the handlers see it (method, path without leading slashes, query, form fields, JSON body,
// headers, the parts of a multipart body), with the small lookups every handler needs.
package shopstub;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Request {

    public final String method;
    /** Path with leading slashes removed, e.g. "api/customer/getMyProfile". */
    public final String path;
    public final Map<String, String> query;
    public final Map<String, String> form;
    /** The body parsed as a JSON object when the content type is JSON, else null. */
    public final JsonObject json;
    public final Headers headers;
    public final byte[] body;
    /** The file parts of a multipart body, by part name; their text parts are in form. */
    public final Map<String, byte[]> files = new LinkedHashMap<>();

    Request(String method, String path, Map<String, String> query, Map<String, String> form,
            JsonObject json, Headers headers, byte[] body) {
        this.method = method;
        this.path = path;
        this.query = query;
        this.form = form;
        this.json = json;
        this.headers = headers;
        this.body = body;
    }

    static Request read(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (ex.getRequestURI().getScheme() == null && ex.getRequestURI().getAuthority() != null) {
            // "//api/x" parses as authority "api" + path "/x"; put it back together.
            path = ex.getRequestURI().getAuthority() + path;
        }
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type.toLowerCase();
        Map<String, String> form = new LinkedHashMap<>();
        JsonObject json = null;
        if (type.startsWith("application/x-www-form-urlencoded")) {
            form = parsePairs(new String(body, StandardCharsets.UTF_8));
        } else if (type.startsWith("application/json") && body.length > 0) {
            try {
                JsonElement parsed = new Gson().fromJson(new String(body, StandardCharsets.UTF_8), JsonElement.class);
                if (parsed == null || !parsed.isJsonObject()) {
                    throw new ShopBackend.ApiException(400, "The request body must be a JSON object");
                }
                json = parsed.getAsJsonObject();
            } catch (JsonSyntaxException e) {
                throw new ShopBackend.ApiException(400, "The request body is not valid JSON");
            }
        }
        Request request = new Request(ex.getRequestMethod().toUpperCase(), path, parsePairs(ex.getRequestURI().getRawQuery()),
                form, json, ex.getRequestHeaders(), body);
        if (type.startsWith("multipart/form-data") && type.contains("boundary=")) {
            request.readParts(ex.getRequestHeaders().getFirst("Content-Type").split("boundary=")[1].replace("\"", ""));
        }
        return request;
    }

    /**
     * Splits a multipart/form-data body at the boundary: a part with a filename goes to files,
     * any other to form as UTF-8 text.
     */
    private void readParts(String boundary) {
        // ISO-8859-1 maps each byte to one char, so indexes in the text are indexes in the body.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        int start = text.indexOf(delimiter);
        while (start >= 0) {
            int headersStart = start + delimiter.length() + 2;
            int next = text.indexOf("\r\n" + delimiter, headersStart);
            int headersEnd = text.indexOf("\r\n\r\n", headersStart);
            if (next < 0 || headersEnd < 0 || headersEnd > next) {
                break;
            }
            String partHeaders = text.substring(headersStart, headersEnd);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(partHeaders);
            if (name.find()) {
                byte[] content = Arrays.copyOfRange(body, headersEnd + 4, next);
                if (partHeaders.contains("filename=")) {
                    files.put(name.group(1), content);
                } else {
                    form.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            start = next + 2;
        }
    }

    /** Header value, case-insensitive; null when absent. */
    public String header(String name) {
        return headers.getFirst(name);
    }

    /** A parameter from the query, else the form, else a JSON body member; null when absent. */
    public String param(String name) {
        if (query.containsKey(name)) {
            return query.get(name);
        }
        if (form.containsKey(name)) {
            return form.get(name);
        }
        if (json != null && json.has(name) && !json.get(name).isJsonNull()) {
            JsonElement e = json.get(name);
            return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }
        return null;
    }

    public String requireParam(String name) {
        String value = param(name);
        if (value == null || value.trim().isEmpty()) {
            throw new ShopBackend.ApiException(400, name + " is required");
        }
        return value.trim();
    }

    /** A required number within [min, max]; 400 when missing or not a number in range. */
    public double requireDouble(String name, double min, double max) {
        String value = requireParam(name);
        double d;
        try {
            d = Double.parseDouble(value);
        } catch (NumberFormatException e) {
            throw new ShopBackend.ApiException(400, name + " must be a number");
        }
        if (Double.isNaN(d) || d < min || d > max) {
            throw new ShopBackend.ApiException(400, name + " must be between " + min + " and " + max);
        }
        return d;
    }

    /** An optional whole number that is zero or more; fallback when absent. */
    public int optionalCount(String name, int fallback) {
        String value = param(name);
        if (value == null || value.trim().isEmpty()) {
            return fallback;
        }
        try {
            int n = Integer.parseInt(value.trim());
            if (n >= 0) {
                return n;
            }
        } catch (NumberFormatException ignored) {
            // reported below
        }
        throw new ShopBackend.ApiException(400, name + " must be a whole number, 0 or more");
    }

    /** The customer owning the access-token header; 401 without a valid token. */
    public State.Customer customer(State state) {
        State.Customer customer = state.customerByToken(header("access-token"));
        if (customer == null) {
            throw new ShopBackend.ApiException(401, "Your session has expired. Please log in again.");
        }
        return customer;
    }

    private static Map<String, String> parsePairs(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return out;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            if (!out.containsKey(key)) {
                out.put(key, value);
            }
        }
        return out;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
