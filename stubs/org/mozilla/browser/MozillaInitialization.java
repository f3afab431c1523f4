package org.mozilla.browser;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * STAND-IN for the embedded page renderer (the Mozilla browser that MozillaInitializer starts by
 * reflection, or the process of startbrowser.sh). It is not part of the project: it draws
 * nothing, but connects to the app's browser bridge (ServerHub, loopback port 9999) and answers
 * its commands in the bridge's own format, so that pages load and their address, title and
 * status reach the browser panels.
 *
 * Commands from the app, one per line: "id,code,args...,&lt;body&gt;&lt;html&gt;" with code 0
 * show (answered by "created"), 1 resize, 2 hide, 3 load url, 4 back, 5 forward, 6 reload, 7 stop,
 * 11 position. Events to the app, one per line: "id,event,number,text" (events as in
 * unnamed.MessageReaderThread: 0 created, 1 load started, 2 load finished, 3 load failed, 4 title,
 * 5 address, 9 status, 11 back/forward state with number 1 forward or 2 back and text TRUE/FALSE).
 * A page is fetched with java.net.URL; its title is the text of its title element. A page that
 * opens another page (window.open in its script) sends that address as a link (event 6), as a
 * clicked link that asks for a new window does, when it is newly opened in its tab (not again on
 * the same address, back, forward or reload); a "command://" address it opens goes as given as a
 * popup (event 7), which hands it to the window's command handler.
 */
public final class MozillaInitialization {

    private static final int PORT = Integer.getInteger("browser.bridge.port", 9999).intValue();
    private static final Pattern TITLE = Pattern.compile("<title[^>]*>(.*?)</title>",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    private static final Pattern OPEN = Pattern.compile("window\\.open\\(\\s*['\"]([^'\"]+)['\"]");

    private static Thread thread;
    private static PrintStream out;
    /** per tab: visited addresses and the index of the one shown */
    private static final Map<Integer, List<String>> history = new HashMap<Integer, List<String>>();
    private static final Map<Integer, Integer> position = new HashMap<Integer, Integer>();

    private MozillaInitialization() {
    }

    public static synchronized void initialize() {
        if (thread != null) {
            return;
        }
        thread = new Thread("renderer-stand-in") {
            public void run() {
                serve();
            }
        };
        thread.setDaemon(true);
        thread.start();
    }

    private static void serve() {
        while (true) {
            Socket socket;
            try {
                socket = new Socket(InetAddress.getLoopbackAddress(), PORT);
            } catch (Exception e) {
                // the bridge is not listening yet
                try {
                    Thread.sleep(200);
                } catch (InterruptedException ie) {
                    return;
                }
                continue;
            }
            try {
                out = new PrintStream(socket.getOutputStream(), true, "UTF-8");
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
                String line;
                while ((line = in.readLine()) != null) {
                    handle(line);
                }
                socket.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static void send(int id, int event, int number, String text) {
        synchronized (MozillaInitialization.class) {
            out.println(id + "," + event + "," + number + "," + text);
        }
    }

    private static void handle(String line) {
        String[] f = line.split(",");
        if (f.length < 2) {
            return;
        }
        int id;
        int code;
        try {
            id = Integer.parseInt(f[0].trim());
            code = Integer.parseInt(f[1].trim());
        } catch (NumberFormatException e) {
            return;
        }
        List<String> h = history.get(id);
        if (h == null) {
            h = new ArrayList<String>();
            history.put(id, h);
            position.put(id, -1);
        }
        int pos = position.get(id).intValue();
        switch (code) {
            case 0:
                send(id, 0, 0, "created");
                break;
            case 3: {
                String body = line.substring(line.indexOf(',', line.indexOf(',') + 1) + 1);
                String url = body.endsWith(",<body><html>") ? body.substring(0, body.length() - ",<body><html>".length()) : body;
                boolean opened = pos < 0 || !url.equals(h.get(pos));
                if (opened) {
                    while (h.size() > pos + 1) {
                        h.remove(h.size() - 1);
                    }
                    h.add(url);
                    position.put(id, h.size() - 1);
                }
                load(id, url, opened);
                break;
            }
            case 4:
                if (pos > 0) {
                    position.put(id, pos - 1);
                    load(id, h.get(pos - 1), false);
                }
                break;
            case 5:
                if (pos + 1 < h.size()) {
                    position.put(id, pos + 1);
                    load(id, h.get(pos + 1), false);
                }
                break;
            case 6:
                if (pos >= 0) {
                    load(id, h.get(pos), false);
                }
                break;
            default:
                break;
        }
    }

    private static void load(int id, String url, boolean opened) {
        send(id, 1, 0, url);
        send(id, 9, 0, "正在打开 " + url);
        if (url.startsWith("about:")) {
            send(id, 5, 0, url);
            send(id, 2, 0, url);
            return;
        }
        try {
            URLConnection con = new URL(url).openConnection();
            con.setConnectTimeout(10000);
            con.setReadTimeout(10000);
            InputStream in = con.getInputStream();
            byte[] data = in.readAllBytes();
            in.close();
            String page = new String(data, "UTF-8");
            send(id, 5, 0, url);
            Matcher m = TITLE.matcher(page);
            if (m.find()) {
                send(id, 4, 0, m.group(1).trim().replace('\n', ' '));
            }
            int pos = position.get(id).intValue();
            send(id, 11, 2, pos > 0 ? "TRUE" : "FALSE");
            send(id, 11, 1, pos + 1 < history.get(id).size() ? "TRUE" : "FALSE");
            send(id, 9, 0, "完成");
            send(id, 2, 0, url);
            Matcher other = OPEN.matcher(page);
            while (opened && other.find()) {
                String target = other.group(1);
                boolean command = target.startsWith("command://");
                send(id, command ? 7 : 6, 0, command ? target : new URL(new URL(url), target).toString());
            }
        } catch (Exception e) {
            send(id, 9, 0, "无法打开 " + url);
            send(id, 3, 0, url);
        }
    }
}
