/*
 * Treats a ViewGroup's children alpha as one animatable float: set stores the value in a view tag
 * and copies it onto each current child, while get reads that tag back, giving 1 when none was
 * stored.
 */
package app.ui.res.anim;

import android.util.Property;
import android.view.ViewGroup;
import app.ui.res.TagIds;

public class ChildrenAlphaProperty extends Property<ViewGroup, Float> {

    public static final Property<ViewGroup, Float> CHILDREN_ALPHA =
            new ChildrenAlphaProperty("childrenAlpha");

    private ChildrenAlphaProperty(String name) { super(Float.class, name); }

    @Override
    public Float get(ViewGroup object) {
        Float alpha = (Float) object.getTag(TagIds.CHILDREN_ALPHA);
        return (alpha != null) ? alpha : 1f;
    }

    @Override
    public void set(ViewGroup object, Float value) {
        float alpha = value;
        object.setTag(TagIds.CHILDREN_ALPHA, Float.valueOf(alpha));
        // Only children present now are updated; children added later keep their own alpha.
        for (int i = 0, count = object.getChildCount(); i < count; i++) {
            object.getChildAt(i).setAlpha(alpha);
        }
    }
}
