package app.widget;

/**
 * Attribute id arrays and index constants for reading styled attributes. Each index constant is a
 * position in one of the arrays, not an attribute id, so it stays correct only while that array's
 * order is unchanged.
 */
public final class BarrierAttrs {
    /**
     * styleAttrIndex values run from 0 to 59, matching styleAttrIds with its 60 entries.
     * allAttrIndex values run up to 79, which fits only allAttrIds with its 80 entries.
     */
    public static final int styleAttrIndex0 = 0;

    public static final int allAttrIndex48 = 48;

    public static final int allAttrIndex49 = 49;

    public static final int styleAttrIndex1 = 1;

    public static final int allAttrIndex50 = 50;

    public static final int styleAttrIndex2 = 2;

    public static final int allAttrIndex51 = 51;

    public static final int styleAttrIndex3 = 3;

    public static final int allAttrIndex52 = 52;

    public static final int styleAttrIndex4 = 4;

    public static final int allAttrIndex53 = 53;

    /**
     * Position of an entry in styleAttrIds. ConstraintBarrier compares TypedArray.getIndex results
     * against it, so moving that entry changes which attribute sets allowsGoneWidget.
     */
    public static final int allowsGoneWidgetIndex = 5;

    public static final int styleAttrIndex58 = 58;

    public static final int allAttrIndex54 = 54;

    /**
     * Position in styleAttrIds that ConstraintBarrier reads as the barrier type. It is coupled to
     * the array order in the same way as allowsGoneWidgetIndex.
     */
    public static final int typeIndex = 6;

    public static final int styleAttrIndex59 = 59;

    public static final int allAttrIndex55 = 55;

    public static final int styleAttrIndex8 = 8;

    public static final int allAttrIndex56 = 56;

    public static final int styleAttrIndex9 = 9;

    public static final int allAttrIndex57 = 57;

    public static final int styleAttrIndex10 = 10;

    public static final int allAttrIndex0 = 0;

    public static final int allAttrIndex58 = 58;

    public static final int styleAttrIndex11 = 11;

    public static final int allAttrIndex1 = 1;

    public static final int allAttrIndex59 = 59;

    public static final int styleAttrIndex12 = 12;

    public static final int allAttrIndex2 = 2;

    public static final int allAttrIndex60 = 60;

    public static final int styleAttrIndex13 = 13;

    public static final int allAttrIndex3 = 3;

    public static final int allAttrIndex61 = 61;

    public static final int styleAttrIndex14 = 14;

    public static final int allAttrIndex4 = 4;

    public static final int allAttrIndex62 = 62;

    public static final int styleAttrIndex15 = 15;

    public static final int allAttrIndex5 = 5;

    public static final int allAttrIndex63 = 63;

    public static final int styleAttrIndex16 = 16;

    public static final int allAttrIndex6 = 6;

    public static final int allAttrIndex64 = 64;

    public static final int styleAttrIndex17 = 17;

    public static final int allAttrIndex7 = 7;

    public static final int allAttrIndex65 = 65;

    public static final int styleAttrIndex18 = 18;

    public static final int allAttrIndex8 = 8;

    public static final int allAttrIndex66 = 66;

    public static final int styleAttrIndex19 = 19;

    public static final int allAttrIndex13 = 13;

    public static final int allAttrIndex67 = 67;

    public static final int styleAttrIndex20 = 20;

    public static final int allAttrIndex14 = 14;

    public static final int allAttrIndex68 = 68;

    public static final int styleAttrIndex21 = 21;

    public static final int allAttrIndex15 = 15;

    public static final int allAttrIndex69 = 69;

    public static final int styleAttrIndex22 = 22;

    public static final int allAttrIndex16 = 16;

    public static final int allAttrIndex70 = 70;

    public static final int styleAttrIndex23 = 23;

    public static final int allAttrIndex17 = 17;

    public static final int allAttrIndex71 = 71;

    public static final int styleAttrIndex24 = 24;

    public static final int allAttrIndex18 = 18;

    public static final int allAttrIndex72 = 72;

    public static final int styleAttrIndex25 = 25;

    public static final int allAttrIndex19 = 19;

    public static final int allAttrIndex73 = 73;

    public static final int styleAttrIndex26 = 26;

    public static final int allAttrIndex20 = 20;

    public static final int allAttrIndex74 = 74;

    public static final int styleAttrIndex27 = 27;

    public static final int allAttrIndex21 = 21;

    public static final int allAttrIndex75 = 75;

    public static final int styleAttrIndex28 = 28;

    public static final int allAttrIndex22 = 22;

    public static final int allAttrIndex76 = 76;

    public static final int styleAttrIndex29 = 29;

    public static final int allAttrIndex23 = 23;

    public static final int allAttrIndex77 = 77;

    public static final int styleAttrIndex30 = 30;

    public static final int allAttrIndex24 = 24;

    public static final int allAttrIndex78 = 78;

    public static final int styleAttrIndex31 = 31;

    public static final int allAttrIndex25 = 25;

    public static final int allAttrIndex79 = 79;

    public static final int styleAttrIndex32 = 32;

    public static final int allAttrIndex26 = 26;

    public static final int styleAttrIndex33 = 33;

    public static final int allAttrIndex27 = 27;

    public static final int styleAttrIndex34 = 34;

