package veltania;

final class PromptTask implements Action {

     private AccountMenu menu;

     PromptTask(AccountMenu menu) {
          this.menu = menu;
     }

     public final void execute() {
          this.menu.prompt();
     }
}
