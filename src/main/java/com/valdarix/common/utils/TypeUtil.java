/*
 * Converts loosely typed values to String, int, long or boolean without throwing.
 */
package com.valdarix.common.utils;

/**
 * Lenient conversions: a null or unparsable value gives the default (ObjectToString gives null for null).
 */
public class TypeUtil {
    public static String ObjectToString(Object obj) {
        return obj == null ? null : obj.toString();
    }

    public static int ObjectToIntDef(Object obj, int def) {
        try {
            // A Number is truncated (3.9 gives 3). Anything else is parsed after trimming, so " 42
            // " gives 42, while null, "4.2" or text that overflows falls back to def.
            return obj instanceof Number ? ((Number) obj).intValue() : Integer.parseInt(obj.toString().trim());
        } catch (Exception e) {
            return def;
        }
    }

    public static long ObjectToLongDef(Object obj, long def) {
        try {
            return obj instanceof Number ? ((Number) obj).longValue() : Long.parseLong(obj.toString().trim());
        } catch (Exception e) {
            return def;
        }
    }

    public static boolean ObjectToBooleanDef(Object obj, boolean def) {
        if (obj instanceof Boolean) {
            return (Boolean) obj;
        }
        String s = obj == null ? "" : obj.toString().trim();
        // "true" in any case or "1" gives true, "false" or "0" gives false, and anything else,
        // null included, gives def.
        return "true".equalsIgnoreCase(s) || "1".equals(s) || (!"false".equalsIgnoreCase(s) && !"0".equals(s) && def);
    }

    public static boolean ObjectToBoolean(Object obj) {
        return ObjectToBooleanDef(obj, false);
    }
}
