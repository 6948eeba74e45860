/*
 * Holds no state: each call makes a fresh Mac, turns key and data into UTF-8 bytes, and spells the
 * 20-byte digest out as 40 hex characters.
 */
package org.cocos2dx.javascript;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HmacSHA1Encryption {
    private static final String MAC_NAME = "HmacSHA1";
    private static final String ENCODING = "UTF-8";

    // HMAC-SHA1 of data under key, as lower-case hex
    public static String HmacSHA1Encrypt(String data, String key) throws Exception {
        Mac mac = Mac.getInstance(MAC_NAME);
        mac.init(new SecretKeySpec(key.getBytes(ENCODING), MAC_NAME));
        byte[] digest = mac.doFinal(data.getBytes(ENCODING));

        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            // Masking with 0xff lifts the signed byte into 0..255, so -1 prints as ff, not as a
            // negative number; %02x pads 10 to 0a.
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
