/*
 * Exposes the style R.style.Widget_Matrix_EditText_TextInputLayout as one public int constant.
 */
package app.ui.res;

public final class StyleIds {
    public static final int STYLE_ID = R.style.Widget_Matrix_EditText_TextInputLayout;
}
