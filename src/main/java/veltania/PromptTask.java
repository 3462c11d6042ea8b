/*
 * Action that forwards to the owning ServerManager's prompt method.
 */
package veltania;

final class PromptTask implements Action {

     private ServerManager menu;

     PromptTask(ServerManager menu) {
          this.menu = menu;
     }

     public final void execute() {
          this.menu.prompt();
     }
}
