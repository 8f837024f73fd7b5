package common.util;

import java.util.Base64;

// BASE64 whose table is read at a fixed offset, so that what is sent is not plain base64
public class OffsetBASE64Encoder {
    private static final String TABLE = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
    static final int OFFSET = 17;

    public String encode(byte[] data) {
        char[] text = Base64.getEncoder().encodeToString(data).toCharArray();
        for (int i = 0; i < text.length; i++) {
            if (text[i] != '=') {
                text[i] = TABLE.charAt((TABLE.indexOf(text[i]) + OFFSET) % 64);
            }
        }

        return new String(text);
    }
}
