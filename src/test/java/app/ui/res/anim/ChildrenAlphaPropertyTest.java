/*
 * Robolectric tests for CHILDREN_ALPHA and for AnimUtils. CHILDREN_ALPHA fades a group's children
 * rather than the group itself and keeps the value in a view tag; the AnimUtils tests cover its
 * interpolation helpers and stock interpolators.
 */
package app.ui.res.anim;

import android.view.View;
import android.widget.FrameLayout;

import app.ui.res.TagIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ChildrenAlphaPropertyTest {

    @Test
    public void setFadesEveryChildAndGetReadsTheTag() {
        FrameLayout group = new FrameLayout(RuntimeEnvironment.getApplication());
        View a = new View(group.getContext());
        View b = new View(group.getContext());
        group.addView(a);
        group.addView(b);
        // With no tag set yet, get reports full opacity.
        assertEquals(1f, ChildrenAlphaProperty.CHILDREN_ALPHA.get(group), 0f);

        ChildrenAlphaProperty.CHILDREN_ALPHA.set(group, 0.25f);
        assertEquals(0.25f, a.getAlpha(), 0f);
        assertEquals(0.25f, b.getAlpha(), 0f);
        assertEquals(1f, group.getAlpha(), 0f);
        assertEquals(0.25f, (Float) group.getTag(TagIds.CHILDREN_ALPHA), 0f);
        assertEquals(0.25f, ChildrenAlphaProperty.CHILDREN_ALPHA.get(group), 0f);
    }

    @Test
    public void lerpAndInterpolators() {
        assertEquals(12.5f, AnimUtils.lerp(10, 20, 0.25f), 0f);
        // Halfway results round toward positive infinity: 2.5 becomes 3 and -2.5 becomes -2.
        assertEquals(3, AnimUtils.lerpInt(0, 5, 0.5f));
        assertEquals(-2, AnimUtils.lerpInt(0, -5, 0.5f));
        // Each interpolator is checked at one endpoint only, to within 1e-3.
        assertEquals(1f, AnimUtils.INTERPOLATOR_FAST_OUT_SLOW_IN.getInterpolation(1f), 1e-3f);
        assertEquals(0f, AnimUtils.INTERPOLATOR_LINEAR_OUT_SLOW_IN.getInterpolation(0f), 1e-3f);
        assertEquals(1f, AnimUtils.INTERPOLATOR_FAST_OUT_LINEAR_IN.getInterpolation(1f), 1e-3f);
    }
}
