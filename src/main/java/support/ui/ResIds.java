/*
 * Holds lookup tables: twenty-six int arrays of attribute identifiers, plus int constants that
 * each give the position of one entry inside one named array. A constant only makes sense with the
 * array its name points to, because the same identifier can sit at different positions in
 * different arrays. For example, 2130969085 is attrsMain[22], attrsIcon[17] and attrsLayout[4].
 * Every field is a blank static final that the static initializer assigns exactly once. The class
 * has no methods.
 */
package support.ui;

// Styleable attribute arrays and the indices of their entries.
public final class ResIds {

    /**
     * Each Index field holds the number its name ends with, used as a position in the array its
     * name points to. For example, attrsSecondaryIndex3 is 3, which selects attrsSecondary[3],
     * 2130968875. Fields for different arrays are interleaved, both here and in the static block,
     * so find them by the array part of the name, not by where they sit.
     */
    public static final int attrsSecondaryIndex3;
    public static final int attrsThemeIndex118;
    public static final int attrsToolbarIndex15;
    public static final int attrsInsetIndex8;
    public static final int attrsSecondaryIndex4;
    public static final int attrsThemeIndex119;
    public static final int attrsToolbarIndex16;
    public static final int attrsInsetIndex9;
    public static final int attrsSecondaryIndex5;
    public static final int attrsThemeIndex120;
    public static final int attrsToolbarIndex17;
    public static final int attrsInsetIndex10;
    public static final int attrsThemeIndex121;
    public static final int attrsToolbarIndex18;
    public static final int attrsInsetIndex11;
    /**
     * The Decor constants run from 0 to 7 and cover all eight entries of attrsDecor.
     */
    public static final int attrsDecorIndex0;
    public static final int attrsThemeIndex122;
    public static final int attrsToolbarIndex19;
    public static final int attrsInsetIndex12;
    public static final int attrsDecorIndex1;
    public static final int attrsThemeIndex123;
    public static final int attrsToolbarIndex20;
    public static final int attrsInsetIndex13;
    public static final int attrsDecorIndex2;
    public static final int attrsThemeIndex124;
    public static final int attrsToolbarIndex21;
    public static final int attrsInsetIndex14;
    public static final int attrsDecorIndex3;
    public static final int attrsThemeIndex125;
    public static final int attrsToolbarIndex22;
    public static final int attrsInsetIndex15;
    public static final int attrsDecorIndex4;
    public static final int attrsThemeIndex126;
    public static final int attrsDecorIndex5;
    /**
     * The Border constants name only positions 1, 5, 7 and 8 of the nine entries in attrsBorder.
     */
    public static final int attrsBorderIndex1;
    /**
     * The Icon constants name position 0 and positions 2 through 29 of the thirty entries in
     * attrsIcon.
     */
    public static final int attrsIconIndex0;
    public static final int attrsDecorIndex6;
    public static final int attrsOverlayIndex0;
    public static final int attrsBorderIndex5;
    public static final int attrsIconIndex2;
    public static final int attrsDecorIndex7;
    public static final int attrsBorderIndex7;
    public static final int attrsIconIndex3;
    public static final int attrsSpinnerIndex0;
    public static final int attrsBorderIndex8;
    public static final int attrsIconIndex4;
    /**
     * The Motion constants start at 1, so they address only the last three of the four entries in
     * attrsMotion.
     */
    public static final int attrsMotionIndex1;
    public static final int attrsSpinnerIndex1;
    public static final int attrsIconIndex5;
    public static final int attrsMotionIndex2;
    public static final int attrsSpinnerIndex2;
    /**
     * The Compound constants name positions 0 and 2 of the three entries in attrsCompound.
     */
    public static final int attrsCompoundIndex0;
    public static final int attrsIconIndex6;
    public static final int attrsMotionIndex3;
    public static final int attrsSpinnerIndex3;
    public static final int attrsCompoundIndex2;
    public static final int attrsIconIndex7;
    public static final int attrsIconIndex8;
    public static final int attrsFrameIndex0;
    /**
     * The Switch constants run from 0 to 8 and cover all nine entries of attrsSwitch.
     */
    public static final int attrsSwitchIndex0;
    public static final int attrsRadiusIndex0;
    public static final int attrsIconIndex9;
    public static final int attrsFrameIndex1;
    public static final int attrsSwitchIndex1;
    public static final int attrsRadiusIndex1;
    public static final int attrsIconIndex10;
    public static final int attrsFrameIndex2;
    public static final int attrsSwitchIndex2;
    public static final int attrsIconIndex11;
    public static final int attrsFrameIndex3;
    public static final int attrsSwitchIndex3;
    /**
     * The Menu constants run from 0 to 16 and cover all seventeen entries of attrsMenu.
     */
    public static final int attrsMenuIndex0;
    public static final int attrsIconIndex12;
    public static final int attrsSwitchIndex4;
    public static final int attrsMenuIndex1;
    public static final int attrsIconIndex13;
    public static final int attrsTextIndex0;
    public static final int attrsSwitchIndex5;
    public static final int attrsMenuIndex2;
    public static final int attrsIconIndex14;
    public static final int attrsTextIndex1;
    public static final int attrsSwitchIndex6;
    public static final int attrsMenuIndex3;
    public static final int attrsIconIndex15;
    public static final int attrsTextIndex2;
    public static final int attrsSwitchIndex7;
    public static final int attrsMenuIndex4;
    public static final int attrsIconIndex16;
    public static final int attrsTextIndex3;
    public static final int attrsSwitchIndex8;
    public static final int attrsMenuIndex5;
    public static final int attrsIconIndex17;