    public static final int allAttrIndex28 = 28;

    public static final int styleAttrIndex35 = 35;

    public static final int allAttrIndex29 = 29;

    public static final int styleAttrIndex36 = 36;

    public static final int allAttrIndex30 = 30;

    public static final int styleAttrIndex37 = 37;

    public static final int allAttrIndex33 = 33;

    public static final int styleAttrIndex38 = 38;

    public static final int allAttrIndex34 = 34;

    public static final int styleAttrIndex39 = 39;

    public static final int allAttrIndex35 = 35;

    public static final int styleAttrIndex40 = 40;

    public static final int allAttrIndex36 = 36;

    public static final int styleAttrIndex41 = 41;

    public static final int allAttrIndex37 = 37;

    public static final int styleAttrIndex42 = 42;

    public static final int allAttrIndex38 = 38;

    public static final int styleAttrIndex43 = 43;

    public static final int allAttrIndex39 = 39;

    public static final int styleAttrIndex44 = 44;

    public static final int allAttrIndex40 = 40;

    public static final int styleAttrIndex45 = 45;

    public static final int allAttrIndex41 = 41;

    public static final int styleAttrIndex46 = 46;

    public static final int allAttrIndex42 = 42;

    public static final int styleAttrIndex47 = 47;

    public static final int allAttrIndex43 = 43;

    public static final int styleAttrIndex48 = 48;

    public static final int allAttrIndex44 = 44;

    public static final int styleAttrIndex49 = 49;

    public static final int allAttrIndex45 = 45;

    public static final int styleAttrIndex50 = 50;

    public static final int allAttrIndex46 = 46;

    public static final int styleAttrIndex51 = 51;

    public static final int allAttrIndex47 = 47;

    public static final int styleAttrIndex52 = 52;

    public static final int styleAttrIndex53 = 53;

    public static final int styleAttrIndex54 = 54;

    public static final int styleAttrIndex55 = 55;

    public static final int styleAttrIndex56 = 56;

    public static final int styleAttrIndex57 = 57;

    /**
     * 80 ids in ascending order, at positions 0 to 79. Inserting or removing an id shifts every
     * later position, so the matching allAttrIndex constants must move with it.
     */
    public static final int[] allAttrIds = new int[]{
            16842948,
            16842960,
            16842972,
            16842996,
            16842997,
            16842999,
            16843000,
            16843001,
            16843002,
            16843039,
            16843040,
            16843071,
            16843072,
            16843551,
            16843552,
            16843553,
            16843554,
            16843555,
            16843556,
            16843557,
            16843558,
            16843559,
            16843560,
            16843701,
            16843702,
            16843770,
            16843840,
            2130968636,
            2130968637,
            2130968680,
            2130968740,
            2130968887,
            2130968888,
            2130968889,
            2130968890,
            2130968891,
            2130968892,
            2130968893,
            2130968894,
            2130968895,
            2130968896,
            2130968897,
            2130968898,
            2130968899,
            2130968900,
            2130968901,
            2130968902,
            2130968903,
            2130968904,
            2130968905,
            2130968906,
            2130968907,
            2130968908,
            2130968909,
            2130968910,
            2130968911,
            2130968912,
            2130968913,
            2130968914,
            2130968915,
            2130968916,
            2130968917,
            2130968918,
            2130968919,
            2130968920,
            2130968921,
            2130968922,
            2130968923,
            2130968924,
            2130968925,
            2130968926,
            2130968927,
            2130968929,
            2130968930,
            2130968931,
            2130968932,
            2130968933,
            2130968934,
            2130968935,
            2130968936
    };

    /**
     * A single-entry array holding the same id that opens allAttrIds and styleAttrIds.
     */
    public static final int[] defaultAttrIds = new int[]{
            16842948,
    };

    /**
     * Two ids, kept in ascending order like the other arrays.
     */
    public static final int[] extraAttrIds = new int[]{
            2130968741,
            2130968790,
    };

    /**
     * 60 ids in ascending order, which ConstraintBarrier passes to obtainStyledAttributes.
     * TypedArray.getIndex reports positions in this array, which is why the index constants above
     * are plain positions. Keep the order ascending when editing, because obtainStyledAttributes
     * expects a sorted array.
     */
    public static final int[] styleAttrIds = new int[] {
            16842948,
            16843039,
            16843040,
            16843071,
            16843072,
            2130968636,
            2130968637,
            2130968680,
            2130968739,
            2130968740,
            2130968887,
            2130968888,
            2130968889,
            2130968890,
            2130968891,
            2130968892,
            2130968893,
            2130968894,
            2130968895,
            2130968896,
            2130968897,
            2130968898,
            2130968899,
            2130968900,
            2130968901,
            2130968902,
            2130968903,
            2130968904,
            2130968905,
            2130968906,
            2130968907,
            2130968908,
            2130968909,
            2130968910,
            2130968911,
            2130968912,
            2130968913,
            2130968914,
            2130968915,
            2130968916,
            2130968917,
            2130968918,
            2130968919,
            2130968920,
            2130968921,
            2130968922,
            2130968923,
            2130968924,
            2130968925,
            2130968926,
            2130968927,
            2130968929,
            2130968930,
            2130968931,
            2130968932,
            2130968933,
            2130968934,
            2130968935,
            2130968936,
            2130968939
    };
}
