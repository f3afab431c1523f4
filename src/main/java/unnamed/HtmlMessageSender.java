/*
 * Implements BrowserControl by sending text commands through ServerHub.send instead of driving an
 * embedded browser, so isEmbedded reports false. Each command is the tab id, a command code and
 * any arguments, joined by commas and followed by a trailing "<body><html>". The codes are show 0,
 * resize 1, hide 2, load 3, back 4, forward 5, reload 6, stop 7 and position 11. The listener,
 * focus, blur, close, init, dispose and setSocket methods do nothing.
 */
package unnamed;

import java.net.Socket;

public final class HtmlMessageSender implements BrowserControl {
   @Override
   public final void addListener(BrowserTabListener listener) {
   }

   @Override
   public final void load(int id, String url) {
      // The url is concatenated exactly as given.
      ServerHub.send(id + ",3," + url + ",<body><html>");
   }

   @Override
   public final void show(int id) {
      ServerHub.send(id + ",0,<body><html>");
   }

   @Override
   public final void setPosition(int id, int first, int second) {
      // The second argument is sent before the first, and the id is repeated at the end. For
      // example, setPosition(5, 10, 20) sends "5,11,20,10,5,<body><html>".
      ServerHub.send(id + ",11," + second + "," + first + "," + id + ",<body><html>");
   }

   @Override
   public final void resize(int id, int width, int height) {
      // For example, resize(2, 800, 600) sends "2,1,800,600,<body><html>".
      ServerHub.send(id + ",1," + width + "," + height + ",<body><html>");
   }

   @Override
   public final void goBack(int id) {
      ServerHub.send(id + ",4,<body><html>");
   }

   @Override
   public final void goForward(int id) {
      ServerHub.send(id + ",5,<body><html>");
   }

   @Override
   public final void init() {
   }

   @Override
   public final void hide(int id) {
      ServerHub.send(id + ",2,<body><html>");
   }

   @Override
   public final void reload(int id) {
      ServerHub.send(id + ",6,<body><html>");
   }

   @Override
   public final void stop(int id) {
      ServerHub.send(id + ",7,<body><html>");
   }

   @Override
   public final void focus(int id) {
   }

   @Override
   public final void blur(int id) {
   }

   @Override
   public final void close(int id) {
   }

   @Override
   public final void dispose() {
   }

   @Override
   public final boolean isEmbedded() {
      return false;
   }

   @Override
   public final void removeListener(BrowserTabListener listener) {
   }

   @Override
   public final void setSocket(Socket s) {
   }
}
