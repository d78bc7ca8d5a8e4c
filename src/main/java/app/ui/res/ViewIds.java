/*
 * Exposes R.id.string_unknown_state as one shared public int constant.
 */
package app.ui.res;

public final class ViewIds {
    public static final int VIEW_ID = R.id.string_unknown_state;
}
