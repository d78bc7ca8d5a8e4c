/*
 * Exposes R.layout.hardware_item_virtual as one shared public int constant.
 */
package app.ui.res;

public final class LayoutIds {
    public static final int LAYOUT_ID = R.layout.hardware_item_virtual;
}
