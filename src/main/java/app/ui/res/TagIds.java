/*
 * Names the children_alpha view id from R as a constant.
 */
package app.ui.res;

public final class TagIds {
    public static final int CHILDREN_ALPHA = R.id.children_alpha;
}
