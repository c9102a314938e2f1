package com.pellerel.cameo.v22.helpers;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * GZIP and Base64 compression helpers.
 */
public final class CompressionUtils {
    /**
     * Above this size, large temporary arrays are followed by a System.gc() request. Some checks
     * count characters and others count bytes.
     */
    private static final int ONE_MB = 1048576;

    /**
     * 64 KiB, used for both the stream buffer and the copy buffer.
     */
    private static final int BUFFER_SIZE = 64 * 1024;

    private CompressionUtils() {
    }

    /**
     * Gzip-encode and Base64-encode a String
     *
     * @param contentAsString the contents as a string
     * @return the compressed and Base64-encoded string
     */
    public static String compressStringToString(String contentAsString) {
        // Returns "" for null or whitespace-only input and null on any failure, so callers must
        // handle both.
        try {
            String result = "";//the default return value if the given string is null or whitespace
            if (contentAsString != null && !contentAsString.trim().isEmpty()) {
                byte[] inputBytes = contentAsString.getBytes(StandardCharsets.UTF_8);

                result = compressGZipResultBase64(inputBytes);

                // Counts characters, not UTF-8 bytes.
                if (contentAsString.length() > ONE_MB) {
                    objectGC();
                }
            }
            return result;
        } catch (Exception ex) {
            writeExceptionToLog(ex);
            return null;
        }
    }

    /**
     * Gzip-encode a byte array and Base64-encode the result
     *
     * @param input the byte array to encode and compress
     * @return the gzip-encoded and Base64-encoded string
     */
    public static String compressGZipResultBase64(final byte[] input) {
        // Null or empty input yields "", not an encoded empty gzip stream.
        String result = "";
        if (input != null && input.length != 0) {
            try (ByteArrayOutputStream baos = new ByteArrayOutputStream();
                 GZIPOutputStream os = new GZIPOutputStream(baos)) {
                os.write(input);
                // finish() writes the gzip trailer before the bytes are read. The streams close
                // only after this block, so skipping finish() would leave the output incomplete.
                os.finish();

                result = Base64.getEncoder().encodeToString(baos.toByteArray());

                if (input.length > ONE_MB) {
                    objectGC();
                }
            } catch (Exception ex) {
                writeExceptionToLog(ex);
                return null;
            }
        }
        return result;
    }

    /**
     * De-Base64 and un-gzip a String
     *
     * @param contentAsStringCompressed the Base64-encoded, compressed contents
     */
    public static String decompressStringToString(String contentAsStringCompressed) {
        //the default return value (if the original string was null or whitespace)
        String result = "";
        try {
            if (contentAsStringCompressed != null && !contentAsStringCompressed.trim().isEmpty()) {
                // Returns null for bad Base64 or bad gzip data.
                final byte[] array = decompressGZipFile(contentAsStringCompressed);

                if (array != null) {
                    result = new String(array, StandardCharsets.UTF_8);

                    if (contentAsStringCompressed.length() > ONE_MB) {
                        objectGC();
                    }
                } else {
                    // Input that does not decode is returned unchanged, so plain text passes
                    // through.
                    result = contentAsStringCompressed;
                }
            }
        } catch (Exception ex) {
            writeExceptionToLog(ex);
            return null;
        }
        return result;
    }

    /**
     * Decompress the bytes of a string encoded with the given charset.
     *
     * @param stringUnicodeCompressed a string to decompress.
     * @param enc                     charset used for conversion.
     * @return the decompressed bytes, or null if the string is null or whitespace.
     */
    public static byte[] decompressGZipSourceEncodedBytes(final String stringUnicodeCompressed, final Charset enc) {
        byte[] decodeDecompress = null;
        if (stringUnicodeCompressed != null && !stringUnicodeCompressed.trim().isEmpty()) {
            // The gzip bytes survive this conversion only if enc maps each byte value to one char
            // and back, as ISO-8859-1 does.
            byte[] bytes = stringUnicodeCompressed.getBytes(enc);
            // A RuntimeException from non-gzip data is not caught here.
            decodeDecompress = decompress(bytes);
        }

        // Here the threshold applies to the decompressed size.
        if (decodeDecompress != null && decodeDecompress.length > ONE_MB) {
            objectGC();
        }

        return decodeDecompress;
    }

    /**
     * Decompress the bytes of a string encoded with the given charset and decode the result.
     *
     * @param stringUnicodeCompressed a string to decompress.
     * @param enc                     charset used for conversion.
     * @return the string decoded by charset, or null if the string is null or whitespace.
     */
    public static String decompressGZipSourceEncodedString(final String stringUnicodeCompressed, final Charset enc) {
        String decodeDecompress = null;
        byte[] bytes = decompressGZipSourceEncodedBytes(stringUnicodeCompressed, enc);
        if (bytes != null) {
            decodeDecompress = new String(bytes, enc);
        }

        return decodeDecompress;
    }

    /**
     * Decompress the given byte array and return the result.
     *
     * @param inputData to decompress
     * @return the decompressed data
     */
    public static byte[] decompress(byte[] inputData) {
        // Null is rejected instead of returning null, unlike the string helpers.
        if (inputData == null) {
            throw new IllegalArgumentException("inputData must be non-null");
        }

        byte[] decompressedResult;

        try (ByteArrayInputStream bais = new ByteArrayInputStream(inputData);
             GZIPInputStream gzis = new GZIPInputStream(bais);
             BufferedInputStream bis = new BufferedInputStream(gzis, BUFFER_SIZE);
             ByteArrayOutputStream baos = new ByteArrayOutputStream()) {

            byte[] tempBuffer = new byte[BUFFER_SIZE];
            int n;
            // Reads until end of stream. A truncated or corrupt stream surfaces as an IOException
            // and is rethrown below.
            while ((n = bis.read(tempBuffer)) != -1) {
                baos.write(tempBuffer, 0, n);
            }

            decompressedResult = baos.toByteArray();
        } catch (IOException ioEx) {
            // Rethrow as a runtime exception.
            throw new RuntimeException("Error while decompressing GZIP data.", ioEx);
        }

        // Here the threshold applies to the compressed input size.
        if (inputData.length > ONE_MB) {
            objectGC();
        }

        return decompressedResult;
    }

    /**
     * Base 64 decode and gzip-decompress the file contents.
     *
     * @param base64Compressed the Base64 string to decode and decompress
     * @return null if an error occurs, else the decoded and decompressed content
     */
    public static byte[] decompressGZipFile(String base64Compressed) {
        // Returns null for blank input, invalid Base64 or invalid gzip data. Only the failure
        // cases are logged.
        if (base64Compressed != null && !base64Compressed.trim().isEmpty()) {
            try {
                String base64 = base64Compressed;
                byte[] compressedBytes = Base64.getDecoder().decode(base64);

                return decompress(compressedBytes);
            } catch (Exception ex) {
                writeExceptionToLog(ex);
                return null;
            }
        }

        //the default return value (if the original string was null or whitespace)
        return null;

    }

    /**
     * The JVM may ignore this request.
     */
    private static void objectGC() {
        System.gc();
    }

    /**
     * Goes to standard error, not to PluginLogger.
     */
    private static void writeExceptionToLog(Exception ex) {
        ex.printStackTrace();
    }
}