    public static final int attrsTextIndex4;
    public static final int attrsMenuIndex6;
    public static final int attrsIconIndex18;
    /**
     * The Main constants name positions 0 to 3, 7, 9, 10, 12 to 15, 17, 20, 22 and 25 to 28 of the
     * 29 entries in attrsMain.
     */
    public static final int attrsMainIndex0;
    public static final int attrsTextIndex5;
    public static final int attrsDrawableIndex0;
    public static final int attrsMenuIndex7;
    public static final int attrsIconIndex19;
    public static final int attrsMainIndex1;
    public static final int attrsTextIndex6;
    public static final int attrsDrawableIndex1;
    public static final int attrsMenuIndex8;
    public static final int attrsIconIndex20;
    public static final int attrsMainIndex2;
    public static final int attrsMenuIndex9;
    public static final int attrsIconIndex21;
    public static final int attrsMainIndex3;
    /**
     * The Popup constants name positions 1 to 14, 17 and 18 of the 21 entries in attrsPopup.
     */
    public static final int attrsPopupIndex1;
    public static final int attrsPaddingIndex0;
    public static final int attrsMenuIndex10;
    public static final int attrsIconIndex22;
    public static final int attrsMainIndex7;
    public static final int attrsPopupIndex2;
    public static final int attrsPaddingIndex1;
    public static final int attrsMenuIndex11;
    public static final int attrsIconIndex23;
    public static final int attrsMainIndex9;
    public static final int attrsPopupIndex3;
    public static final int attrsPaddingIndex2;
    public static final int attrsMenuIndex12;
    public static final int attrsIconIndex24;
    public static final int attrsMainIndex10;
    public static final int attrsPopupIndex4;
    public static final int attrsPaddingIndex3;
    public static final int attrsMenuIndex13;
    public static final int attrsIconIndex25;
    public static final int attrsMainIndex12;
    public static final int attrsPopupIndex5;
    public static final int attrsPaddingIndex4;
    public static final int attrsMenuIndex14;
    public static final int attrsIconIndex26;
    public static final int attrsMainIndex13;
    public static final int attrsPopupIndex6;
    public static final int attrsPaddingIndex5;
    public static final int attrsMenuIndex15;
    public static final int attrsIconIndex27;
    public static final int attrsMainIndex14;
    public static final int attrsPopupIndex7;
    public static final int attrsMenuIndex16;
    public static final int attrsIconIndex28;
    public static final int attrsMainIndex15;
    public static final int attrsPopupIndex8;
    /**
     * The Toolbar constants run without a gap from 0 to 22, one for each entry of attrsToolbar.
     */
    public static final int attrsToolbarIndex0;
    public static final int attrsIconIndex29;
    public static final int attrsMainIndex17;
    public static final int attrsPopupIndex9;
    public static final int attrsToolbarIndex1;
    public static final int attrsLayoutIndex0;
    public static final int attrsMainIndex20;
    public static final int attrsPopupIndex10;
    public static final int attrsToolbarIndex2;
    public static final int attrsLayoutIndex1;
    /**
     * The Search constants name only the first and last positions, 0 and 4, of attrsSearch.
     */
    public static final int attrsSearchIndex0;
    public static final int attrsMainIndex22;
    public static final int attrsPopupIndex11;
    public static final int attrsToolbarIndex3;
    public static final int attrsLayoutIndex2;
    public static final int attrsSearchIndex4;
    public static final int attrsMainIndex25;
    public static final int attrsPopupIndex12;
    public static final int attrsToolbarIndex4;
    public static final int attrsLayoutIndex3;
    public static final int attrsMainIndex26;
    public static final int attrsPopupIndex13;
    public static final int attrsToolbarIndex5;
    public static final int attrsLayoutIndex4;
    public static final int attrsTintIndex0;
    public static final int attrsMainIndex27;
    public static final int attrsPopupIndex14;
    public static final int attrsToolbarIndex6;
    public static final int attrsTintIndex1;
    public static final int attrsMainIndex28;
    public static final int attrsPopupIndex17;
    public static final int attrsToolbarIndex7;
    /**
     * The Inset constants run from 0 to 15 and cover all sixteen entries of attrsInset.
     */
    public static final int attrsInsetIndex0;
    public static final int attrsTintIndex2;
    public static final int attrsPopupIndex18;
    public static final int attrsToolbarIndex8;
    public static final int attrsInsetIndex1;
    public static final int attrsSingleIndex0;
    public static final int attrsToolbarIndex9;
    public static final int attrsInsetIndex2;
    public static final int attrsScrollIndex0;
    /**
     * The Theme constants name positions 0, 1, 86 and 116 through 126 of attrsTheme, which has 127
     * entries.
     */
    public static final int attrsThemeIndex0;
    public static final int attrsToolbarIndex10;
    public static final int attrsInsetIndex3;
    public static final int attrsScrollIndex1;
    public static final int attrsSingleTintIndex0;
    public static final int attrsThemeIndex1;
    public static final int attrsToolbarIndex11;
    public static final int attrsInsetIndex4;
    public static final int attrsScrollIndex2;
    public static final int attrsThemeIndex86;
    public static final int attrsToolbarIndex12;
    public static final int attrsInsetIndex5;
    /**
     * The Secondary constants name positions 0 and 2 to 5 of the six entries in attrsSecondary.
     */
    public static final int attrsSecondaryIndex0;
    public static final int attrsThemeIndex116;
    public static final int attrsToolbarIndex13;
    public static final int attrsInsetIndex6;
    public static final int attrsSecondaryIndex2;
    public static final int attrsThemeIndex117;
    public static final int attrsToolbarIndex14;
    public static final int attrsInsetIndex7;
    /**
     * Every array below lists its entries in ascending order, and several arrays share values. To
     * keep that order, a new entry must go in by value. That shifts every later position in that
     * array, so each Index constant for that array at or past the insertion point must grow by
     * one. Constants of other arrays stay as they are.
     */
    public static final int[] attrsMain;
    public static final int[] attrsSingle;
    public static final int[] attrsSingleTint;
    public static final int[] attrsSecondary;
    public static final int[] attrsDecor;
    public static final int[] attrsMotion;
    public static final int[] attrsFrame;
    public static final int[] attrsText;
    public static final int[] attrsPopup;
    public static final int[] attrsTheme;
    public static final int[] attrsOverlay;
    public static final int[] attrsSpinner;
    public static final int[] attrsSwitch;
    public static final int[] attrsDrawable;
    public static final int[] attrsPadding;
    public static final int[] attrsToolbar;
    public static final int[] attrsBorder;
    public static final int[] attrsCompound;
    public static final int[] attrsRadius;
    public static final int[] attrsMenu;
    public static final int[] attrsLayout;
    public static final int[] attrsInset;
    public static final int[] attrsIcon;
    public static final int[] attrsSearch;
    public static final int[] attrsTint;
    public static final int[] attrsScroll;

