package app.ui;

import android.view.animation.Interpolator;

/**
 * An elastic easing interpolator with configurable amplitude and period, easing in, out or in and out.
 */
public class ElasticInterpolator implements Interpolator {

    /**
     * Any value other than IN, OUT or INOUT, including null, makes getInterpolation return 0.
     */
    private EasingCurves.EasingType mode;

    private float amplitude;
    private float period;

    /**
     * Construct an ElasticInterpolator with the specified amplitude and period
     * parameters. You can specify a zero value for 'period' or 'amplitude' to get the default value.
     *
     * 构建指定振幅和周期参数的 ElasticInterpolator。您可以，指定“period”或“amplitude”的零值以获取默认值。
     *
     * @param mode      the type of easing for the functions used by the implementation:
     *                  IN, OUT, or INOUT.
     * @param amplitude if below 1, then default to 1.
     * @param period    if 0, then a default period is used.
     */
    public ElasticInterpolator(EasingCurves.EasingType mode, float amplitude, float period) {
        this.mode = mode;
        this.amplitude = amplitude;
        this.period = period;
    }

    @Override
    public float getInterpolation(float input) {

        if (mode == EasingCurves.EasingType.IN) {
            return easeIn(input, amplitude, period);
        } else if (mode == EasingCurves.EasingType.OUT) {
            return easeOut(input, amplitude, period);
        } else if (mode == EasingCurves.EasingType.INOUT) {
            return easeInOut(input, amplitude, period);
        }
        return 0;
    }

    private float easeIn(float time, float amplitude, float period) {
        float s;

        // Pins the endpoints to exactly 0 and 1. Input of 1 or more returns 1, but negative input
        // still goes through the formula.
        if (time == 0) {
            return 0;
        }

        if (time >= 1) {
            return 1;
        }

        if (period == 0) {
            period = 0.3f;
        }

        // asin(1 / amplitude) needs amplitude of at least 1. For amplitude 1, asin(1) = pi/2 gives
        // period / 4, the same value as the shortcut.
        if (amplitude == 0 || amplitude < 1) {
            amplitude = 1;
            s = period / 4;
        } else {
            s = (float) (period / (2 * Math.PI) * Math.asin(1 / amplitude));
        }

        // time -= 1 moves the input to [-1, 0), so 2^(10 * time) rises from 2^-10 (about 0.001) to
        // 1 near the end.
        return (float) -(amplitude * Math.pow(2, 10 * (time -= 1)) * Math.sin((time - s) * (2 * Math.PI) / period));
    }

    private float easeOut(float time, float amplitude, float period) {
        float s;

        if (time == 0) {
            return 0;
        }

        if (time >= 1) {
            return 1;
        }

        if (period == 0) {
            period = 0.3f;
        }

        if (amplitude == 0 || amplitude < 1) {
            amplitude = 1;
            s = period / 4;
        } else {
            s = (float) (period / (2 * Math.PI) * Math.asin(1 / amplitude));
        }

        // 2^(-10 * time) damps the oscillation from 1 toward 0.001, so the curve overshoots and
        // then settles at 1.
        return (float) (amplitude * Math.pow(2, -10 * time) * Math.sin((time - s) * (2 * Math.PI) / period) + 1);
    }

    private float easeInOut(float time, float amplitude, float period) {
        float s;

        if (time == 0) {
            return 0;
        }

        if (time >= 1) {
            return 1;
        }

        if (period == 0) {
            // The default period is 0.45, since each half of the curve runs at doubled time.
            period = 0.3f * 1.5f;
        }

        if (amplitude == 0 || amplitude < 1) {
            amplitude = 1;
            s = period / 4;
        } else {
            s = (float) (period / (2 * Math.PI) * Math.asin(1 / amplitude));
        }

        // Time is split at the midpoint. With amplitude 1 at time 0.5, sin(-pi/2) = -1 gives -0.5
        // + 1 = 0.5.
        float _time = time * 2;

        if (_time < 1) {
            double baseVal = amplitude * Math.pow(2, 10 * (_time - 1));
            double sinPart = Math.sin(((_time - 1) - s) * (2 * Math.PI) / period);

            return (float) (baseVal * sinPart * -0.5);
        } else {
            double baseVal = amplitude * Math.pow(2, -10 * (_time - 1));
            double sinPart = Math.sin(((_time - 1) - s) * (2 * Math.PI) / period);

            return (float) (baseVal * sinPart * 0.5 + 1);
        }
    }

}
