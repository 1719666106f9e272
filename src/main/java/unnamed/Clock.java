/*
 * Keeps one static millisecond counter that every instance's advanceTime moves forward and getTime
 * reads.
 */
package unnamed;

public final class Clock {

    private static long timeMillis;

    public static final long getTime() {
        return timeMillis;
    }

    public final void advanceTime(long dt) {
        timeMillis += dt;
    }
}
