/*
 * Plain holder for a height and width pair; the no-argument constructor leaves both at zero.
 */
package analytics.internal;

/**
 * Display size in pixels.
 */
public class Resolution {
    public int height;
    public int width;

    public Resolution() {
    }

    public Resolution(int height, int width) {
        this.height = height;
        this.width = width;
    }
}
