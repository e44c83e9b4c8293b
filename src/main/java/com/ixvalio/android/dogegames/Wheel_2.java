/*
 * Runs one reel on its own thread. It waits startIn ms, then moves currentIndex around the four
 * images every frameDuration ms and passes each image's resource id to the listener, until
 * stopWheel() clears isStarted. The listener is called on this thread, not on the UI thread.
 */
package com.ixvalio.android.dogegames;

//one reel of the spin the wheel page: on its own thread it steps through the images until it is stopped

public class Wheel_2 extends Thread {

    interface WheelListener {
        void newImage(int img);
    }

    private static final int[] imgs = {R.drawable.spin1, R.drawable.spin11, R.drawable.spin15, R.drawable.spin19};
    /**
     * Starts at 0, so the first image shown is imgs[1]. After imgs[3] it wraps: (3 + 1) % 4 = 0.
     */
    int currentIndex;
    private final WheelListener wheelListener;
    private final long frameDuration;
    private final long startIn;
    private boolean isStarted = true;

    public Wheel_2(WheelListener wheelListener, long frameDuration, long startIn) {
        this.wheelListener = wheelListener;
        this.frameDuration = frameDuration;
        this.startIn = startIn;
    }

    @Override
    public void run() {
        try {
            // A stop during this delay ends the thread before any image is shown.
            Thread.sleep(startIn);
            while (true) {
                // the step and stopWheel() share the lock, so currentIndex is the image shown last once stopped
                synchronized (this) {
                    if (!isStarted) {
                        return;
                    }
                    currentIndex = (currentIndex + 1) % imgs.length;
                    wheelListener.newImage(imgs[currentIndex]);
                }
                Thread.sleep(frameDuration);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public synchronized void stopWheel() {
        isStarted = false;
    }
}
