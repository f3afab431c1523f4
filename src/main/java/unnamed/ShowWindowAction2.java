package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ShowWindowAction2 extends AbstractAction {
   private SettingsPanel owner;

   ShowWindowAction2(SettingsPanel panel) {
      super();
      this.owner = panel;
   }

   @Override
   public final void actionPerformed(ActionEvent evt) {
      // The first click builds, centres and shows the window. Later clicks refresh and reopen a
      // hidden window, or raise a visible one that is not in front. Each show calls
      // startTimer(1000L).
      if (this.owner.settingsWindow == null) {
         this.owner.settingsWindow = new SettingsWindow(new OkButtonAction(this.owner));
         this.owner.editor = this.owner.settingsWindow.editor;
         AppUtils.centerWindow(this.owner.settingsWindow);
         this.owner.startTimer(1000L);
         this.owner.settingsWindow.setVisible(true);
         this.owner.settingsWindow.loadContent();
      } else if (!this.owner.settingsWindow.isVisible()) {
         this.owner.startTimer(1000L);
         this.owner.settingsWindow.refresh();
         this.owner.settingsWindow.setVisible(true);
      } else if (this.owner.settingsWindow.isVisible() && !this.owner.settingsWindow.isForeground()) {
         this.owner.settingsWindow.toFront();
      }
   }
}
