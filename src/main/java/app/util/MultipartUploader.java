/*
 * Streams one multipart/form-data POST over an HttpURLConnection opened in the constructor.
 * addField and addFile each write one part, framed by the random boundary, straight to the shared
 * output stream, so parts reach the server in call order. finish must come last: it writes the
 * closing boundary, closes the stream, reads the reply and disconnects. Text is encoded with the
 * given charset, while file bytes are copied unchanged.
 */
package app.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

import app.callback.RangeCallback;

/**
 * Sends one multipart/form-data POST: text fields and files, written straight to the connection.
 * A file added with a RangeCallback reports (bytes sent, file length) as it is written.
 */
public class MultipartUploader {
    private static final String LINE = "\r\n";

    /**
     * A random UUID makes it unlikely that the boundary text also appears inside a field value or
     * a file.
     */
    private final String boundary = "----" + UUID.randomUUID();
    private final String charset;
    private final HttpURLConnection connection;
    private final OutputStream out;

    public MultipartUploader(String requestUrl, String charset, String authorization) throws IOException {
        this.charset = charset;
        connection = (HttpURLConnection) new URL(requestUrl).openConnection();
        connection.setUseCaches(false);
        connection.setDoOutput(true);
        connection.setDoInput(true);
        connection.setRequestMethod("POST");
        // Chunked mode sends the body as it is written instead of buffering it, so the total
        // length need not be known in advance.
        connection.setChunkedStreamingMode(64 * 1024);
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        if (authorization != null) connection.setRequestProperty("Authorization", authorization);
        // Getting the stream connects, so every request property must be set before this line.
        out = connection.getOutputStream();
    }

    public void addField(String name, String value) throws IOException {
        write("--" + boundary + LINE
                + "Content-Disposition: form-data; name=\"" + name + "\"" + LINE
                + "Content-Type: text/plain; charset=" + charset + LINE + LINE
                + value + LINE);
    }

    public void addFile(String fieldName, File file, String fileName) throws IOException {
        addFile(fieldName, file, fileName, null);
    }

    public void addFile(String fieldName, File file, String fileName, RangeCallback callback) throws IOException {
        write("--" + boundary + LINE
                + "Content-Disposition: form-data; name=\"" + fieldName + "\"; filename=\"" + fileName + "\"" + LINE
                + "Content-Type: application/octet-stream" + LINE + LINE);
        // The length is read once, before copying; for a 20,000-byte file read in full 8192-byte
        // chunks the callback hears 8192, 16384 and 20000, each against 20000.
        long total = file.length();
        long sent = 0;
        byte[] buffer = new byte[8192];
        try (InputStream in = new FileInputStream(file)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                sent += read;
                if (callback != null) callback.onRangeChanged(sent, total);
            }
        }
        // The CRLF ends the file data before the next boundary line.
        write(LINE);
    }

    /** Ends the body and returns the reply; a status other than 2xx throws. */
    public String finish() throws IOException {
        write("--" + boundary + "--" + LINE);
        out.close();
        int status = connection.getResponseCode();
        // Only a 2xx status reads the normal stream; other statuses read the error stream, which
        // may be null, hence the check below.
        InputStream in = status / 100 == 2 ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if (in != null) {
            try (InputStream stream = in) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = stream.read(buffer)) != -1) body.write(buffer, 0, read);
            }
        }
        connection.disconnect();
        // The reply is decoded with the request's charset, whatever the response headers say.
        String reply = body.toString(charset);
        if (status / 100 != 2) throw new IOException("HTTP " + status + ": " + reply);
        return reply;
    }

    private void write(String text) throws IOException {
        out.write(text.getBytes(charset));
    }
}
