/*
 * Preloads up to two WAV clips through the MMAPI Manager and replays them on request, with one
 * shared volume. init must run before play. A missing or failed clip leaves its slot null, and any
 * later call on that slot throws inside a try and is ignored. Volume 0 makes play do nothing
 * without stopping the players.
 */
package veltania;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/** Sound effects (0 explosion, 1 fire) from /sfx<n>.wav when present; any failure is silent. */
public final class SoundPlayer {
     private static Player[] players = new Player[2];
     private static int volume = 50;

     public static void init() {
          for (int i = 0; i < players.length; i++) {
               try {
                    java.io.InputStream in = SoundPlayer.class.getResourceAsStream("/sfx" + i + ".wav");
                    // A missing file is skipped, and its slot stays null.
                    if (in == null) continue;
                    players[i] = Manager.createPlayer(in, "audio/x-wav");
                    players[i].prefetch();
               } catch (Exception e) {
                    players[i] = null;
               }
          }
          // Applies the stored level (50 unless it was set earlier) to the players that loaded.
          setVolume(volume);
     }

     public static void setVolume(int level) {
          volume = level;
          for (int i = 0; i < players.length; i++) {
               try {
                    ((VolumeControl) players[i].getControl("VolumeControl")).setLevel(level);
               } catch (Exception e) {
               }
          }
     }

     public static void play(int effect) {
          try {
               if (volume > 0) {
                    // Stop and rewind before start, so a clip that is still playing restarts from
                    // its beginning. An index outside 0 to 1 throws and is ignored.
                    players[effect].stop();
                    players[effect].setMediaTime(0);
                    players[effect].start();
               }
          } catch (Exception e) {
          }
     }
}
