/*
 * 3DES (DESede) string encryption with hex cipher text, MD5 of bytes, strings and files, hex
 * conversion, random alphanumeric strings and a login-password scheme. desEncrypt and desDecrypt
 * are the core. encryptWithKey, decryptWithKey and encryptLoginPass derive a key and call them.
 * Digests and cipher output leave through toHexString as uppercase hex. keyPos and timePos serve
 * only encryptLoginPass. The DBT_ methods pass their input to the app environment's jniCall.
 */
package com.valdarix.common.utils;

import androidx.annotation.Keep;

import com.valdarix.common.UserApp;
import com.valdarix.common.UserAppEnv;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

@Keep
public class EncryptUtil {
    /**
     * keyPos takes 31 hex characters and timePos all 17 time digits, in seven alternating slices;
     * together they make 48 characters that decode to a 24-byte key.
     */
    private static byte[] keyPos = {1, 3, 5, 7, 9, 2, 4};
    private static byte[] timePos = {1, 3, 3, 3, 3, 1, 3};

    private static String DES_NAME = "DESede";//DESede : 3-DES 密码算法.
    private static String BYTES_ENCODE = "UTF-8";

    /**
     * 3DES算法加密.
     *
     * @param _pass 需要加密的密码.
     * @param _key  DES密码算法24位密钥.
     * @return 密码加密后的字符串.
     * @throws Exception
     */
    public static String desEncrypt(String _pass, byte[] _key) throws Exception {
        Cipher cipher = Cipher.getInstance(DES_NAME);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(_key,
                DES_NAME));
        // Text is UTF-8 encoded before encryption and desDecrypt decodes with the same charset, so
        // non-ASCII text round-trips.
        byte[] bytes = cipher.doFinal(_pass.getBytes(BYTES_ENCODE));
        return toHexString(bytes);
    }

    /**
     * 3DES算法解密.
     *
     * @param _pass 传入加密的密码.
     * @param _key  DES密码算法24位密钥.
     * @return 解密后的字符串.
     * @throws Exception
     */
    public static String desDecrypt(String _pass, byte[] _key) throws Exception {
        Cipher cipher = Cipher.getInstance(DES_NAME);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(_key,
                DES_NAME));
        byte[] bytes = hexStringToByte(_pass);
        bytes = cipher.doFinal(bytes);
        return new String(bytes, BYTES_ENCODE);
    }

    /**
     * 获取字节数组的MD5校验码
     *
     * @param _bytes 字节数组
     * @return MD5校验码
     */
    public static String getMd5(byte[] _bytes) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(_bytes);
            // Any failure, an unavailable algorithm included, is rethrown unchecked.
            _bytes = messageDigest.digest();
            return toHexString(_bytes);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 获取文件的MD5校验码
     *
     * @param _path 文件路径
     * @return MD5值, 文件不存在时返回空字符串
     */
    public static String getFileMD5String(String _path) throws Exception {
        File f = new File(_path);
        // A missing path gives "" rather than an exception; other I/O errors propagate.
        if (!f.exists()) {
            return "";
        }
        FileInputStream in = new FileInputStream(f);
        String ret = getMD5String(in);
        in.close();
        return ret;
    }

    /**
     * 获取文件流迭代的MD5校验码
     *
     * @throws Exception
     */
    public static String getMD5String(InputStream _in) throws Exception {
        MessageDigest messageDigest = MessageDigest.getInstance("MD5");
        messageDigest.reset();
        boolean isBuff = _in instanceof BufferedInputStream;
        BufferedInputStream bufferedStream;
        if (isBuff) {
            bufferedStream = (BufferedInputStream) _in;
        } else {
            bufferedStream = new BufferedInputStream(_in);
        }
        byte[] buffer = new byte[1024 * 4];
        int count;
        while ((count = bufferedStream.read(buffer)) > 0) {
            messageDigest.update(buffer, 0, count);
        }
        // Only a wrapper made here is closed, which also closes the caller's stream. A caller's
        // BufferedInputStream stays open.
        if (!isBuff) {
            bufferedStream.close();
        }
        return toHexString(messageDigest.digest());
    }

    /**
     * 获取字符串MD5值
     */
    public static String getMD5String(String _str) throws Exception {
        return getMd5(_str.getBytes(BYTES_ENCODE));
    }

    /**
     * 字节数组转为大写16进制字符串
     */
    public static String toHexString(byte[] _bytes) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < _bytes.length; i++) {
            String s = Integer.toHexString(_bytes[i] & 0xFF);
            // Padding makes each byte two digits: 0x0A gives "0A" and -1 gives "FF".
            if (s.length() == 1) {
                buffer.append("0" + s);
            } else {
                buffer.append(s);
            }
        }
        return buffer.toString().toUpperCase();
    }

    /**
     * 16进制字符串转为字节数组
     *
     * @throws Exception
     */
    public static byte[] hexStringToByte(String _str) throws Exception {
        // An odd trailing character is ignored and a non-hex pair throws; "0AFF" gives {10, -1}.
        byte result[] = new byte[_str.length() / 2];

        for (int i = 0; i < result.length; i++) {
            result[i] = (byte) (Integer.parseInt(_str.substring(i * 2, (i * 2 + 2)), 16) & 0xFF);
        }

        return result;
    }


    /**
     * 获取由数字和字母组成的随机字符串
     */
    public static String getRandomString(int _length) {
        Random random = new Random();
        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < _length; i++) {
            int num = 0;
            do {
                // Redraws until the code is an ASCII digit or letter, so output holds only
                // [0-9A-Za-z].
                num = Math.abs(random.nextInt()) % 94 + 32;
            } while (!((num >= 48 && num <= 57)
                    || (num >= 65 && num <= 90)
                    || (num >= 97 && num <= 122)));
            sb.append((char) num);
        }
        return sb.toString();
    }

    /**
     * 以特定密码加密
     */
    public static String encryptWithKey(String _pass, String _key) throws Exception {
        int kbyte = 24;
        // Keys over 24 characters keep their first 24; shorter ones pass unchanged. Bytes use the
        // platform default charset.
        if (_key.length() > kbyte) {
            _key = _key.substring(0, kbyte);
        }
        return desEncrypt(_pass, _key.getBytes());
    }

    /**
     * 以特定密码解密
     */
    public static String decryptWithKey(String _pass, String _key) throws Exception {
        int kbyte = 24;
        if (_key.length() > kbyte) {
            _key = _key.substring(0, kbyte);
        }
        return desDecrypt(_pass, _key.getBytes());
    }

    /**
     * 登陆密码加密策略
     */
    public static String encryptLoginPass(String _pass) throws Exception {
        //随机字符串
        int count = 0;
        String hexStr = EncryptUtil.getRandomString(24);
        hexStr = EncryptUtil.toHexString(hexStr.getBytes());
        //当前时间字符串
        int timeCount = 0;
        String currentTimeStr = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date());
        //计算密钥
        String keyString = "";
        // Seven rounds alternate hex and time slices: 1+3+5+7+9+2+4 = 31 hex characters and
        // 1+3+3+3+3+1+3 = 17 digits. The 48 characters decode to 24 key bytes because digits are
        // valid hex.
        for (int i = 0; i < keyPos.length; i++) {
            keyString += hexStr.substring(count, count + keyPos[i]);
            count += keyPos[i];
            keyString += currentTimeStr.substring(timeCount, timeCount + timePos[i]);
            timeCount += timePos[i];
        }
        //3des加密
        String encryptString = desEncrypt(_pass, hexStringToByte(keyString));
        int half = encryptString.length() / 2;
        //计算最终密码
        keyString = keyString.substring(0, 8) + encryptString.substring(0, half) + keyString.substring(8, 16) + encryptString.substring(half) + keyString.substring(16);
        return keyString;
    }

    /*动态加密*/
    public static String DBT_DynamicEncrypt(String _src) {
        try {
            // Returns the converted result, or null after logging if anything throws;
            // DBT_EasyEncrypt differs only in its call code.
            Object object = UserAppEnv.getAppEnv().jniCall("3", _src);
            return TypeUtil.ObjectToString(object);
        } catch (Exception e) {
            e.printStackTrace();
            UserApp.LogD("加密失败:" + e.getMessage());
        }

        return null;
    }

    /*简易加密*/
    public static String DBT_EasyEncrypt(String _src) {
        try {
            Object object = UserAppEnv.getAppEnv().jniCall("5", _src);
            return TypeUtil.ObjectToString(object);
        } catch (Exception ex) {
            ex.printStackTrace();
            UserApp.LogD("加密失败:" + ex.getMessage());
        }

        return null;
    }
}
