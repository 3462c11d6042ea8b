/*
 * Sends one text message over a javax.wireless.messaging connection opened on url and addressed to
 * that same url, then runs onSuccess, or onFailure if any step throws.
 */
package veltania.coreLG;

import javax.microedition.io.Connector;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import veltania.Action;

final class MessageSender implements Runnable {
   private final String url;
   private final String text;
   private final Action onSuccess;
   private final Action onFailure;

   MessageSender(String url, String text, Action onSuccess, Action onFailure) {
      this.url = url;
      this.text = text;
      this.onSuccess = onSuccess;
      this.onFailure = onFailure;
   }

   public final void run() {
      MessageConnection connection = null;
      try {
         Object unused = null;
         TextMessage message;
         ((Message)(message = (TextMessage)(connection = (MessageConnection)Connector.open(this.url)).newMessage("text"))).setAddress(this.url);
         message.setPayloadText(this.text);
         connection.send(message);
         // onSuccess runs inside the try, so an exception it throws also triggers onFailure.
         this.onSuccess.execute();
      } catch (Exception exception) {
         this.onFailure.execute();
      } finally {
         // The connection is closed whether or not sending worked, and a failure to close is
         // ignored.
         try {
            if (connection != null) connection.close();
         } catch (Exception exception) {
         }
      }

   }
}
