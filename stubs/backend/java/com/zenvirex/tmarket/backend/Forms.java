/*
 * Stand-in for the shop's REST backend, which can't be had here: written for this project from the app's
 * requests, it answers on loopback and does the work on in-memory state seeded from stubs/backend/seed.json.
 */
package com.zenvirex.tmarket.backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Part of the backend stand-in: reads a request body sent as application/x-www-form-urlencoded
 * (Volley's getParams, loopj without files) or multipart/form-data (loopj with files) into text
 * fields and uploaded files.
 */
public final class Forms {

    /** One uploaded file part. */
    public static final class Upload {
        public final String fileName;
        public final byte[] bytes;

        Upload(String fileName, byte[] bytes) {
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    public final Map<String, String> fields = new LinkedHashMap<>();
    public final Map<String, Upload> files = new LinkedHashMap<>();

    private Forms() {
    }

    /** Reads a body by its Content-Type; any other type (or none) gives an empty form. */
    public static Forms read(String contentType, InputStream in) throws IOException {
        Forms form = new Forms();
        byte[] body = readAll(in);
        String type = contentType == null ? "" : contentType.toLowerCase();
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseQuery(new String(body, StandardCharsets.UTF_8), form.fields);
        } else if (type.startsWith("multipart/form-data")) {
            String boundary = param(contentType, "boundary");
            if (boundary != null)
                form.parseMultipart(body, ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1));
        }
        return form;
    }

    /** Adds the pairs of a query string or urlencoded body to the map (UTF-8, '+' as space). */
    public static void parseQuery(String query, Map<String, String> into) {
        if (query == null || query.isEmpty())
            return;
        for (String pair : query.split("&")) {
            if (pair.isEmpty())
                continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(key), decode(value));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private void parseMultipart(byte[] body, byte[] delimiter) {
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            // "--" after the delimiter closes the body.
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-')
                return;
            start = skipLineEnd(body, start);
            int next = indexOf(body, delimiter, start);
            if (next < 0)
                return;
            int end = next;
            // The CRLF before the next delimiter belongs to the delimiter.
            if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n')
                end -= 2;
            else if (end >= 1 && body[end - 1] == '\n')
                end -= 1;
            readPart(Arrays.copyOfRange(body, start, Math.max(start, end)));
            pos = next;
        }
    }

    private void readPart(byte[] part) {
        int headerEnd = indexOf(part, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), 0);
        int contentStart = headerEnd + 4;
        if (headerEnd < 0) {
            headerEnd = indexOf(part, "\n\n".getBytes(StandardCharsets.ISO_8859_1), 0);
            contentStart = headerEnd + 2;
        }
        if (headerEnd < 0)
            return;
        String headers = new String(part, 0, headerEnd, StandardCharsets.UTF_8);
        String disposition = null;
        for (String line : headers.split("\r?\n")) {
            if (line.toLowerCase().startsWith("content-disposition:"))
                disposition = line.substring(line.indexOf(':') + 1);
        }
        if (disposition == null)
            return;
        String name = param(disposition, "name");
        String fileName = param(disposition, "filename");
        if (name == null)
            return;
        byte[] content = Arrays.copyOfRange(part, contentStart, part.length);
        if (fileName != null)
            files.put(name, new Upload(fileName, content));
        else
            fields.put(name, new String(content, StandardCharsets.UTF_8));
    }

    /** The value of a ";"-separated header parameter such as boundary=, name= or filename=. */
    private static String param(String header, String key) {
        for (String piece : header.split(";")) {
            String p = piece.trim();
            int eq = p.indexOf('=');
            if (eq > 0 && p.substring(0, eq).trim().equalsIgnoreCase(key)) {
                String v = p.substring(eq + 1).trim();
                if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\""))
                    v = v.substring(1, v.length() - 1);
                return v;
            }
        }
        return null;
    }

    private static int skipLineEnd(byte[] b, int i) {
        if (i < b.length && b[i] == '\r')
            i++;
        if (i < b.length && b[i] == '\n')
            i++;
        return i;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j])
                    continue outer;
            }
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0)
            out.write(buf, 0, n);
        return out.toByteArray();
    }
}
