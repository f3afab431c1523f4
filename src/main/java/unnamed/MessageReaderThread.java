package unnamed;

/**
 * Hands the lines of the browser process to the tabs: "tabId,event,number,text", where event is
 * one of the constants below and number and text are its arguments (see ChunkInfo).
 */
final class MessageReaderThread {

    static final int CREATED = 0, LOAD_STARTED = 1, LOAD_FINISHED = 2, LOAD_FAILED = 3, TITLE = 4, URL = 5,
            LINK = 6, POPUP = 7, CLOSED = 8, STATUS = 9, DOWNLOAD = 10, NAVIGATION = 11, COOKIE = 12,
            FOCUS = 13, BLUR = 14, SHOW = 15, HIDE = 16;

    private MessageReaderThread() {
    }

    static void dispatch(String line) {
        int comma = line.indexOf(',');
        if (comma <= 0) {
            return;
        }
        BrowserTabListener tab;
        try {
            tab = (BrowserTabListener) ServerHub.listeners.get(Integer.valueOf(line.substring(0, comma).trim()));
        } catch (NumberFormatException e) {
            return;
        }
        if (tab == null) {
            return;
        }
        ChunkInfo info = new ChunkInfo(line);
        SourceEvent e = new SourceEvent(info);
        switch (info.getWidth()) {
            case CREATED: tab.onCreated(e); break;
            case LOAD_STARTED: tab.onLoadStarted(e); break;
            case LOAD_FINISHED: tab.onLoadFinished(e); break;
            case LOAD_FAILED: tab.onLoadFailed(e); break;
            case TITLE: tab.onTitleChanged(e); break;
            case URL: tab.onUrlChanged(e); break;
            case LINK: tab.onLinkClicked(e); break;
            case POPUP: tab.onPopup(e); break;
            case CLOSED: tab.onClosed(); break;
            case STATUS: tab.onStatusChanged(e); break;
            case DOWNLOAD: tab.onDownloadStarted(e); break;
            case NAVIGATION: tab.onPaymentRequested(e); break;
            case COOKIE: tab.onCookie(e); break;
            case FOCUS: tab.onFocus(); break;
            case BLUR: tab.onBlur(); break;
            case SHOW: tab.onShow(); break;
            case HIDE: tab.onHide(); break;
            default: break;
        }
    }

    /**
     * Turns \\uXXXX escapes back into characters.
     */
    static String unescapeUnicode(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' && i + 5 < s.length() && s.charAt(i + 1) == 'u') {
                try {
                    sb.append((char) Integer.parseInt(s.substring(i + 2, i + 6), 16));
                    i += 5;
                    continue;
                } catch (NumberFormatException e) {
                }
            }
            sb.append(c);
        }
        return sb.toString();
    }
}
