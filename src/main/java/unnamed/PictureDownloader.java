package unnamed;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Fetches each URL in turn and passes on images of at most 10240 bytes; any failure skips to the
 * next URL.
 */
final class PictureDownloader extends Thread {
   private String[] urls = null;
   private int mode = 0;
   private ItemPanel target;

   public PictureDownloader(ItemPanel target, String[] urls, int mode) {
      super("downpicture");
      this.target = target;
      this.urls = urls;
      this.mode = mode;
   }

   @Override
   public final void run() {
      for (int idx = 0; idx < this.urls.length; idx++) {
         String url = this.urls[idx];

         try {
            URL imageUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection)imageUrl.openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            BufferedInputStream bis = new BufferedInputStream(conn.getInputStream());
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // Images larger than 10 KB are skipped.
            int contentLength = conn.getInputStream().available();
            // available() counts only bytes readable without blocking, so the full size is checked
            // again after reading.
            if (contentLength <= 10240) {
               int b;
               while ((b = bis.read()) != -1) {
                  bos.write(b);
               }

               byte[] imageBytes = bos.toByteArray();
               bos.close();
               bis.close();
               conn.disconnect();
               int size = imageBytes.length;
               if (size <= 10240) {
                  // Mode 0 shows the image; any other mode hands it over together with its URL.
                  if (this.mode == 0) {
                     ItemPanel.showTitleImage(this.target, imageBytes);
                  } else {
                     this.target.deliverImage(url, imageBytes);
                  }
                  continue;
               }

               bos.close();
               bis.close();
               continue;
            }

            bos.close();
            bis.close();
         } catch (MalformedURLException malformedURLException) {
            continue;
         } catch (Exception exception) {
            continue;
         }
      }
   }
}
