/*
 * Title bar buttons drawn from skin images. The buttons are the application icon, maximize/restore
 * and close, and each set of images has an active and an inactive variant. createButton builds
 * borderless, unfocusable buttons sized to their icon and attaches a hover listener to each.
 * layoutButtons runs against the window's current state: it swaps the maximize button between the
 * maximize and restore actions and picks the active or inactive images. paintButtonState chooses a
 * hover or pressed image for a button and hands it to setOverlay along with its bounds centered on
 * the button. It uses the classic images when the desktop paint mode is 0 and the normal images,
 * plus screen coordinates, otherwise. States 0 and 3 clear the overlay. Dragging and resizing
 * suppress all of this.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.SwingUtilities;

public final class FrameButtonsPanel extends AbstractTitleBar
{
   /**
    * These images load once when the class is loaded and are shared by every instance. Names
    * ending in 0 are the inactive-window variants.
    */
   private static ImageIcon appIcon = AppUtils.loadImage("skin/frame/icon.png");
   private static ImageIcon maxIcon = AppUtils.loadImage("skin/frame/max.png");
   private static ImageIcon restoreIcon = AppUtils.loadImage("skin/frame/restore.png");
   private static ImageIcon closeIcon = AppUtils.loadImage("skin/frame/close.png");
   private static ImageIcon appIconInactive = AppUtils.loadImage("skin/frame/icon0.png");
   private static ImageIcon maxIconInactive = AppUtils.loadImage("skin/frame/max0.png");
   private static ImageIcon closeIconInactive = AppUtils.loadImage("skin/frame/close0.png");
   private static ImageIcon restoreIconInactive = AppUtils.loadImage("skin/frame/restore0.png");
   /**
    * Ids used by paintButtonState. Restore shares the maximize button and is picked while the window is
    * maximized.
    */
   private static int iconButtonId = 0;
   static int maxButtonId = 1;
   static int closeButtonId = 2;
   static int restoreButtonId = 3;
   /**
    * Images whose names end in 1 are shown on hover and those ending in 2 when pressed. The
    * classic set below replaces them when the paint mode is 0.
    */
   static ImageIcon appIconHover = AppUtils.loadImage("skin/frame/icon1.png");
   static ImageIcon appIconPressed = AppUtils.loadImage("skin/frame/icon2.png");
   static ImageIcon maxIconHover = AppUtils.loadImage("skin/frame/max1.png");
   static ImageIcon maxIconPressed = AppUtils.loadImage("skin/frame/max2.png");
   static ImageIcon closeIconHover = AppUtils.loadImage("skin/frame/close1.png");
   static ImageIcon closeIconPressed = AppUtils.loadImage("skin/frame/close2.png");
   static ImageIcon restoreIconHover = AppUtils.loadImage("skin/frame/restore1.png");
   static ImageIcon restoreIconPressed = AppUtils.loadImage("skin/frame/restore2.png");
   static ImageIcon classicAppIconHover = AppUtils.loadImage("skin/frame/classic/icon1.png");
   static ImageIcon classicAppIconPressed = AppUtils.loadImage("skin/frame/classic/icon2.png");
   static ImageIcon classicMaxIconHover = AppUtils.loadImage("skin/frame/classic/max1.png");
   static ImageIcon classicMaxIconPressed = AppUtils.loadImage("skin/frame/classic/max2.png");
   static ImageIcon classicCloseIconHover = AppUtils.loadImage("skin/frame/classic/close1.png");
   static ImageIcon classicCloseIconPressed = AppUtils.loadImage("skin/frame/classic/close2.png");
   static ImageIcon classicRestoreIconHover = AppUtils.loadImage("skin/frame/classic/restore1.png");
   static ImageIcon classicRestoreIconPressed = AppUtils.loadImage("skin/frame/classic/restore2.png");

   public FrameButtonsPanel(UiComponent window)
   {
      super(window);
   }

   @Override
   public final void layoutButtons()
   {
      // Both branches require a maximizable window, so a window that cannot be maximized keeps its
      // maximize button exactly as it was created.
      if (this.window.isMaximum() && this.window.isMaximizable())
      {
         this.maximizeButton.removeActionListener(this.maximizeAction);
         // While maximized, the same button performs restore and shows restore images and the
         // restore tool tip.
         this.maximizeButton.setAction(this.restoreAction);
         this.maximizeButton.setIcon(this.window.isFrameActive() ? restoreIcon : restoreIconInactive);
         this.maximizeButton.setToolTipText(this.restoreTitle);
      }
      else if (this.window.isMaximizable() && !this.window.isMaximum())
      {
         this.maximizeButton.removeActionListener(this.restoreAction);
         this.maximizeButton.setAction(this.maximizeAction);
         // The next line immediately replaces this icon with the one matching the frame's active
         // state.
         this.maximizeButton.setIcon(maxIcon);
         this.maximizeButton.setIcon(this.window.isFrameActive() ? maxIcon : maxIconInactive);
         this.maximizeButton.setToolTipText(this.maximizeTitle);
      }

      // The close button and the first button are refreshed on every call, whatever the maximize
      // state, so both follow focus changes.
      this.closeButton.setIcon(this.window.isFrameActive() ? closeIcon : closeIconInactive);
      // minimizeButton shows the application icon rather than a minimize image.
      this.minimizeButton.setIcon(this.window.isFrameActive() ? appIcon : appIconInactive);
   }

   @Override
   public final JButton createButton(int index)
   {
      String name = "";
      ImageIcon icon;
      // Index 0 gets the app icon and maximizeIndex gets the maximize icon. Every other index
      // falls through to the close icon.
      if (index == 0)
      {
         icon = appIcon;
      }
      else if (index == this.maximizeIndex)
      {
         icon = maxIcon;
      }
      else
      {
         icon = closeIcon;
      }

      MenuItemButton button;
      (button = new MenuItemButton(this)).setName(name);
      button.setBorder(null);
      button.setFocusable(false);
      button.setIcon(icon);
      button.setOpaque(false);
      // Rollover painting is off, and hover feedback is left to the listener attached below for
      // mouse and motion events.
      button.setRolloverEnabled(false);
      button.setUI(new ImageButtonUI(this));
      button.setBorderPainted(false);
      // The preferred size equals the icon's size, so the image fills the button with no margin.
      button.setPreferredSize(new Dimension(icon.getIconWidth(), icon.getIconHeight()));
      ButtonHoverListener hoverListener = new ButtonHoverListener(this);
      button.addMouseListener(hoverListener);
      button.addMouseMotionListener(hoverListener);
      return button;
   }

   /**
    * Returns the icon's rectangle centered on the button, in this panel's coordinates. For
    * example, a 30x20 button and a 34x24 icon give offsets of 2 and 2, so the rectangle starts 2
    * pixels left of and 2 pixels above the button and is 34x24. Integer division rounds toward
    * zero, so a 33-wide icon over a 30-wide button shifts only 1 pixel. A smaller icon gives
    * negative offsets and moves the rectangle right and down.
    */
   private Rectangle getIconBounds(JButton button, ImageIcon icon)
   {
      int width = button.getWidth();
      int height = button.getHeight();
      int iconWidth = icon.getIconWidth();
      int iconHeight = icon.getIconHeight();
      Point origin = SwingUtilities.convertPoint(button, 0, 0, this);
      Rectangle bounds = new Rectangle(origin.x, origin.y, width, height);
      int offsetX = (iconWidth - bounds.width) / 2;
      int offsetY = (iconHeight - bounds.height) / 2;
      bounds.x = bounds.x - offsetX;
      bounds.y = bounds.y - offsetY;
      bounds.width = iconWidth;
      bounds.height = iconHeight;
      return bounds;
   }

   /*
    * Paints the hover (state 1) or pressed image over a title bar button;
    * states 0 and 3 clear it. The classic skin paints without screen bounds.
    */
   static void paintButtonState(FrameButtonsPanel panel, JButton button, int state)
   {
      // While the window is being dragged or resized, the overlay is left unchanged.
      if (!panel.window.getMouseState().dragging && !panel.window.getMouseState().resizing)
      {
         // A button that matches none of the three keeps id 0 and is drawn with the application
         // images.
         int buttonId = 0;
         if (button == panel.minimizeButton)
         {
            buttonId = 0;
         }
         else if (button == panel.maximizeButton)
         {
            // This matches layoutButtons: a maximized window's maximize button is treated as
            // restore.
            if (panel.window.isMaximum())
            {
               buttonId = restoreButtonId;
            }
            else
            {
               buttonId = maxButtonId;
            }
         }
         else if (button == panel.closeButton)
         {
            buttonId = closeButtonId;
         }

         if (state != 0 && state != 3)
         {
            // Any state other than 0, 1 and 3, for example 2, selects the pressed image.
            boolean pressed = state != 1;
            // Paint mode 0 uses the classic images and passes no screen rectangle.
            if (panel.window.getDesktop().getPaintMode() == 0)
            {
               ImageIcon icon;
               if (buttonId == 0)
               {
                  icon = pressed ? classicAppIconPressed : classicAppIconHover;
               }
               else if (buttonId == maxButtonId)
               {
                  icon = pressed ? classicMaxIconPressed : classicMaxIconHover;
               }
               else if (buttonId == closeButtonId)
               {
                  icon = pressed ? classicCloseIconPressed : classicCloseIconHover;
               }
               else
               {
                  icon = pressed ? classicRestoreIconPressed : classicRestoreIconHover;
               }

               Rectangle bounds = panel.getIconBounds(button, icon);
               panel.setOverlay(icon.getImage(), bounds, null);
               return;
            }

            ImageIcon icon;
            if (buttonId == 0)
            {
               icon = pressed ? appIconPressed : appIconHover;
            }
            else if (buttonId == maxButtonId)
            {
               icon = pressed ? maxIconPressed : maxIconHover;
            }
            else if (buttonId == closeButtonId)
            {
               icon = pressed ? closeIconPressed : closeIconHover;
            }
            else
            {
               icon = pressed ? restoreIconPressed : restoreIconHover;
            }

            Rectangle bounds = panel.getIconBounds(button, icon);
            // This repeats the centering from getIconBounds in screen coordinates and supplies it
            // as the third overlay argument.
            Point screenOrigin = new Point(0, 0);
            SwingUtilities.convertPointToScreen(screenOrigin, button);
            Rectangle screenBounds = new Rectangle(screenOrigin.x, screenOrigin.y, button.getWidth(), button.getHeight());
            int iconWidth = icon.getIconWidth();
            int iconHeight = icon.getIconHeight();
            int offsetX = (iconWidth - screenBounds.width) / 2;
            int offsetY = (iconHeight - screenBounds.height) / 2;
            screenBounds.x -= offsetX;
            screenBounds.y -= offsetY;
            screenBounds.width = iconWidth;
            screenBounds.height = iconHeight;
            panel.setOverlay(icon.getImage(), bounds, screenBounds);
            return;
         }

         // Reached for states 0 and 3, and it removes any hover or pressed image.
         panel.setOverlay(null, null, null);
      }
   }
}
