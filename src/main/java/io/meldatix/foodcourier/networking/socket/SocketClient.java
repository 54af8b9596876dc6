/*
 * Sends one text command per TCP connection to the courier server and returns the reply body as a
 * String. The reply begins with a decimal byte count immediately followed by the body.
 * getLengthWithFirstJsonByte reads the digits and also consumes the body's first byte, which
 * readStream then writes out first before reading the rest. Replies to some commands are gunzipped
 * before decoding.
 */
package io.meldatix.foodcourier.networking.socket;

import android.util.Pair;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.util.zip.GZIPInputStream;

import org.apache.commons.io.IOUtils;

import timber.log.Timber;

public class SocketClient {

    private static final String TAG = "SOCKET_CLIENT";
    private final int SOCKET_DEFAULT_BYTE_LENGTH = 4;
    private final int SOCKET_DEFAULT_BYTE_LENGTH_FOR_ZONE_SURCHARGE = 5;

    public SocketClient() {
    }

    /**
     * Opens a fresh socket per call and closes it in finally. A failure before the socket exists,
     * such as host resolution or connection, becomes NoInternetException. Every later failure,
     * including a malformed length or an empty body, becomes an IOException with the original
     * message.
     */
    public String executeCommand(String command) throws IOException, NoInternetException {
        Socket socket = null;
        String response = "";
        try {
            // The host comes from the courier.host system property, with a built-in default; the
            // port is a fixed constant.
            InetAddress serverAddr = InetAddress.getByName(System.getProperty("courier.host", "courier-api.example"));
            socket = new Socket(serverAddr, io.meldatix.foodcourier.Constants.SOCKET_PORT);
            BufferedOutputStream outStream = new BufferedOutputStream(socket.getOutputStream());
            OutputStreamWriter out = new OutputStreamWriter(
                    outStream, "UTF-8");
            Timber.d("Request: %s", command);
            out.write(command);
            out.flush();
            InputStream inStream = socket.getInputStream();
            Pair<String, Integer> lengthWithFirstJsonByte = getLengthWithFirstJsonByte(inStream);
            // A prefix such as "512{" gives length "512" and first byte '{', so 511 more bytes are
            // read. A reply with no leading digits leaves an empty string, which Integer.parseInt
            // rejects.
            ByteArrayOutputStream body = readStream(inStream, Integer.parseInt(lengthWithFirstJsonByte.first), lengthWithFirstJsonByte.second);

            // These commands answer with a gzip-compressed body
            if (command.endsWith("gzo") || command.endsWith("news") || command.endsWith("memos")) {
                // The second argument is the decompressor's internal buffer size, set here to the
                // compressed length.
                GZIPInputStream gzip = new GZIPInputStream(new ByteArrayInputStream(body.toByteArray()), body.size());
                body = new ByteArrayOutputStream();
                IOUtils.copy(gzip, body);
                // Bytes are decoded with the platform default charset, even though the command was
                // written as UTF-8.
                response = new String(body.toByteArray());
                IOUtils.closeQuietly(gzip);
            } else {
                response = new String(body.toByteArray());
            }


            IOUtils.closeQuietly(body);

            if (response.length() > 0) {
                Timber.d("Response: %s", response);
            } else {
                Timber.e("Failed to read from socket.");
                throw new IOException("Failed to read from socket.");
            }
        } catch (Exception e) {
            Timber.e("Exception: %s", e.getMessage());
            if (socket == null) {
                throw new NoInternetException();
            } else {
                throw new IOException(e.getMessage());
            }
        } finally {
            IOUtils.closeQuietly(socket);
        }
        return response;
    }

    private ByteArrayOutputStream readStream(final InputStream inputStream, int jsonLength,
                                             Integer firstJsonByte) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        if (jsonLength < 1) {
            throw new IOException("Invalid response length.");
        }
        // The buffer is capped at 8192 bytes, and each read asks for no more than is still owed,
        // so reading stops exactly at the declared length.
        byte[] buffer = new byte[Math.min(jsonLength, 8192)];
        int len = 0;
        // Starts at 1 because firstJsonByte is already in the output.
        int totalSize = 1;
        byteArrayOutputStream.write(firstJsonByte.byteValue());
        // Stops at the declared length or when read returns -1 at end of stream. A connection
        // closed early therefore yields a shorter body rather than an error.
        while (totalSize < jsonLength
                && (len = inputStream.read(buffer, 0, Math.min(buffer.length, jsonLength - totalSize))) > 0) {
            totalSize += len;
            byteArrayOutputStream.write(buffer, 0, len);
        }
        byteArrayOutputStream.close();
        return byteArrayOutputStream;
    }

    // Reads the decimal length prefix; returns it with the first byte of the body that follows
    private Pair<String, Integer> getLengthWithFirstJsonByte(InputStream inputStream) throws IOException {
        StringBuilder length = new StringBuilder();
        int nextByte;
        // read returns -1 at end of stream. That is not a digit, so the loop stops and -1 comes
        // back as the first byte.
        while (Character.isDigit(nextByte = inputStream.read())) {
            length.append((char)nextByte);
        }
        return new Pair<String, Integer>(length.toString(), nextByte);
    }

    public static final class NoInternetException extends Exception {

        private String errorMessage;

        public NoInternetException() {
        }

        public NoInternetException(String detailMessage) {
            this.errorMessage = detailMessage;
        }

        @Override
        public String getMessage() {
            // Falls back to a fixed user-facing message when none was given.
            return errorMessage == null ? "Вышла ошибка при получении данных, возможно у вас нету интернета" : errorMessage;
        }
    }
}
