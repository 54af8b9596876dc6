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

    public String executeCommand(String str) throws IOException, NoInternetException {
        Socket s = null;
        String token = "";
        try {
            InetAddress serverAddr = InetAddress.getByName(System.getProperty("courier.host", "courier-api.example"));
            s = new Socket(serverAddr, io.meldatix.foodcourier.Constants.SOCKET_PORT);
            BufferedOutputStream outStream = new BufferedOutputStream(s.getOutputStream());
            OutputStreamWriter out = new OutputStreamWriter(
                    outStream, "UTF-8");
            Timber.d("Request: %s", str);
            out.write(str);
            out.flush();
            InputStream inStream = s.getInputStream();
            Pair<String, Integer> lengthWithFirstJsonByte = getLengthWithFirstJsonByte(inStream);
            ByteArrayOutputStream bais = readStream(inStream, Integer.parseInt(lengthWithFirstJsonByte.first), lengthWithFirstJsonByte.second);

            // These commands answer with a gzip-compressed body
            if (str.endsWith("gzo") || str.endsWith("news") || str.endsWith("memos")) {
                GZIPInputStream gis = new GZIPInputStream(new ByteArrayInputStream(bais.toByteArray()), bais.size());
                bais = new ByteArrayOutputStream();
                IOUtils.copy(gis, bais);
                token = new String(bais.toByteArray());
                IOUtils.closeQuietly(gis);
            } else {
                token = new String(bais.toByteArray());
            }


            IOUtils.closeQuietly(bais);

            if (token.length() > 0) {
                Timber.d("Response: %s", token);
            } else {
                Timber.e("Failed to read from socket.");
                throw new IOException("Failed to read from socket.");
            }
        } catch (Exception e) {
            Timber.e("Exception: %s", e.getMessage());
            if (s == null) {
                throw new NoInternetException();
            } else {
                throw new IOException(e.getMessage());
            }
        } finally {
            IOUtils.closeQuietly(s);
        }
        return token;
    }

    private ByteArrayOutputStream readStream(final InputStream _inputStream, int jsonLength,
                                             Integer json) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        if (jsonLength < 1) {
            throw new IOException("Invalid response length.");
        }
        byte[] buffer = new byte[Math.min(jsonLength, 8192)];
        int len = 0;
        int totalSize = 1;
        byteArrayOutputStream.write(json.byteValue());
        while (totalSize < jsonLength
                && (len = _inputStream.read(buffer, 0, Math.min(buffer.length, jsonLength - totalSize))) > 0) {
            totalSize += len;
            byteArrayOutputStream.write(buffer, 0, len);
        }
        byteArrayOutputStream.close();
        return byteArrayOutputStream;
    }

    // Reads the decimal length prefix; returns it with the first byte of the body that follows
    private Pair<String, Integer> getLengthWithFirstJsonByte(InputStream inputStream) throws IOException {
        StringBuilder length = new StringBuilder();
        int json;
        while (Character.isDigit(json = inputStream.read())) {
            length.append((char)json);
        }
        return new Pair<String, Integer>(length.toString(), json);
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
            return errorMessage == null ? "Вышла ошибка при получении данных, возможно у вас нету интернета" : errorMessage;
        }
    }
}
