package com.velrelor.bridge;

import com.velrelor.aios.aci.AiosController;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;

/**
 * Java String Utility for sharing helper methods with various classes.
 */
public class StringUtility {

    /**
     * Shared lazily built decoder. CharsetDecoder keeps state, so uses go through the synchronized
     * byteArrayToString.
     */
    private static CharsetDecoder utf8Decoder;
    private static final String invalidChar = "?";

    /**
     * Converts byte[] to Java String. An empty string is returned if byteArray is null
     * or cannot be decoded.
     * 
     * @param byteArray
     * @return the converted string
     */
    public synchronized static String byteArrayToString(byte[] byteArray) {
        // For example, bytes 0x68 0x69 give "hi". null, a null buffer and a decode exception all
        // give "".
        String string = null;
        if (byteArray != null) {
            ByteBuffer buf = ByteBuffer.wrap(byteArray);
            try {
                CharBuffer chbuf = getUTF8Decoder().decode(buf);
                if (chbuf != null) {
                    string = chbuf.toString();
                }
            } catch (Exception e) {
            	// Decode failures are logged, and the method still returns "".
            	CAiosController.log(null, AiosController.LogLevel.ERROR, e);
            }
        }
        
        return (string != null) ? string : "";
    }

    /**
     * Get static UTF8 decoder.
     * 
     * @return decoder for UTF-8.
     */
    public static CharsetDecoder getUTF8Decoder() {
        // Not synchronized itself; callers other than byteArrayToString can race on the first
        // creation.
        if (utf8Decoder == null) {
            Charset charset = Charset.forName("UTF-8");
            utf8Decoder = charset.newDecoder();
            // Malformed bytes become "?" instead of throwing.
            utf8Decoder.onMalformedInput(CodingErrorAction.REPLACE);
            utf8Decoder.onMalformedInput(CodingErrorAction.REPLACE);
            utf8Decoder.replaceWith(invalidChar);
        }
        return utf8Decoder;
    }
}
