/*
 * Asks the platform to open the stored URL and then ends the MIDlet. If the platform rejects the
 * request, the error is printed and the app keeps running.
 */
package veltania;

import javax.microedition.io.ConnectionNotFoundException;

import veltania.coreLG.TerrainMidlet;

final class PlatformLinkTask implements Action {

     private final String url;

     PlatformLinkTask(ServerManager owner, String url) {
          this.url = url;
     }

     public final void execute() {
          try {
               TerrainMidlet.instance.platformRequest(this.url);
               TerrainMidlet.instance.notifyDestroyed();
          } catch (ConnectionNotFoundException e) {
               e.printStackTrace();
          }
     }
}
