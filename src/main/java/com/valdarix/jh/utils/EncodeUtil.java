/*
 * Encodes text as Base64 of its UTF-8 bytes with the character order reversed, and decodes by
 * undoing both steps; each method returns null when any step throws.
 */
package com.valdarix.jh.utils;

import com.valdarix.common.utils.AESCrypt;
import com.valdarix.common.utils.CommonUtil;

public class EncodeUtil {
	public static String getBase64Encode(String content){
		try {
			String base64Encode =AESCrypt.base64Encode(content.getBytes("UTF-8"));
			return CommonUtil.getReverseString(base64Encode);
		} catch (Exception e) {
		}
		return null;
	}
	public static String getBase64Decode(String content)
	{
		try {
			String reversed = CommonUtil.getReverseString(content);
			return new String(AESCrypt.base64Decode(reversed),"UTF-8");
		} catch (Exception e) {
		}
		return null;
	}
}
