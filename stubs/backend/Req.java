/*
 * Part of the backend stand-in (see Backend): the parameters of one request, from the query
 * string and a url-encoded or multipart body; uploaded files are kept and given as addresses.
 */
package backend;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Req {

    public final Map<String, String> params = new LinkedHashMap<>();
    /** Uploaded files in the order sent: form key to the address the file is served at. */
    public final Map<String, String> files = new LinkedHashMap<>();

    Req(Backend backend, String query, String contentType, byte[] body) throws IOException {
        parseEncoded(query);
        if (contentType != null && contentType.startsWith("multipart/")) {
            Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType);
            if (boundary.find()) {
                parseMultipart(backend, body, ("--" + boundary.group(1)).getBytes(StandardCharsets.ISO_8859_1));
            }
        } else {
            parseEncoded(new String(body, StandardCharsets.UTF_8));
        }
    }

    /** The parameter, or "" when it was not sent. */
    public String param(String name) {
        String value = params.get(name);
        return value == null ? "" : value;
    }

    public int intParam(String name, int defaultValue) {
        try {
            return Integer.parseInt(param(name).trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public double num(String name) {
        try {
            return Double.parseDouble(param(name).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void parseEncoded(String text) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(Backend.decode(pair.substring(0, eq)), Backend.decode(pair.substring(eq + 1)));
            }
        }
    }

    private void parseMultipart(Backend backend, byte[] body, byte[] boundary) throws IOException {
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            int headerStart = start + boundary.length + 2;
            int next = indexOf(body, boundary, headerStart);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headerStart);
            String headers = new String(body, headerStart, headerEnd - headerStart, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headerEnd + 4, next - 2);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            Matcher fileName = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (name.find()) {
                if (fileName.find()) {
                    files.put(name.group(1), backend.keep(fileName.group(1), content));
                } else {
                    params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            start = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
