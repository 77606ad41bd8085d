/*
 * Encrypts a string with Blowfish in ECB mode, using a key built from the UTF-8 bytes of
 * Constant.blowfish_key, and returns the cipher bytes as single-line Base64. Any failure is logged
 * and yields "".
 */
package cn.fennevel.schedule.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Blowfish/ECB/PKCS5Padding 加密，结果Base64编码
 */
public class BlowfishECBUtil {
    private static final String TAG = "BlowfishECBUtil";

    public String encryptBase64(String text) {
        try {
            SecretKeySpec key = new SecretKeySpec(Constant.blowfish_key.getBytes("UTF-8"), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] encrypted = cipher.doFinal(text.getBytes("UTF-8"));
            // NO_WRAP leaves out line breaks, so the result can be put in a JSON value or header
            // without escaping.
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtil.e(TAG, "加密失败: " + e);
            // With PKCS5 padding, even empty input encrypts to one full block, so "" can only mean
            // that encryption failed.
            return "";
        }
    }
}
