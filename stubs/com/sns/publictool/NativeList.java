/*
 * Stand-in for com.sns.publictool.NativeList, the maker's JNI library for the Windows volume,
 * mute, window z-order and system clock, which is not available. Only the members the project
 * calls. It keeps the values it is given, so a later read gives back what was set; it changes
 * nothing on the machine.
 */
package com.sns.publictool;

public final class NativeList {

    private static NativeList instance;

    private int volume = 50;

    private boolean mute = false;

    private int channels = 2;

    private int zOrderMode = 0;

    private int zOrderVisual = 0;

    /** Difference between the clock set last and the real clock, in milliseconds. */
    private long clockOffset = 0;

    private NativeList() {
    }

    public static synchronized NativeList getInstance() {
        if (instance == null) {
            instance = new NativeList();
        }
        return instance;
    }

    /**
     * Volume, mute and channel count joined by 'a', e.g. "50a0a2".
     */
    public synchronized String getVolume() {
        return volume + "a" + (mute ? 1 : 0) + "a" + channels;
    }

    /**
     * False for a value outside 0-100, which is not kept.
     */
    public synchronized boolean setVolume(int vol) {
        if (vol < 0 || vol > 100) {
            return false;
        }
        volume = vol;
        return true;
    }

    /**
     * 1 when muted, 0 when not (the library gives -1 when it has no device).
     */
    public synchronized int getMute() {
        return mute ? 1 : 0;
    }

    public synchronized boolean setMute(boolean mute) {
        this.mute = mute;
        return true;
    }

    public synchronized void setZOrder(int mode, int visual) {
        zOrderMode = mode;
        zOrderVisual = visual;
    }

    /**
     * Month is 1-12. Kept as an offset from the real clock, which is not changed.
     */
    public synchronized void setSystemTime(int year, int month, int day, int hour, int minute, int second) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, hour, minute, second);
        clockOffset = c.getTimeInMillis() - System.currentTimeMillis();
    }
}
