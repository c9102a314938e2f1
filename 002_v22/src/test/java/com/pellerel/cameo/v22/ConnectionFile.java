/*
 * Writes connection files for tests and from the command line. main requires exactly six
 * positional arguments. write joins the https flag, server, user, password and project URI with
 * the separator. encrypt does the exact inverse of CryptoUtils.dc_decrypt, so the plug-in reads
 * back the same joined text. Each call draws a fresh random IV, so writing the same values twice
 * gives different files.
 */
package com.pellerel.cameo.v22;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Test tool: writes a Teamwork Cloud connection file as Activator reads it, i.e. the five
 * parameters joined by "@trcParameter@", encrypted as CryptoUtils.dc_decrypt expects
 * (Base64 of a random 16-byte IV + AES/CBC/PKCS5 ciphertext, key = SHA-256 of the key text).
 * The key text is Activator's (the empty text). JDK only, so it runs as a single source file:
 * <pre>java 002_v22/src/test/java/com/pellerel/cameo/v22/ConnectionFile.java conInfo.ciph false twc.example.org alice secret twcloud:/res-1/proj-1</pre>
 */
public final class ConnectionFile {

    static final String SEPARATOR = "@trcParameter@";
    static final String ACTIVATOR_KEY_TEXT = "";

    public static void main(String[] args) throws Exception {
        // Any other argument count exits with status 2 and a usage line, because every value is
        // read by position.
        if (args.length != 6) {
            System.err.println("usage: ConnectionFile <file> <https true|false> <server> <user> <password> <projectUri>");
            System.exit(2);
        }
        write(Path.of(args[0]), Boolean.parseBoolean(args[1]), args[2], args[3], args[4], args[5]);
    }

    public static void write(Path file, boolean https, String server, String user, String password, String project)
            throws Exception {
        // The field order is fixed. For example, https false gives the five fields "false",
        // server, user, password and project, joined by the separator.
        String plain = String.join(SEPARATOR, Boolean.toString(https), server, user, password, project);
        // Base64 output is pure ASCII, so writing it as US-ASCII loses nothing.
        Files.writeString(file, encrypt(plain, ACTIVATOR_KEY_TEXT), StandardCharsets.US_ASCII);
    }

    /** The inverse of CryptoUtils.dc_decrypt. */
    public static String encrypt(String plain, String keyText) throws Exception {
        byte[] iv = new byte[16];
        // A new random IV on every call. The IV is not kept secret; it travels in the first 16
        // bytes of the output.
        new SecureRandom().nextBytes(iv);
        byte[] key = MessageDigest.getInstance("SHA-256").digest(keyText.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        byte[] body = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
        // The layout is the IV followed by the ciphertext, matching the split that dc_decrypt
        // makes at byte 16.
        byte[] all = new byte[iv.length + body.length];
        System.arraycopy(iv, 0, all, 0, iv.length);
        System.arraycopy(body, 0, all, iv.length, body.length);
        // The basic encoder writes no line breaks, and the MIME decoder on the reading side
        // accepts that form too.
        return Base64.getEncoder().encodeToString(all);
    }
}
