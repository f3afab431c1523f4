/*
 * Shows the download of an update package in a fixed-position layout: an icon, a status line,
 * hidden version labels, a speed line, a progress bar scaled to the package size and two buttons.
 * The owner attaches button actions with setListeners and reports progress through onProgress.
 * When the package is ready, the owner calls showFinished, which shows the version and the update
 * button and relabels cancel as a later-update choice.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.text.DecimalFormat;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * 下载升级包面板。
 */
public final class UpdateDownloadPanel extends JPanel {
   private JLabel statusLabel = new JLabel("正在下载升级文件...");
   private ImageIcon icon = AppUtils.loadImage("app/update/update48.png");
   private JProgressBar progressBar;
   private JLabel speedLabel = new JLabel();
   private DecimalFormat speedFormat = new DecimalFormat("#.#");
   private int totalSize;
   private JButton updateButton = new JButton("立即更新");
   private JButton cancelButton = new JButton("取消");
   private JLabel versionTitleLabel;
   private JLabel versionLabel;

   public UpdateDownloadPanel(String version, long size) {
      // With a null layout, every child is placed by the setBounds calls below; text columns start
      // 20 pixels past the icon height.
      this.setLayout(null);
      this.setBorder(BorderFactory.createLineBorder(new Color(47, 92, 148), 1));
      // Stored so onProgress can tell completion by comparing against it.
      this.totalSize = (int)size;
      this.setBackground(Color.white);
      JLabel iconLabel = new JLabel(this.icon);
      int iconHeight = this.icon.getIconHeight();
      this.add(iconLabel);
      int gap = 10;
      iconLabel.setBounds(10, 10, iconHeight, this.icon.getIconHeight());
      this.add(this.statusLabel);
      this.statusLabel.setBounds(iconHeight + 10 + gap, 15, 400, 50);
      this.versionTitleLabel = new JLabel("版本：");
      this.add(this.versionTitleLabel);
      this.versionTitleLabel.setBounds(iconHeight + 10 + gap, 60, 50, 25);
      this.versionTitleLabel.setVisible(false);
      this.versionLabel = new JLabel(version);
      this.add(this.versionLabel);
      this.versionLabel.setBounds(iconHeight + 10 + gap + 60, 60, 100, 25);
      this.versionLabel.setVisible(false);
      this.versionLabel.setForeground(Color.red);
      this.add(this.speedLabel);
      this.speedLabel.setBounds(iconHeight + 10 + gap, 95, 350, 25);
      this.progressBar = new JProgressBar();
      this.add(this.progressBar);
      this.progressBar.setBounds(iconHeight + 10 + gap, 120, 325, 25);
      this.progressBar.setMinimum(0);
      // The bar runs from 0 to the package size, so its value is the downloaded amount in the same
      // unit.
      this.progressBar.setMaximum((int)size);
      this.add(this.updateButton);
      this.updateButton.setBounds(170, 180, 100, 25);
      // Hidden until showFinished makes it visible.
      this.updateButton.setVisible(false);
      this.add(this.cancelButton);
      this.cancelButton.setBounds(295, 180, 100, 25);
      this.progressBar.setStringPainted(true);
   }

   protected final void setListeners(Action cancelAction, Action updateAction) {
      this.cancelButton.addActionListener(cancelAction);
      this.updateButton.addActionListener(updateAction);
   }

   /**
    * A downloaded value equal to totalSize means the download is complete, -1 means it failed, and
    * anything else is progress. Example: with size 2048, onProgress(1024, 12.34F) fills half the
    * bar and shows 12.3 KB/s.
    */
   protected final void onProgress(int downloaded, float speed) {
      if(downloaded == this.totalSize) {
         this.speedLabel.setText("下载完成！");
         this.progressBar.setValue(downloaded);
      } else if(downloaded == -1) {
         this.speedLabel.setText("下载文件出错，无法完成升级！");
         this.statusLabel.setText("升级错误");
         this.statusLabel.setForeground(Color.red);
         // Style 0 is Font.PLAIN.
         this.statusLabel.setFont(new Font("宋体", 0, 16));
         this.progressBar.setValue(0);
      } else {
         this.progressBar.setValue(downloaded);
         // A negative speed leaves the previous speed text in place.
         if(speed >= 0.0F) {
            this.speedLabel.setText("下载速度:" + this.speedFormat.format(speed) + " KB/s");
         }
      }

   }

   protected final void showFinished(boolean closeNotice) {
      // The warning about closing open playback pages is added only when closeNotice is true.
      String notice = closeNotice?"注意：升级前将关闭所有打开的播放网页。":"";
      this.statusLabel.setText("<html>下载完成，按“立即更新”将完成升级，并重启未来" + "<br>" + "之窗！" + notice + "</html>");
      this.updateButton.setVisible(true);
      this.cancelButton.setText("稍后更新");
      this.versionLabel.setVisible(true);
      this.versionTitleLabel.setVisible(true);
   }
}
