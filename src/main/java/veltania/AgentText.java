/*
 * Reads the bundled agent.txt resource into the shared static data and text fields, decoding it as
 * UTF-8, each time an instance is built. Read errors are printed, and the stream is closed in
 * every case.
 */
package veltania;

import java.io.DataInputStream;
import java.io.InputStream;

public final class AgentText {

     private static byte[] data;
     public static String text;

     public AgentText() {
          InputStream stream = getClass().getResourceAsStream("/" + "agent.txt");
          try {
               // The buffer length comes from available(), and readFully then blocks until exactly
               // that many bytes have been read.
               data = new byte[stream.available()];
               new DataInputStream(stream).readFully(data);
               text = new String(data, "UTF-8");
          } catch (Exception e) {
               e.printStackTrace();
          } finally {
               try {
                    stream.close();
               } catch (Exception e) {
               }
          }
     }
}
