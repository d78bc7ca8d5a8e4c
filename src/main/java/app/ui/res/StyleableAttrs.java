/*
 * Holds eighteen fixed int arrays and a long run of small non-negative int constants, with no
 * methods. Each constant can act as a position into an array, so it means something only with the
 * array it is applied to: the same number picks different elements from different arrays, and a
 * value at or beyond an array's length throws ArrayIndexOutOfBoundsException.
 */
package app.ui.res;

public final class StyleableAttrs {
    /**
     * Six values in ascending order, valid positions 0 to 5. The final modifier fixes only the
     * reference, so writing into an element would change it for every reader of this shared array.
     */
    public static final int[] STYLEABLE_ARRAY_01 = new int[]{
            16842964,
            16843919,
            16844096,
            2130968812,
            2130968819,
            2130968998
    };
    /**
     * Worked number: 3 is in range for this six-element array and yields 2130968812, but used with
     * the two-element STYLEABLE_ARRAY_02 it would throw.
     */
    public static final int ATTR_INDEX_001 = 3;
    public static final int[] STYLEABLE_ARRAY_02 = new int[]{
            2130968995,
            2130968996
    };
    /**
     * Equal to the next constant, yet position 0 holds a different value in each array, so equal
     * numbers meant for different arrays are not interchangeable.
     */
    public static final int ATTR_INDEX_002 = 0;
    public static final int ATTR_INDEX_003 = 0;
    /**
     * The value 2130968640 sits at position 0 here and in STYLEABLE_ARRAY_09 but at position 4 in
     * STYLEABLE_ARRAY_12, so a position found in one array cannot be carried over to another.
     */
    public static final int[] STYLEABLE_ARRAY_03 = new int[]{
            2130968640,
            2130968827,
            2130968828,
            2130968829,
            2130968830,
            2130968881
    };
    /**
     * 4 is in range for six-element arrays but one past the last position of the four-element
     * STYLEABLE_ARRAY_04 that follows.
     */
    public static final int ATTR_INDEX_004 = 4;
    public static final int[] STYLEABLE_ARRAY_04 = new int[]{
            2130968647,
            2130968648,
            2130968650,
            2130968651
    };
    public static final int ATTR_INDEX_005 = 1;
    public static final int ATTR_INDEX_006 = 1;
    /**
     * Thirty elements, the longest array here, so positions 0 to 29; it is the only array long
     * enough for the constants valued 25 to 29 further down.
     */
    public static final int[] STYLEABLE_ARRAY_05 = new int[]{
            16842804,
            16842923,
            16843087,
            16843237,
            2130968691,
            2130968692,
            2130968694,
            2130968695,
            2130968696,
            2130968698,
            2130968699,
            2130968700,
            2130968701,
            2130968702,
            2130968707,
            2130968708,
            2130968709,
            2130968713,
            2130968714,
            2130968715,
            2130968716,
            2130968717,
            2130968718,
            2130968879,
            2130968889,
            2130968893,
            2130969103,
            2130969120,
            2130969211,
            2130969214
    };
    public static final int ATTR_INDEX_007 = 5;
    /**
     * Six elements, positions 0 to 5; the constant 6 declared two lines after it would be one past
     * its end.
     */
    public static final int[] STYLEABLE_ARRAY_06 = new int[]{
            2130968690,
            2130968703,
            2130968704,
            2130968705,
            2130969125,
            2130969126
    };
    public static final int ATTR_INDEX_008 = 2;
    public static final int ATTR_INDEX_009 = 6;
    public static final int ATTR_INDEX_010 = 0;
    /**
     * Sixteen elements, positions 0 to 15; an element inserted anywhere would shift every later
     * position and so change what each higher index reads.
     */
    public static final int[] STYLEABLE_ARRAY_07 = new int[]{
            2130968722,
            2130968723,
            2130968757,
            2130968820,
            2130968821,
            2130968822,
            2130968823,
            2130968824,
            2130968825,
            2130968826,
            2130969109,
            2130969111,
            2130969143,
            2130969225,
            2130969226,
            2130969236
    };
    public static final int ATTR_INDEX_011 = 7;
    /**
     * Two elements; the constants declared right after it, valued 1 and 0, both fall inside it.
     */
    public static final int[] STYLEABLE_ARRAY_08 = new int[]{
            2130968924,
            2130968925
    };
    public static final int ATTR_INDEX_012 = 1;
    public static final int ATTR_INDEX_013 = 0;
    /**
     * Thirteen elements. 2130968812 is at position 3 here, as in STYLEABLE_ARRAY_01, yet at
     * position 1 in STYLEABLE_ARRAY_15, so equal values need not share a position.
     */
    public static final int[] STYLEABLE_ARRAY_09 = new int[]{
            2130968640,
            2130968641,
            2130968652,
            2130968812,
            2130968831,
            2130968832,
            2130968879,
            2130968887,
            2130969024,
            2130969088,
            2130969103,
            2130969120,
            2130969256
    };
    public static final int ATTR_INDEX_014 = 8;
    /**
     * A single element, so 0 is its only valid position; reading it with the constant 2 declared
     * next would throw.
     */
    public static final int[] STYLEABLE_ARRAY_10 = new int[]{
            2130968646
    };
    public static final int ATTR_INDEX_015 = 2;
    public static final int ATTR_INDEX_016 = 1;
    public static final int[] STYLEABLE_ARRAY_11 = new int[]{
            16843017,
            16843264,
            2130968870
    };
    /**
     * From here every third constant climbs by one, 9, 10, 11 and on, reaching 19 at
     * ATTR_INDEX_047; later constants carry the count to 29 at ATTR_INDEX_074.
     */
    public static final int ATTR_INDEX_017 = 9;
    public static final int ATTR_INDEX_018 = 3;
    public static final int ATTR_INDEX_019 = 2;
    /**
     * Sixteen elements, positions 0 to 15; it repeats values held by STYLEABLE_ARRAY_09, such as
     * 2130969103 at position 13 here and 10 there.
     */
    public static final int[] STYLEABLE_ARRAY_12 = new int[]{
            16843191,
            16843192,
            16843193,
            16843194,
            2130968640,
            2130968641,
            2130968761,
            2130968888,
            2130968890,
            2130968891,
            2130968892,
            2130968894,
            2130968895,
            2130969103,
            2130969144,
            2130969145
    };
    public static final int ATTR_INDEX_020 = 10;
    public static final int ATTR_INDEX_021 = 4;
    public static final int ATTR_INDEX_022 = 3;
    /**
     * Nine elements, positions 0 to 8; the constant 11 declared right after it is beyond its end.
     */
    public static final int[] STYLEABLE_ARRAY_13 = new int[]{
            2130968974,
            2130968975,
            2130968976,
            2130968986,
            2130968987,
            2130968988,
            2130968989,
            2130968991,
            2130968997
    };
    public static final int ATTR_INDEX_023 = 11;
    public static final int ATTR_INDEX_024 = 5;
    public static final int ATTR_INDEX_025 = 4;
    public static final int[] STYLEABLE_ARRAY_14 = new int[]{
            2130968649
    };
    public static final int ATTR_INDEX_026 = 12;
    public static final int ATTR_INDEX_027 = 6;
    public static final int ATTR_INDEX_028 = 5;
    public static final int[] STYLEABLE_ARRAY_15 = new int[]{
            16843039,
            2130968812,
            2130969021
    };
    public static final int ATTR_INDEX_029 = 13;
    public static final int ATTR_INDEX_030 = 7;
    public static final int ATTR_INDEX_031 = 6;
    /**
     * Twenty-five elements, positions 0 to 24. The values rise by one except for a gap between
     * 2130969178 and 2130969180, so no element can be computed from the first value plus its
     * position.
     */
    public static final int[] STYLEABLE_ARRAY_16 = new int[]{
            2130969157,
            2130969158,
            2130969159,
            2130969160,
            2130969161,
            2130969162,
            2130969163,
            2130969164,
            2130969165,
            2130969166,
            2130969167,
            2130969168,
            2130969169,
            2130969170,
            2130969171,
            2130969172,
            2130969173,
            2130969174,
            2130969175,
            2130969176,
            2130969177,
            2130969178,
            2130969180,
            2130969181,
            2130969182
    };
    public static final int ATTR_INDEX_032 = 14;
    public static final int ATTR_INDEX_033 = 8;
    public static final int ATTR_INDEX_034 = 7;
    /**
     * Sixteen elements mixing two value ranges, kept in ascending order like every array here;
     * positions 0 to 15.
     */
    public static final int[] STYLEABLE_ARRAY_17 = new int[]{
            16842901,
            16842902,
            16842903,
            16842904,
            16842906,
            16842907,
            16843105,
            16843106,
            16843107,
            16843108,
            16843692,
            16844165,
            2130968860,
            2130968868,
            2130969187,
            2130969213
    };
    public static final int ATTR_INDEX_035 = 15;
    public static final int ATTR_INDEX_036 = 9;
    public static final int ATTR_INDEX_037 = 8;
    /**
     * Three elements, the last array; every constant after it is an index only.
     */
    public static final int[] STYLEABLE_ARRAY_18 = new int[]{
            16842804,
            2130968814,
            2130968815
    };
    public static final int ATTR_INDEX_038 = 16;
    public static final int ATTR_INDEX_039 = 10;
    public static final int ATTR_INDEX_040 = 9;
    /**
     * 17 is past the end of every array shorter than 18 elements, so it fits only
     * STYLEABLE_ARRAY_05 and STYLEABLE_ARRAY_16.
     */
    public static final int ATTR_INDEX_041 = 17;
    public static final int ATTR_INDEX_042 = 11;
    public static final int ATTR_INDEX_043 = 10;
    public static final int ATTR_INDEX_044 = 18;
    public static final int ATTR_INDEX_045 = 12;
    public static final int ATTR_INDEX_046 = 11;
    public static final int ATTR_INDEX_047 = 19;
    public static final int ATTR_INDEX_048 = 12;
    public static final int ATTR_INDEX_049 = 20;
    /**
     * This constant shares the value 0 with ATTR_INDEX_055, ATTR_INDEX_066 and ATTR_INDEX_077,
     * each naming the first position of whichever array it is used with.
     */
    public static final int ATTR_INDEX_050 = 0;
    public static final int ATTR_INDEX_051 = 13;
    public static final int ATTR_INDEX_052 = 21;
    public static final int ATTR_INDEX_053 = 14;
    public static final int ATTR_INDEX_054 = 22;
    public static final int ATTR_INDEX_055 = 0;
    public static final int ATTR_INDEX_056 = 15;
    public static final int ATTR_INDEX_057 = 23;
    public static final int ATTR_INDEX_058 = 1;
    public static final int ATTR_INDEX_059 = 16;
    /**
     * 24 is the last valid position of the twenty-five-element STYLEABLE_ARRAY_16.
     */
    public static final int ATTR_INDEX_060 = 24;
    public static final int ATTR_INDEX_061 = 2;
    public static final int ATTR_INDEX_062 = 17;
    /**
     * 25 is one past the end of STYLEABLE_ARRAY_16, so from this value up only the thirty-element
     * STYLEABLE_ARRAY_05 holds a matching position.
     */
    public static final int ATTR_INDEX_063 = 25;
    public static final int ATTR_INDEX_064 = 18;
    public static final int ATTR_INDEX_065 = 26;
    public static final int ATTR_INDEX_066 = 0;
    public static final int ATTR_INDEX_067 = 19;
    public static final int ATTR_INDEX_068 = 27;
    public static final int ATTR_INDEX_069 = 1;
    public static final int ATTR_INDEX_070 = 20;
    public static final int ATTR_INDEX_071 = 28;
    public static final int ATTR_INDEX_072 = 2;
    public static final int ATTR_INDEX_073 = 21;
    /**
     * 29, the largest constant in the class, is exactly the last position of STYLEABLE_ARRAY_05;
     * any larger index would be out of range for all arrays here.
     */
    public static final int ATTR_INDEX_074 = 29;
    public static final int ATTR_INDEX_075 = 3;
    public static final int ATTR_INDEX_076 = 22;
    public static final int ATTR_INDEX_077 = 0;
    public static final int ATTR_INDEX_078 = 4;
    public static final int ATTR_INDEX_079 = 23;
    public static final int ATTR_INDEX_080 = 1;
    public static final int ATTR_INDEX_081 = 0;
    public static final int ATTR_INDEX_082 = 5;
    public static final int ATTR_INDEX_083 = 24;
    /**
     * No constant from here to the end exceeds 15, so each is in range for every array of at least
     * 16 elements: STYLEABLE_ARRAY_05, 07, 12, 16 and 17.
     */
    public static final int ATTR_INDEX_084 = 2;
    public static final int ATTR_INDEX_085 = 1;
    public static final int ATTR_INDEX_086 = 6;
    public static final int ATTR_INDEX_087 = 3;
    public static final int ATTR_INDEX_088 = 2;
    public static final int ATTR_INDEX_089 = 7;
    public static final int ATTR_INDEX_090 = 0;
    public static final int ATTR_INDEX_091 = 4;
    public static final int ATTR_INDEX_092 = 3;
    public static final int ATTR_INDEX_093 = 8;
    public static final int ATTR_INDEX_094 = 1;
    public static final int ATTR_INDEX_095 = 5;
    public static final int ATTR_INDEX_096 = 4;
    public static final int ATTR_INDEX_097 = 9;
    public static final int ATTR_INDEX_098 = 2;
    public static final int ATTR_INDEX_099 = 5;
    public static final int ATTR_INDEX_100 = 10;
    public static final int ATTR_INDEX_101 = 3;
    public static final int ATTR_INDEX_102 = 0;
    public static final int ATTR_INDEX_103 = 11;
    public static final int ATTR_INDEX_104 = 4;
    public static final int ATTR_INDEX_105 = 1;
    public static final int ATTR_INDEX_106 = 0;
    public static final int ATTR_INDEX_107 = 12;
    public static final int ATTR_INDEX_108 = 5;
    public static final int ATTR_INDEX_109 = 1;
    public static final int ATTR_INDEX_110 = 13;
    public static final int ATTR_INDEX_111 = 6;
    public static final int ATTR_INDEX_112 = 0;
    public static final int ATTR_INDEX_113 = 2;
    public static final int ATTR_INDEX_114 = 14;
    public static final int ATTR_INDEX_115 = 7;
    public static final int ATTR_INDEX_116 = 1;
    public static final int ATTR_INDEX_117 = 3;
    public static final int ATTR_INDEX_118 = 15;
    public static final int ATTR_INDEX_119 = 8;
    public static final int ATTR_INDEX_120 = 2;
    public static final int ATTR_INDEX_121 = 4;
    public static final int ATTR_INDEX_122 = 9;
    public static final int ATTR_INDEX_123 = 3;
    public static final int ATTR_INDEX_124 = 5;
    public static final int ATTR_INDEX_125 = 0;
    public static final int ATTR_INDEX_126 = 10;
    public static final int ATTR_INDEX_127 = 4;
    public static final int ATTR_INDEX_128 = 6;
    public static final int ATTR_INDEX_129 = 1;
    public static final int ATTR_INDEX_130 = 12;
    public static final int ATTR_INDEX_131 = 5;
    public static final int ATTR_INDEX_132 = 7;
    public static final int ATTR_INDEX_133 = 2;
    public static final int ATTR_INDEX_134 = 14;
    public static final int ATTR_INDEX_135 = 8;
    public static final int ATTR_INDEX_136 = 3;
    public static final int ATTR_INDEX_137 = 0;
    public static final int ATTR_INDEX_138 = 9;
    public static final int ATTR_INDEX_139 = 4;
    public static final int ATTR_INDEX_140 = 0;
    public static final int ATTR_INDEX_141 = 1;
    public static final int ATTR_INDEX_142 = 10;
    public static final int ATTR_INDEX_143 = 5;
    public static final int ATTR_INDEX_144 = 1;
    public static final int ATTR_INDEX_145 = 2;
    public static final int ATTR_INDEX_146 = 11;
    public static final int ATTR_INDEX_147 = 6;
    public static final int ATTR_INDEX_148 = 2;
    public static final int ATTR_INDEX_149 = 3;
    public static final int ATTR_INDEX_150 = 12;
    public static final int ATTR_INDEX_151 = 7;
    /**
     * 13 is one past the end of the thirteen-element STYLEABLE_ARRAY_09, whose last position is
     * 12.
     */
    public static final int ATTR_INDEX_152 = 13;
    public static final int ATTR_INDEX_153 = 8;
    public static final int ATTR_INDEX_154 = 0;
    public static final int ATTR_INDEX_155 = 14;
    public static final int ATTR_INDEX_156 = 1;
    public static final int ATTR_INDEX_157 = 15;
    public static final int ATTR_INDEX_158 = 0;
    /**
     * 2 is in range for every array except the single-element STYLEABLE_ARRAY_10 and
     * STYLEABLE_ARRAY_14 and the two-element STYLEABLE_ARRAY_02 and STYLEABLE_ARRAY_08.
     */
    public static final int ATTR_INDEX_159 = 2;
}
