package app.ui.res.anim;

import android.animation.TimeInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

public class AnimUtils {

    static {
        new LinearInterpolator();
    }

    public static final TimeInterpolator INTERPOLATOR_FAST_OUT_SLOW_IN = new androidx.interpolator.view.animation.FastOutSlowInInterpolator();
    public static final TimeInterpolator INTERPOLATOR_FAST_OUT_LINEAR_IN = new androidx.interpolator.view.animation.FastOutLinearInInterpolator();
    public static final TimeInterpolator INTERPOLATOR_LINEAR_OUT_SLOW_IN = new androidx.interpolator.view.animation.LinearOutSlowInInterpolator();
    public static final TimeInterpolator DECELERATE_INTERPOLATOR = new DecelerateInterpolator();

    /**
     * Linear interpolation between {@code startValue} and {@code endValue} by {@code fraction}.
     */
    public static float lerp(float startValue, float endValue, float fraction) {
        // The fraction is not clamped: lerp(10, 20, 0.25) gives 12.5, and a fraction of 1.5 gives
        // 25.
        return startValue + (fraction * (endValue - startValue));
    }

    /**
     * Linear interpolation between {@code startValue} and {@code endValue} by {@code fraction}
     * rounded to the nearest whole number.
     */
    public static int lerpInt(int startValue, int endValue, float fraction) {
        // Math.round rounds halves upward, so lerpInt(0, 5, 0.5) gives 3 and lerpInt(0, -5, 0.5)
        // gives -2.
        return startValue + Math.round(fraction * (endValue - startValue));
    }
}
