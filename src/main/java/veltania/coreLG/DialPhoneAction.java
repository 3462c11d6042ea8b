/*
 * Asks the platform to start a phone call; if no handler exists, the ConnectionNotFoundException's
 * stack trace is printed.
 */
package veltania.coreLG;

import javax.microedition.io.ConnectionNotFoundException;

import veltania.Action;

final class DialPhoneAction implements Action {

    DialPhoneAction(MenuCallback menu) {
    }

    public final void execute() {
        try {
            TerrainMidlet.instance.platformRequest("tel:0000000000");
        } catch (ConnectionNotFoundException e) {
            e.printStackTrace();
        }
    }
}
