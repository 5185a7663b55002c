/*
 * Only an enum of easing directions; it carries no curve math.
 */
package app.ui;

/**
 * Easing curves: which end of the animation the easing applies to.
 */
public class EasingCurves {

    public enum EasingType {
        IN, OUT, INOUT
    }
}
