/*
 * Clears the displayed screens, shows a newly created main screen, then starts the engine.
 */
package unnamed;

import coreLG.Screens;

final class StartupTask implements Action
{
	StartupTask(GameListener gamelistener) {
	}

	public final void execute() {
		Screens.clear();
		Screens.show(ScreenFactory.createMainScreen());
		Engine.getInstance().start();
	}
}