    static {

        // These fields are assigned here rather than in their declarations, so Java does not treat
        // them as constant variables. Callers read them at run time instead of copying the number
        // at compile time, and they cannot be used as switch case labels.
        attrsSecondaryIndex3 = 3;

        attrsThemeIndex118 = 118;

        attrsToolbarIndex15 = 15;

        attrsInsetIndex8 = 8;

        attrsSecondaryIndex4 = 4;

        attrsThemeIndex119 = 119;

        attrsToolbarIndex16 = 16;

        attrsInsetIndex9 = 9;

        attrsSecondaryIndex5 = 5;

        attrsThemeIndex120 = 120;

        attrsToolbarIndex17 = 17;

        attrsInsetIndex10 = 10;

        attrsThemeIndex121 = 121;

        attrsToolbarIndex18 = 18;

        attrsInsetIndex11 = 11;

        attrsDecorIndex0 = 0;

        attrsThemeIndex122 = 122;

        attrsToolbarIndex19 = 19;

        attrsInsetIndex12 = 12;

        attrsDecorIndex1 = 1;

        attrsThemeIndex123 = 123;

        attrsToolbarIndex20 = 20;

        attrsInsetIndex13 = 13;

        attrsDecorIndex2 = 2;

        attrsThemeIndex124 = 124;

        attrsToolbarIndex21 = 21;

        attrsInsetIndex14 = 14;

        attrsDecorIndex3 = 3;

        attrsThemeIndex125 = 125;

        attrsToolbarIndex22 = 22;

        attrsInsetIndex15 = 15;

        attrsDecorIndex4 = 4;

        attrsThemeIndex126 = 126;

        attrsDecorIndex5 = 5;

        attrsBorderIndex1 = 1;

        attrsIconIndex0 = 0;

        attrsDecorIndex6 = 6;

        attrsOverlayIndex0 = 0;

        attrsBorderIndex5 = 5;

        attrsIconIndex2 = 2;

        attrsDecorIndex7 = 7;

        attrsBorderIndex7 = 7;

        attrsIconIndex3 = 3;

        attrsSpinnerIndex0 = 0;

        attrsBorderIndex8 = 8;

        attrsIconIndex4 = 4;

        attrsMotionIndex1 = 1;

        attrsSpinnerIndex1 = 1;

        attrsIconIndex5 = 5;

        attrsMotionIndex2 = 2;

        attrsSpinnerIndex2 = 2;

        attrsCompoundIndex0 = 0;

        attrsIconIndex6 = 6;

        attrsMotionIndex3 = 3;

        attrsSpinnerIndex3 = 3;

        attrsCompoundIndex2 = 2;

        attrsIconIndex7 = 7;

        attrsIconIndex8 = 8;

        attrsFrameIndex0 = 0;

        attrsSwitchIndex0 = 0;

        attrsRadiusIndex0 = 0;

        attrsIconIndex9 = 9;

        attrsFrameIndex1 = 1;

        attrsSwitchIndex1 = 1;

        attrsRadiusIndex1 = 1;

        attrsIconIndex10 = 10;

        attrsFrameIndex2 = 2;

        attrsSwitchIndex2 = 2;

        attrsIconIndex11 = 11;

        attrsFrameIndex3 = 3;

        attrsSwitchIndex3 = 3;

        attrsMenuIndex0 = 0;

        attrsIconIndex12 = 12;

        attrsSwitchIndex4 = 4;

        attrsMenuIndex1 = 1;

        attrsIconIndex13 = 13;

        attrsTextIndex0 = 0;

        attrsSwitchIndex5 = 5;

        attrsMenuIndex2 = 2;

        attrsIconIndex14 = 14;

        attrsTextIndex1 = 1;

        attrsSwitchIndex6 = 6;

        attrsMenuIndex3 = 3;

        attrsIconIndex15 = 15;

        attrsTextIndex2 = 2;

        attrsSwitchIndex7 = 7;

        attrsMenuIndex4 = 4;

        attrsIconIndex16 = 16;

        attrsTextIndex3 = 3;

        attrsSwitchIndex8 = 8;

        attrsMenuIndex5 = 5;

        attrsIconIndex17 = 17;

        attrsTextIndex4 = 4;

        attrsMenuIndex6 = 6;

        attrsIconIndex18 = 18;

        attrsMainIndex0 = 0;

        attrsTextIndex5 = 5;

        attrsDrawableIndex0 = 0;

        attrsMenuIndex7 = 7;

        attrsIconIndex19 = 19;

        attrsMainIndex1 = 1;

        attrsTextIndex6 = 6;

        attrsDrawableIndex1 = 1;

        attrsMenuIndex8 = 8;

        attrsIconIndex20 = 20;

        attrsMainIndex2 = 2;

        attrsMenuIndex9 = 9;

        attrsIconIndex21 = 21;

        attrsMainIndex3 = 3;

        attrsPopupIndex1 = 1;

        attrsPaddingIndex0 = 0;

        attrsMenuIndex10 = 10;

        attrsIconIndex22 = 22;

        attrsMainIndex7 = 7;

        attrsPopupIndex2 = 2;

        attrsPaddingIndex1 = 1;

        attrsMenuIndex11 = 11;

        attrsIconIndex23 = 23;

        attrsMainIndex9 = 9;

        attrsPopupIndex3 = 3;

        attrsPaddingIndex2 = 2;

        attrsMenuIndex12 = 12;

        attrsIconIndex24 = 24;

        attrsMainIndex10 = 10;

        attrsPopupIndex4 = 4;

        attrsPaddingIndex3 = 3;

        attrsMenuIndex13 = 13;

        attrsIconIndex25 = 25;

        attrsMainIndex12 = 12;

        attrsPopupIndex5 = 5;

        attrsPaddingIndex4 = 4;

        attrsMenuIndex14 = 14;

        attrsIconIndex26 = 26;

        attrsMainIndex13 = 13;

        attrsPopupIndex6 = 6;

        attrsPaddingIndex5 = 5;

        attrsMenuIndex15 = 15;

        attrsIconIndex27 = 27;

        attrsMainIndex14 = 14;

        attrsPopupIndex7 = 7;

        attrsMenuIndex16 = 16;

        attrsIconIndex28 = 28;

        attrsMainIndex15 = 15;

        attrsPopupIndex8 = 8;

        attrsToolbarIndex0 = 0;

        attrsIconIndex29 = 29;

        attrsMainIndex17 = 17;

        attrsPopupIndex9 = 9;

        attrsToolbarIndex1 = 1;

        attrsLayoutIndex0 = 0;

        attrsMainIndex20 = 20;

        attrsPopupIndex10 = 10;

        attrsToolbarIndex2 = 2;

        attrsLayoutIndex1 = 1;

        attrsSearchIndex0 = 0;

        attrsMainIndex22 = 22;

        attrsPopupIndex11 = 11;

        attrsToolbarIndex3 = 3;

        attrsLayoutIndex2 = 2;

        attrsSearchIndex4 = 4;

        attrsMainIndex25 = 25;

        attrsPopupIndex12 = 12;

        attrsToolbarIndex4 = 4;

        attrsLayoutIndex3 = 3;

        attrsMainIndex26 = 26;

        attrsPopupIndex13 = 13;

        attrsToolbarIndex5 = 5;

        attrsLayoutIndex4 = 4;

        attrsTintIndex0 = 0;

        attrsMainIndex27 = 27;

        attrsPopupIndex14 = 14;

        attrsToolbarIndex6 = 6;

        attrsTintIndex1 = 1;

        attrsMainIndex28 = 28;

        attrsPopupIndex17 = 17;

        attrsToolbarIndex7 = 7;

        attrsInsetIndex0 = 0;

        attrsTintIndex2 = 2;

        attrsPopupIndex18 = 18;

        attrsToolbarIndex8 = 8;

        attrsInsetIndex1 = 1;

        attrsSingleIndex0 = 0;

        attrsToolbarIndex9 = 9;

        attrsInsetIndex2 = 2;

        attrsScrollIndex0 = 0;

        attrsThemeIndex0 = 0;

        attrsToolbarIndex10 = 10;

        attrsInsetIndex3 = 3;

        attrsScrollIndex1 = 1;

        attrsSingleTintIndex0 = 0;

        attrsThemeIndex1 = 1;

        attrsToolbarIndex11 = 11;

        attrsInsetIndex4 = 4;

        attrsScrollIndex2 = 2;

        attrsThemeIndex86 = 86;

        attrsToolbarIndex12 = 12;

        attrsInsetIndex5 = 5;

        attrsSecondaryIndex0 = 0;

        attrsThemeIndex116 = 116;

        attrsToolbarIndex13 = 13;

        attrsInsetIndex6 = 6;

        attrsSecondaryIndex2 = 2;

        attrsThemeIndex117 = 117;

        attrsToolbarIndex14 = 14;

        attrsInsetIndex7 = 7;

        // Has 29 entries, positions 0 to 28. attrsMainIndex28 selects the last one, 2130969235,
        // which is also the last entry of attrsSecondary.
        attrsMain = new int[] { 2130968637, 2130968638, 2130968639, 2130968746, 2130968747, 2130968748, 2130968749, 2130968750,
                2130968751, 2130968775, 2130968787, 2130968788, 2130968812, 2130968875, 2130968880, 2130968885, 
                2130968886, 2130968888, 2130968898, 2130968908, 2130969016, 2130969050, 2130969085, 2130969089, 
                2130969090, 2130969148, 2130969151, 2130969225, 2130969235 };

        // One-entry arrays like this one, attrsSingleTint and attrsOverlay accept only position 0,
        // and that is the value their single Index constant holds.
        attrsSingle = new int[] { 16842931 };

        attrsSingleTint = new int[] { 16843071 };

        // Five of its six entries also appear in attrsMain, at other positions. For example,
        // 2130968875 is attrsSecondary[3] but attrsMain[13].
        attrsSecondary = new int[] { 2130968637, 2130968638, 2130968719, 2130968875, 2130969151, 2130969235 };

        // Its first entry, 16842994, is also attrsScroll[1], so attrsDecorIndex0 must not be used
        // to index attrsScroll.
        attrsDecor = new int[] { 16842994, 2130968675, 2130968676, 2130969005, 2130969006, 2130969047, 2130969123, 2130969124 };

        // Position 0 holds 16843033, and no Motion constant names it. attrsMotionIndex3 selects
        // 2130969224.
        attrsMotion = new int[] { 16843033, 2130969134, 2130969223, 2130969224 };

        // attrsFrameIndex0 selects 16843074, and attrsFrameIndex3 selects the last entry,
        // 2130969222.
        attrsFrame = new int[] { 16843074, 2130969220, 2130969221, 2130969222 };

        // Has seven entries, positions 0 to 6. Its first entry, 16842804, is also the first entry
        // of attrsPopup.
        attrsText = new int[] { 16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667 };

        // Has 21 entries. For example, attrsPopupIndex17 selects 2130968916 and attrsPopupIndex18
        // selects 2130969000.
        attrsPopup = new int[] { 16842804, 2130968631, 2130968632, 2130968633, 2130968634, 2130968635, 2130968796, 2130968797, 
                2130968798, 2130968799, 2130968801, 2130968802, 2130968803, 2130968804, 2130968838, 2130968860, 
                2130968868, 2130968916, 2130969000, 2130969187, 2130969213 };

        // Has 127 entries, so valid positions run from 0 to 126. For example, attrsThemeIndex86
        // selects 2130969067, attrsThemeIndex116 selects 2130969258, and attrsThemeIndex126
        // selects the last entry, 2130969277.
        attrsTheme = new int[] { 16842839, 16842926, 2130968576, 2130968577, 2130968578, 2130968579, 2130968580, 2130968581,
                2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968590, 
                2130968591, 2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 
                2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 
                2130968607, 2130968608, 2130968611, 2130968615, 2130968616, 2130968617, 2130968618, 2130968630, 
                2130968653, 2130968668, 2130968669, 2130968670, 2130968671, 2130968672, 2130968677, 2130968678, 
                2130968689, 2130968693, 2130968725, 2130968726, 2130968727, 2130968728, 2130968729, 2130968730, 
                2130968731, 2130968732, 2130968733, 2130968735, 2130968759, 2130968784, 2130968785, 2130968786, 
                2130968789, 2130968791, 2130968806, 2130968807, 2130968809, 2130968810, 2130968811, 2130968885, 
                2130968897, 2130969001, 2130969002, 2130969003, 2130969004, 2130969007, 2130969008, 2130969009, 
                2130969010, 2130969011, 2130969012, 2130969013, 2130969014, 2130969015, 2130969067, 2130969068, 
                2130969069, 2130969084, 2130969086, 2130969093, 2130969094, 2130969095, 2130969096, 2130969114, 
                2130969115, 2130969116, 2130969117, 2130969131, 2130969132, 2130969155, 2130969198, 2130969199, 
                2130969200, 2130969201, 2130969203, 2130969204, 2130969205, 2130969206, 2130969209, 2130969210, 
                2130969237, 2130969238, 2130969239, 2130969240, 2130969258, 2130969268, 2130969269, 2130969270, 
                2130969271, 2130969272, 2130969273, 2130969274, 2130969275, 2130969276, 2130969277 };

        attrsOverlay = new int[] { 2130968620 };

        // attrsSpinnerIndex0 to attrsSpinnerIndex3 address all four entries.
        attrsSpinner = new int[] { 16843015, 2130968673, 2130968679, 2130968680 };

        // Has nine entries. The one at position 5, 2130968788, is also attrsMain[11].
        attrsSwitch = new int[] { 16842927, 16842948, 16843046, 16843047, 16843048, 2130968788, 2130968790, 2130969027, 2130969119 };

        // Two entries, addressed by attrsDrawableIndex0 and attrsDrawableIndex1.
        attrsDrawable = new int[] { 16843436, 16843437 };

        // Five of its six entries also occur in attrsToolbar, one position or more later. For
        // example, 16842766 is attrsPadding[0] but attrsToolbar[1].
        attrsPadding = new int[] { 16842766, 16842960, 16843156, 16843230, 16843231, 16843232 };

        // Has 23 entries. attrsToolbarIndex22 is the last valid position and selects 2130969241.
        attrsToolbar = new int[] { 16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 
                16843235, 16843236, 16843237, 16843375, 2130968589, 2130968609, 2130968610, 2130968622, 2130968745, 
                2130968894, 2130968895, 2130969053, 2130969118, 2130969241 };

        // attrsBorderIndex8 selects the last entry, 2130969146, and attrsBorderIndex1 selects
        // 16843052.
        attrsBorder = new int[] { 16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969087, 2130969146 };

        // attrsCompoundIndex2 selects 2130969061. The first entry, 16843126, is also
        // attrsLayout[1].
        attrsCompound = new int[] { 16843126, 16843465, 2130969061 };

        // attrsRadiusIndex0 and attrsRadiusIndex1 select 2130969063 and 2130969066.
        attrsRadius = new int[] { 2130969063, 2130969066 };

        // Has seventeen entries. attrsMenuIndex16 selects the last one, 2130969261.
        attrsMenu = new int[] { 16842970, 16843039, 16843296, 16843364, 2130968713, 2130968738, 2130968779, 2130968873, 
                2130968896, 2130968917, 2130969091, 2130969092, 2130969112, 2130969113, 2130969147, 2130969152, 
                2130969261 };

        // Has five entries. attrsLayoutIndex0 selects 16842930.
        attrsLayout = new int[] { 16842930, 16843126, 16843131, 16843362, 2130969085 };

        // Has sixteen entries. Its last four, positions 12 to 15, equal attrsPopup positions 15,
        // 16, 19 and 20.
        attrsInset = new int[] { 16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 
                16843108, 16843692, 16844165, 2130968860, 2130968868, 2130969187, 2130969213 };

        // Has thirty entries. Positions 5 to 10 repeat attrsMain positions 3 to 8 in the same
        // order.
        attrsIcon = new int[] { 16842927, 16843072, 2130968674, 2130968720, 2130968721, 2130968746, 2130968747, 2130968748,
                2130968749, 2130968750, 2130968751, 2130969016, 2130969017, 2130969022, 2130969028, 2130969048, 
                2130969049, 2130969085, 2130969148, 2130969149, 2130969150, 2130969225, 2130969227, 2130969228, 
                2130969229, 2130969230, 2130969231, 2130969232, 2130969233, 2130969234 };

        // attrsSearchIndex4 selects the last of the five entries, 2130969215, and
        // attrsSearchIndex0 selects 16842752.
        attrsSearch = new int[] { 16842752, 16842970, 2130969064, 2130969065, 2130969215 };

        // Three entries, addressed by attrsTintIndex0 to attrsTintIndex2.
        attrsTint = new int[] { 16842964, 2130968640, 2130968641 };

        // Each of its three entries has a constant. attrsScrollIndex2 selects 16842995.
        attrsScroll = new int[] { 16842960, 16842994, 16842995 };
    }

}
