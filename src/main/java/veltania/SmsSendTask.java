package veltania;

import veltania.coreLG.TerrainMidlet;

final class SmsSendTask implements Action {

     private final String address;
     private final String title;

     SmsSendTask(PacketHandler owner, String title, String address) {
          this.title = title;
          this.address = address;
     }

     public final void execute() {
          // Both callback objects receive this task instance.
          TerrainMidlet.sendSms(
                  this.title, 
                  "sms://"+this.address, 
                  new SmsSentTask(this), 
                  new SmsFailTask(this));
     }
}
