/*
 * Stores ints and strings in the record store under a key. Ints are kept as four big-endian bytes
 * and strings as UTF-8.
 */
package veltania;

import veltania.coreLG.GameUtil;

/** Settings kept in the record store, one record per key. */
public final class Assets {

     public static int loadInt(String key) {
          byte[] d = GameUtil.readRecord(key);
          // A missing or short record reads as 0.
          if (d == null || d.length < 4) {
               return 0;
          }
          // Only the first byte keeps its sign; the rest are masked to 0..255. For example, bytes
          // FF FF FF FE give -2.
          return d[0] << 24 | (d[1] & 255) << 16 | (d[2] & 255) << 8 | d[3] & 255;
     }

     public static void saveInt(String key, int value) {
          GameUtil.writeRecord(new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value}, key);
     }

     public static String loadString(String key) {
          byte[] d = GameUtil.readRecord(key);
          try {
               // A missing record (null) makes the String constructor throw, so the catch returns
               // an empty string.
               return new String(d, "UTF-8");
          } catch (Exception e) {
               return "";
          }
     }

     public static void saveString(String key, String value) {
          try {
               GameUtil.writeRecord(value.getBytes("UTF-8"), key);
          } catch (Exception e) {
          }
     }
}
