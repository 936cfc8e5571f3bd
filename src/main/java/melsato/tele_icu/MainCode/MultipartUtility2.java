/*
 * Builds one POST request body in multipart form layout over HttpURLConnection and returns the
 * reply text. The constructor opens the connection and its output stream at once. addFormField and
 * addFilePart then write boundary-delimited parts straight into that stream, and finish writes the
 * closing boundary, reads the reply and disconnects. A failure while writing a part sets failed,
 * which finish turns into an empty result, so each instance serves one request and finish must be
 * called last.
 */
package melsato.tele_icu.MainCode;

import android.net.Uri;
import android.util.Log;

import melsato.tele_icu.Utilities.MultipartUtility;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import okhttp3.OkHttpClient;

public class MultipartUtility2 {
    public static final String TAG = MultipartUtility.class.getSimpleName();
    public final String boundary;
    public HttpURLConnection connection;
    public OutputStream outputStream;
    public PrintWriter writer;
    public String charset;
    /**
     * Set when a file part or login field could not be written; finish checks it before reading
     * the reply.
     */
    private boolean failed;

    public MultipartUtility2(String requestURL, String charset) throws IOException {
        OkHttpClient client = new OkHttpClient();
        this.charset = charset;
        // creates a unique boundary based on time stamp
        boundary = "YYY" + System.currentTimeMillis() + "YYY";

        URL url = new URL(requestURL);
        connection = (HttpURLConnection) url.openConnection();
        connection.setUseCaches(false);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setDoInput(true);

        // A chunk length of -1 leaves the chunk size to the connection's default, so the body is
        // streamed without a known length; the connect timeout is 90 seconds.
        connection.setChunkedStreamingMode(-1);
        connection.setConnectTimeout(90000);
        connection.setRequestProperty("Accept-Charset", "UTF-8");
        connection.setRequestProperty("Connection", "close");
        connection.setRequestProperty("Content-Type",
                "application/x-www-form-urlencoded");

        // Getting the output stream starts the connection, so construction performs network I/O
        // and can throw IOException.
        outputStream = connection.getOutputStream();

        // Text parts go through this writer, while file bytes go directly to outputStream beneath
        // it.
        writer = new PrintWriter(new OutputStreamWriter(outputStream, charset), true);

    }

    /**
     * Adds a form field to the request
     *
     * @param name  field name
     * @param value field value
     */
    public void addFormField(String name, String value) {
        writer.append("--" + boundary).append("\r\n");
        writer.append("Content-Disposition: form-data; name=\"" + name + "\"").append("\r\n");
        writer.append("Content-Type: text/plain; charset=" + charset).append("\r\n");
        writer.append("\r\n");
        writer.append(value).append("\r\n");
        writer.flush();
    }

    /**
     * URL-encodes one name=value pair, writes it and closes the stream, so it has to be the last
     * body write before finish; an IOException sets failed.
     */
    public void addFormFieldLogin(String name, String value) {
        Uri.Builder builder = new Uri.Builder()
                .appendQueryParameter(name, value);

        String query = builder.build().getEncodedQuery();


        OutputStream os;
        try {
            os = connection.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os, "UTF-8"));
            writer.write(query);
            writer.flush();
            writer.close();
            os.close();
        } catch (IOException e) {
            failed = true;
            e.printStackTrace();
        }

    }

    /**
     * Adds a upload file section to the request
     *
     * @param fieldName  name attribute in <input type="file" name="..." />
     * @param uploadFile a File to be uploaded
     */
    public void addFilePart(String fieldName, File uploadFile) {
        try {

            String fileName = uploadFile.getName();
            writer.append("--" + boundary).append("\r\n");
            writer.append("Content-Disposition: form-data; name=\"" + fieldName + "\"; filename=\"" + fileName + "\"").append("\r\n");
            writer.append("Content-Type: " + URLConnection.guessContentTypeFromName(fileName)).append("\r\n");
            writer.append("Content-Transfer-Encoding: binary").append("\r\n");
            writer.append("\r\n");
            // The header text must leave the writer before the raw file bytes go to outputStream,
            // or it would land after them.
            writer.flush();

            FileInputStream inputStream = null;

            try {
                // If the file cannot be opened, inputStream stays null, the read below throws, and
                // the outer catch marks the request failed.
                inputStream = new FileInputStream(uploadFile);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            byte[] buffer = new byte[4096];
            int bytesRead = -1;
            try {
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, bytesRead);
                }

                outputStream.flush();
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }
            }

            // This CRLF ends the file part so the next boundary starts on its own line.
            writer.append("\r\n");
            writer.flush();
        } catch (Exception e) {
            failed = true;
            Log.e(TAG, "addFilePart failed", e);
        }
    }

    /**
     * Adds a header field to the request.
     *
     * @param name  - name of the header field
     * @param value - value of the header field
     */
    public void addHeaderField(String name, String value) {
        writer.append(name + ": " + value).append("\r\n");
        writer.flush();
    }

    /**
     * Completes the request and receives response from the server.
     *
     * @return the response body in case the server returned
     * status OK, otherwise an empty string.
     */
    public String finish() {

        writer.append("--" + boundary + "--").append("\r\n");
        // append does not flush, and the connection closes the body without flushing the writer,
        // so the closing line is pushed out here.
        writer.flush();
        String response = "";

        try {

            // A failed part skips sending entirely; the exception is caught below, so the caller
            // gets an empty string.
            if (failed) {
                throw new IOException("Request body was not fully written");
            }
            Log.e(TAG, "API CALL--> httpConnection--> " + writer.toString());
            int status = connection.getResponseCode();
            Log.e(TAG, "StatusCode--> " + status);
            // Only status 200 yields a body. Any other status is thrown and caught, which leaves
            // response empty.
            if (status == HttpURLConnection.HTTP_OK) {

                InputStream is = connection.getInputStream();
                char[] buf = new char[1024];
                Reader r;

                StringBuilder s = new StringBuilder();

                r = new InputStreamReader(is, "UTF-8");

                // Reads the reply as UTF-8 in 1024-character blocks until the reader reports end
                // of stream.
                while (true) {
                    int n = r.read(buf, 0, buf.length);
                    if (n < 0) {
                        break;
                    }
                    s.append(buf, 0, n);
                }
                response = s.toString();

            } else {
                throw new IOException("Server returned non-OK status: " + status);
            }
        } catch (Exception e) {
            Log.e(TAG, "API CALL--> MultiException-->" + e.toString());
        } finally {
            // Disconnects on every path, so the instance cannot be reused after finish.
            connection.disconnect();
        }
        Log.e(TAG, " StatusCode--> response" + response);

        return response;
    }
}
