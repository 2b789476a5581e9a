/*
 * Holds 166 fixed arrays of int values, reached only by name through the nested StyleableIds
 * class. The outer class has no state of its own and cannot be instantiated from outside. A single
 * static block in StyleableIds builds every array the first time any of its fields is read, and
 * all readers then share those same array objects. In each non-empty array the values rise
 * strictly from first to last, so each array places its eight-digit values ahead of its ten-digit
 * ones. Five of the arrays are empty.
 */
package app.styles;

/**
 * Declared final and given only a private constructor and the nested StyleableIds class, so
 * ResourceIds works purely as a name prefix, as in ResourceIds.StyleableIds.attrIdSet1.
 */
public final class ResourceIds {
    /**
     * Private, so no code outside this class can call new ResourceIds(). Loading ResourceIds does
     * not initialize the nested StyleableIds class, so it builds none of the arrays.
     */
    private ResourceIds() {
    }

    // Attribute id arrays for the styleable declarations, in attribute order.
    public static final class StyleableIds {
        /**
         * Each of the 166 fields from here to attrIdSet166 is a blank final, so the compiler
         * requires the static block below to assign each one exactly once. These values are
         * arrays, not compile-time constants, so reading any single field initializes StyleableIds
         * and builds all 166 arrays together. The final modifier fixes only the reference: if one
         * reader writes an element through a field, every other reader of that field sees the
         * change.
         */
        public static final int[] attrIdSet1;
        public static final int[] attrIdSet2;
        public static final int[] attrIdSet3;
        public static final int[] attrIdSet4;
        public static final int[] attrIdSet5;
        public static final int[] attrIdSet6;
        public static final int[] attrIdSet7;
        public static final int[] attrIdSet8;
        public static final int[] attrIdSet9;
        /**
         * Refers to the same six values, in the same order, as attrIdSet146, but to a separate
         * array object. attrIdSet10 == attrIdSet146 is false, while java.util.Arrays.equals on the
         * two is true.
         */
        public static final int[] attrIdSet10;
        public static final int[] attrIdSet11;
        public static final int[] attrIdSet12;
        public static final int[] attrIdSet13;
        public static final int[] attrIdSet14;
        public static final int[] attrIdSet15;
        public static final int[] attrIdSet16;
        public static final int[] attrIdSet17;
        public static final int[] attrIdSet18;
        public static final int[] attrIdSet19;
        public static final int[] attrIdSet20;
        public static final int[] attrIdSet21;
        public static final int[] attrIdSet22;
        public static final int[] attrIdSet23;
        public static final int[] attrIdSet24;
        public static final int[] attrIdSet25;
        public static final int[] attrIdSet26;
        public static final int[] attrIdSet27;
        public static final int[] attrIdSet28;
        public static final int[] attrIdSet29;
        public static final int[] attrIdSet30;
        public static final int[] attrIdSet31;
        public static final int[] attrIdSet32;
        public static final int[] attrIdSet33;
        public static final int[] attrIdSet34;
        public static final int[] attrIdSet35;
        public static final int[] attrIdSet36;
        public static final int[] attrIdSet37;
        public static final int[] attrIdSet38;
        public static final int[] attrIdSet39;
        public static final int[] attrIdSet40;
        public static final int[] attrIdSet41;
        public static final int[] attrIdSet42;
        public static final int[] attrIdSet43;
        public static final int[] attrIdSet44;
        public static final int[] attrIdSet45;
        public static final int[] attrIdSet46;
        public static final int[] attrIdSet47;
        public static final int[] attrIdSet48;
        public static final int[] attrIdSet49;
        public static final int[] attrIdSet50;
        public static final int[] attrIdSet51;
        public static final int[] attrIdSet52;
        public static final int[] attrIdSet53;
        public static final int[] attrIdSet54;
        public static final int[] attrIdSet55;
        public static final int[] attrIdSet56;
        public static final int[] attrIdSet57;
        public static final int[] attrIdSet58;
        public static final int[] attrIdSet59;
        public static final int[] attrIdSet60;
        public static final int[] attrIdSet61;
        public static final int[] attrIdSet62;
        public static final int[] attrIdSet63;
        public static final int[] attrIdSet64;
        public static final int[] attrIdSet65;
        public static final int[] attrIdSet66;
        public static final int[] attrIdSet67;
        public static final int[] attrIdSet68;
        public static final int[] attrIdSet69;
        public static final int[] attrIdSet70;
        public static final int[] attrIdSet71;
        public static final int[] attrIdSet72;
        public static final int[] attrIdSet73;
        public static final int[] attrIdSet74;
        public static final int[] attrIdSet75;
        public static final int[] attrIdSet76;
        public static final int[] attrIdSet77;
        public static final int[] attrIdSet78;
        public static final int[] attrIdSet79;
        public static final int[] attrIdSet80;
        public static final int[] attrIdSet81;
        public static final int[] attrIdSet82;
        public static final int[] attrIdSet83;
        public static final int[] attrIdSet84;
        public static final int[] attrIdSet85;
        public static final int[] attrIdSet86;
        public static final int[] attrIdSet87;
        public static final int[] attrIdSet88;
        public static final int[] attrIdSet89;
        public static final int[] attrIdSet90;
        public static final int[] attrIdSet91;
        public static final int[] attrIdSet92;
        public static final int[] attrIdSet93;
        public static final int[] attrIdSet94;
        public static final int[] attrIdSet95;
        public static final int[] attrIdSet96;
        public static final int[] attrIdSet97;
        public static final int[] attrIdSet98;
        public static final int[] attrIdSet99;
        public static final int[] attrIdSet100;
        public static final int[] attrIdSet101;
        public static final int[] attrIdSet102;
        public static final int[] attrIdSet103;
        public static final int[] attrIdSet104;
        public static final int[] attrIdSet105;
        public static final int[] attrIdSet106;
        public static final int[] attrIdSet107;
        public static final int[] attrIdSet108;
        public static final int[] attrIdSet109;
        public static final int[] attrIdSet110;
        public static final int[] attrIdSet111;
        public static final int[] attrIdSet112;
        public static final int[] attrIdSet113;
        public static final int[] attrIdSet114;
        public static final int[] attrIdSet115;
        public static final int[] attrIdSet116;
        public static final int[] attrIdSet117;
        public static final int[] attrIdSet118;
        public static final int[] attrIdSet119;
        public static final int[] attrIdSet120;
        public static final int[] attrIdSet121;
        public static final int[] attrIdSet122;
        public static final int[] attrIdSet123;
        public static final int[] attrIdSet124;
        public static final int[] attrIdSet125;
        public static final int[] attrIdSet126;
        public static final int[] attrIdSet127;
        public static final int[] attrIdSet128;
        public static final int[] attrIdSet129;
        public static final int[] attrIdSet130;
        public static final int[] attrIdSet131;
        public static final int[] attrIdSet132;
        public static final int[] attrIdSet133;
        public static final int[] attrIdSet134;
        public static final int[] attrIdSet135;
        public static final int[] attrIdSet136;
        public static final int[] attrIdSet137;
        public static final int[] attrIdSet138;
        public static final int[] attrIdSet139;
        public static final int[] attrIdSet140;
        public static final int[] attrIdSet141;
        public static final int[] attrIdSet142;
        public static final int[] attrIdSet143;
        public static final int[] attrIdSet144;
        public static final int[] attrIdSet145;
        public static final int[] attrIdSet146;
        public static final int[] attrIdSet147;
        public static final int[] attrIdSet148;
        public static final int[] attrIdSet149;
        public static final int[] attrIdSet150;
        public static final int[] attrIdSet151;
        public static final int[] attrIdSet152;
        public static final int[] attrIdSet153;
        public static final int[] attrIdSet154;
        public static final int[] attrIdSet155;
        public static final int[] attrIdSet156;
        public static final int[] attrIdSet157;
        public static final int[] attrIdSet158;
        public static final int[] attrIdSet159;
        public static final int[] attrIdSet160;
        public static final int[] attrIdSet161;
        public static final int[] attrIdSet162;
        public static final int[] attrIdSet163;
        public static final int[] attrIdSet164;
        public static final int[] attrIdSet165;
        public static final int[] attrIdSet166;

        static {
            // The static block assigns the arrays in field order, once, while StyleableIds is
            // initialized. Each array initializer takes its length from the number of values
            // listed, so attrIdSet1 has 29 elements at indices 0 to 28, rising from 2130968649 to
            // 2130969671. Its run 2130968843 through 2130968848 sits at indices 3 to 8 here and at
            // indices 5 to 10 in attrIdSet157, so a value shared between two arrays can sit at a
            // different index in each.
            attrIdSet1 = new int[]{
                    2130968649,
                    2130968656,
                    2130968657,
                    2130968843,
                    2130968844,
                    2130968845,
                    2130968846,
                    2130968847,
                    2130968848,
                    2130968886,
                    2130968906,
                    2130968907,
                    2130968939,
                    2130969054,
                    2130969061,
                    2130969067,
                    2130969068,
                    2130969072,
                    2130969087,
                    2130969110,
                    2130969226,
                    2130969364,
                    2130969415,
                    2130969422,
                    2130969423,
                    2130969538,
                    2130969542,
                    2130969657,
                    2130969671
            };
            // A single element, 16842931, at index 0. The same value is also index 0 of
            // attrIdSet45, attrIdSet77 and attrIdSet120, each of which is its own array.
            attrIdSet2 = new int[]{
                    16842931
            };
            // Eight consecutive values, so the element at index i equals 2130968616 + i; index 7,
            // for example, holds 2130968623. Inserting or removing a value would shift the index
            // of every value after it, and code that reads an element by position would then get a
            // different value.
            attrIdSet3 = new int[]{
                    2130968616,
                    2130968617,
                    2130968618,
                    2130968619,
                    2130968620,
                    2130968621,
                    2130968622,
                    2130968623
            };
            // One element, 16843071. The same value is index 0 of attrIdSet29 and index 11 of
            // attrIdSet40, so matching values across arrays means comparing values, not positions.
            attrIdSet4 = new int[]{
                    16843071
            };
            // An empty array of length 0: a loop over it runs no iterations, and reading index 0
            // throws ArrayIndexOutOfBoundsException. attrIdSet16, attrIdSet68, attrIdSet69 and
            // attrIdSet70 are also empty, but each initializer creates its own object, so none of
            // them is == to this one.
            attrIdSet5 = new int[]{
            };
            // Six values. Five of them also appear in attrIdSet1: 2130968649, 2130968656,
            // 2130969054, 2130969542 and 2130969671, at indices 0, 1, 13, 26 and 28 there.
            // 2130969054, for example, is index 3 here but index 13 in attrIdSet1. 2130968780
            // appears only in this pair's comparison here, not in attrIdSet1.
            attrIdSet6 = new int[]{
                    2130968649,
                    2130968656,
                    2130968780,
                    2130969054,
                    2130969542,
                    2130969671
            };
            attrIdSet7 = new int[]{
                    2130968965,
                    2130969093
            };
            // Five values, one eight-digit value followed by four ten-digit ones. 16842755 also
            // forms the whole of attrIdSet48 and attrIdSet61 and is index 0 of attrIdSet59,
            // attrIdSet60 and attrIdSet111. 2130968579 reappears at index 1 of attrIdSet112.
            attrIdSet8 = new int[]{
                    16842755,
                    2130968579,
                    2130968889,
                    2130968890,
                    2130969580
            };
            // Eight values. The one eight-digit entry, 16842994, sits at index 0 ahead of all
            // seven ten-digit ones, which is what ascending order requires in every array that
            // mixes the two widths.
            attrIdSet9 = new int[]{
                    16842994,
                    2130968711,
                    2130968714,
                    2130969215,
                    2130969216,
                    2130969359,
                    2130969489,
                    2130969496
            };
            attrIdSet10 = new int[]{
                    16843036,
                    16843156,
                    16843157,
                    16843158,
                    16843532,
                    16843533
            };
            // 16843161 is the last element of attrIdSet11, the first element of attrIdSet12 and
            // the only element of attrIdSet147, so its index is 1, 0 and 0 in those three arrays.
            attrIdSet11 = new int[]{
                    16842960,
                    16843161
            };
            attrIdSet12 = new int[]{
                    16843161,
                    16843849,
                    16843850,
                    16843851
            };
            // Eight elements at indices 0 to 7: the three eight-digit values 16842964, 16843919
            // and 16844096, then five ten-digit values. 16842964 is also index 0 of attrIdSet85
            // and attrIdSet164.
            attrIdSet13 = new int[]{
                    16842964,
                    16843919,
                    16844096,
                    2130968939,
                    2130968966,
                    2130969205,
                    2130969206,
                    2130969528
            };
            // Four values in two adjacent pairs, 2130969519–2130969520 and 2130969524–2130969525.
            // Because of the gap between the pairs, index 2 holds 2130969524 rather than
            // 2130969521.
            attrIdSet14 = new int[]{
                    2130969519,
                    2130969520,
                    2130969524,
                    2130969525
            };
            // Three consecutive values, so index i holds 2130969202 + i, ending with 2130969204 at
            // index 2.
            attrIdSet15 = new int[]{
                    2130969202,
                    2130969203,
                    2130969204
            };
            // The second empty array. Like attrIdSet5 it has length 0, but it is a distinct
            // object.
            attrIdSet16 = new int[]{
            };
            // Four values. The last two, 2130969655 and 2130969656, are consecutive and sit at
            // indices 2 and 3.
            attrIdSet17 = new int[]{
                    16843033,
                    2130969509,
                    2130969655,
                    2130969656
            };
            // 16843074 at index 0, then the consecutive run 2130969651 through 2130969653 at
            // indices 1 to 3. 16843074 also appears at index 2 of attrIdSet149.
            attrIdSet18 = new int[]{
                    16843074,
                    2130969651,
                    2130969652,
                    2130969653
            };
            // Seven values, all eight-digit. 16842804 at index 0 is also the first element of
            // attrIdSet20, attrIdSet31, attrIdSet97, attrIdSet156 and attrIdSet158.
            attrIdSet19 = new int[]{
                    16842804,
                    16843117,
                    16843118,
                    16843119,
                    16843120,
                    16843666,
                    16843667
            };
            // Twenty-two values. The run 2130968919 through 2130968927 at indices 6 to 13 skips
            // 2130968923, so index 10 holds 2130968924; the skipped value is index 4 of
            // attrIdSet49. The last four values of attrIdSet153 (2130969033, 2130969042,
            // 2130969584, 2130969633) appear here at indices 16, 17, 20 and 21.
            attrIdSet20 = new int[]{
                    16842804,
                    2130968643,
                    2130968644,
                    2130968645,
                    2130968646,
                    2130968647,
                    2130968919,
                    2130968920,
                    2130968921,
                    2130968922,
                    2130968924,
                    2130968925,
                    2130968926,
                    2130968927,
                    2130968943,
                    2130968997,
                    2130969033,
                    2130969042,
                    2130969136,
                    2130969208,
                    2130969584,
                    2130969633
            };
            // The longest array, with 127 elements at indices 0 to 126: two eight-digit values,
            // then 125 ten-digit values from 2130968580 to 2130969733. Most of them come in
            // consecutive runs, such as 2130968580 through 2130968592 at indices 2 to 14. Each gap
            // shifts the indices after it: 2130968593 is absent, so index 15 holds 2130968594, and
            // the missing 2130968593 sits in attrIdSet101 instead.
            attrIdSet21 = new int[]{
                    16842839,
                    16842926,
                    2130968580,
                    2130968581,
                    2130968582,
                    2130968583,
                    2130968584,
                    2130968585,
                    2130968586,
                    2130968587,
                    2130968588,
                    2130968589,
                    2130968590,
                    2130968591,
                    2130968592,
                    2130968594,
                    2130968595,
                    2130968596,
                    2130968597,
                    2130968598,
                    2130968599,
                    2130968600,
                    2130968601,
                    2130968602,
                    2130968603,
                    2130968604,
                    2130968605,
                    2130968606,
                    2130968607,
                    2130968608,
                    2130968609,
                    2130968610,
                    2130968611,
                    2130968612,
                    2130968624,
                    2130968625,
                    2130968626,
                    2130968627,
                    2130968628,
                    2130968642,
                    2130968682,
                    2130968703,
                    2130968704,
                    2130968705,
                    2130968706,
                    2130968707,
                    2130968716,
                    2130968717,
                    2130968733,
                    2130968744,
                    2130968793,
                    2130968794,
                    2130968795,
                    2130968797,
                    2130968798,
                    2130968799,
                    2130968800,
                    2130968818,
                    2130968820,
                    2130968831,
                    2130968858,
                    2130968903,
                    2130968904,
                    2130968905,
                    2130968909,
                    2130968914,
                    2130968931,
                    2130968932,
                    2130968935,
                    2130968936,
                    2130968938,
                    2130969067,
                    2130969083,
                    2130969211,
                    2130969212,
                    2130969213,
                    2130969214,
                    2130969217,
                    2130969218,
                    2130969219,
                    2130969220,
                    2130969221,
                    2130969222,
                    2130969223,
                    2130969224,
                    2130969225,
                    2130969389,
                    2130969390,
                    2130969391,
                    2130969414,
                    2130969416,
                    2130969427,
                    2130969429,
                    2130969430,
                    2130969431,
                    2130969462,
                    2130969463,
                    2130969464,
                    2130969465,
                    2130969506,
                    2130969507,
                    2130969549,
                    2130969607,
                    2130969609,
                    2130969610,
                    2130969611,
                    2130969613,
                    2130969614,
                    2130969615,
                    2130969616,
                    2130969622,
                    2130969623,
                    2130969674,
                    2130969675,
                    2130969677,
                    2130969678,
                    2130969715,
                    2130969724,
                    2130969725,
                    2130969726,
                    2130969727,
                    2130969728,
                    2130969729,
                    2130969730,
                    2130969731,
                    2130969732,
                    2130969733
            };
            // Twelve values. The first six lie between 2130968650 and 2130968665 but leave out
            // 2130968651 through 2130968659 and 2130968662, so index 2 is 2130968661 and index 3
            // is 2130968663. Part of that gap, 2130968651 through 2130968654, makes up
            // attrIdSet82.
            attrIdSet22 = new int[]{
                    2130968650,
                    2130968660,
                    2130968661,
                    2130968663,
                    2130968664,
                    2130968665,
                    2130969069,
                    2130969070,
                    2130969296,
                    2130969371,
                    2130969713,
                    2130969714
            };
            // Nine values: one eight-digit value at index 0, then eight ten-digit values.
            // 2130969688 at index 6 is also index 18 of attrIdSet140.
            attrIdSet23 = new int[]{
                    16843065,
                    2130969059,
                    2130969088,
                    2130969311,
                    2130969480,
                    2130969483,
                    2130969688,
                    2130969691,
                    2130969696
            };
            // Sixteen values, including the consecutive run 2130968983 through 2130968989 at
            // indices 2 to 8. 2130968939 at index 1 is the sole value of attrIdSet50. 2130969382,
            // 2130969384 and 2130969385 at indices 12 to 14 also appear together in attrIdSet26
            // and attrIdSet65.
            attrIdSet24 = new int[]{
                    2130968658,
                    2130968939,
                    2130968983,
                    2130968984,
                    2130968985,
                    2130968986,
                    2130968987,
                    2130968988,
                    2130968989,
                    2130969062,
                    2130969307,
                    2130969363,
                    2130969382,
                    2130969384,
                    2130969385,
                    2130969437
            };
            // Two values. 16843072 at index 0 also appears in attrIdSet29, attrIdSet40,
            // attrIdSet41, attrIdSet43, attrIdSet157 and attrIdSet158, at a different index in
            // most of them.
            attrIdSet25 = new int[]{
                    16843072,
                    2130969104
            };
            // Twenty-two values: three eight-digit values, then nineteen ten-digit ones. Indices
            // 13 to 19 hold exactly the seven values of attrIdSet65 in the same order, so
            // attrIdSet65[k] equals attrIdSet26[k + 13] for k from 0 to 6. The run 2130968672
            // through 2130968680 skips 2130968677, which is the only value of attrIdSet135.
            attrIdSet26 = new int[]{
                    16843039,
                    16843040,
                    16843840,
                    2130968658,
                    2130968672,
                    2130968673,
                    2130968674,
                    2130968675,
                    2130968676,
                    2130968678,
                    2130968679,
                    2130968680,
                    2130969048,
                    2130969248,
                    2130969249,
                    2130969250,
                    2130969382,
                    2130969384,
                    2130969385,
                    2130969388,
                    2130969468,
                    2130969476
            };
            attrIdSet27 = new int[]{
                    2130968629
            };
            attrIdSet28 = new int[]{
                    2130969426,
                    2130969479
            };
            // Thirteen values: two eight-digit, then eleven ten-digit. The tail 2130968849,
            // 2130968850, 2130968852, 2130968853, 2130968855 leaves out 2130968851 and 2130968854,
            // which attrIdSet138 includes. As a result, 2130968855 is index 12 here but index 6
            // there.
            attrIdSet29 = new int[]{
                    16843071,
                    16843072,
                    2130968720,
                    2130968721,
                    2130968722,
                    2130968724,
                    2130968725,
                    2130968726,
                    2130968849,
                    2130968850,
                    2130968852,
                    2130968853,
                    2130968855
            };
            // Four values: 16843016 at index 0, then the consecutive run 2130968730 through
            // 2130968732. For i from 1 to 3, index i holds 2130968729 + i.
            attrIdSet30 = new int[]{
                    16843016,
                    2130968730,
                    2130968731,
                    2130968732
            };
            // Forty-two values. Seven are eight-digit and fill indices 0 to 6, so the first
            // ten-digit value, 2130968736, is at index 7. The adjacent pair 2130969468 and
            // 2130969476, which also makes up attrIdSet94, sits at indices 37 and 38.
            attrIdSet31 = new int[]{
                    16842804,
                    16842901,
                    16842904,
                    16842923,
                    16843039,
                    16843087,
                    16843237,
                    2130968736,
                    2130968737,
                    2130968741,
                    2130968742,
                    2130968745,
                    2130968746,
                    2130968747,
                    2130968749,
                    2130968750,
                    2130968751,
                    2130968752,
                    2130968753,
                    2130968754,
                    2130968755,
                    2130968760,
                    2130968761,
                    2130968762,
                    2130968764,
                    2130968773,
                    2130968774,
                    2130968775,
                    2130968776,
                    2130968777,
                    2130968778,
                    2130968779,
                    2130968953,
                    2130969060,
                    2130969073,
                    2130969077,
                    2130969439,
                    2130969468,
                    2130969476,
                    2130969485,
                    2130969624,
                    2130969634
            };
            // Seven values. It shares 2130969466 and 2130969498 with attrIdSet86, but starts with
            // 2130968735, whereas attrIdSet86 starts with 2130968734.
            attrIdSet32 = new int[]{
                    2130968735,
                    2130968756,
                    2130968757,
                    2130968758,
                    2130969466,
                    2130969497,
                    2130969498
            };
            attrIdSet33 = new int[]{
                    2130969089,
                    2130969091,
                    2130969092
            };
            attrIdSet34 = new int[]{
                    2130968769,
                    2130968772
            };
            // 2130969279 at index 1 is also the only element of attrIdSet127.
            attrIdSet35 = new int[]{
                    2130968770,
                    2130969279,
                    2130969467
            };
            // Twenty-four values. The consecutive run 2130968968 through 2130968975 sits at
            // indices 4 to 11, so for j from 0 to 7, index 4 + j holds 2130968968 + j.
            attrIdSet36 = new int[]{
                    2130968784,
                    2130968785,
                    2130968786,
                    2130968856,
                    2130968968,
                    2130968969,
                    2130968970,
                    2130968971,
                    2130968972,
                    2130968973,
                    2130968974,
                    2130968975,
                    2130968982,
                    2130969044,
                    2130969301,
                    2130969457,
                    2130969459,
                    2130969529,
                    2130969657,
                    2130969659,
                    2130969660,
                    2130969667,
                    2130969670,
                    2130969673
            };
            attrIdSet37 = new int[]{
                    2130969146,
                    2130969147
            };
            // Five values. 16843173 at index 0 is also index 0 of attrIdSet63 and index 2 of
            // attrIdSet117.
            attrIdSet38 = new int[]{
                    16843173,
                    16843551,
                    16844359,
                    2130968630,
                    2130969132
            };
            // Four values. Three of them, 16843015, 2130968708 and 2130968718, also appear in
            // attrIdSet90 at indices 0, 1 and 5; 2130968719 does not appear there.
            attrIdSet39 = new int[]{
                    16843015,
                    2130968708,
                    2130968718,
                    2130968719
            };
            // 110 values: 27 eight-digit values at indices 0 to 26, then 83 ten-digit values. The
            // long run from 2130969148 to 2130969198 skips 2130969190, which attrIdSet45 holds
            // instead. The run from 2130969013 skips 2130969026. The last element, 2130969716, is
            // absent from the otherwise similar attrIdSet43.
            attrIdSet40 = new int[]{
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
                    2130968633,
                    2130968667,
                    2130968668,
                    2130968669,
                    2130968729,
                    2130968838,
                    2130968839,
                    2130968918,
                    2130969013,
                    2130969014,
                    2130969015,
                    2130969016,
                    2130969017,
                    2130969018,
                    2130969019,
                    2130969020,
                    2130969021,
                    2130969022,
                    2130969023,
                    2130969024,
                    2130969025,
                    2130969027,
                    2130969028,
                    2130969029,
                    2130969030,
                    2130969031,
                    2130969148,
                    2130969149,
                    2130969150,
                    2130969151,
                    2130969152,
                    2130969153,
                    2130969154,
                    2130969155,
                    2130969156,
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
                    2130969179,
                    2130969180,
                    2130969181,
                    2130969182,
                    2130969183,
                    2130969184,
                    2130969185,
                    2130969186,
                    2130969187,
                    2130969188,
                    2130969189,
                    2130969191,
                    2130969192,
                    2130969193,
                    2130969194,
                    2130969195,
                    2130969196,
                    2130969197,
                    2130969198,
                    2130969353,
                    2130969354,
                    2130969397,
                    2130969404,
                    2130969700,
                    2130969702,
                    2130969716
            };
            // Ninety-one values: fourteen eight-digit values first, ending with 2130969201 at
            // index 90. It shares the fifty-value run 2130969148 through 2130969198, without
            // 2130969190, with attrIdSet40 and attrIdSet43. attrIdSet74 also drops 2130969179 from
            // that run.
            attrIdSet41 = new int[]{
                    16842948,
                    16842965,
                    16842966,
                    16842967,
                    16842968,
                    16842969,
                    16842972,
                    16843039,
                    16843040,
                    16843071,
                    16843072,
                    16843699,
                    16843700,
                    16843840,
                    2130968667,
                    2130968668,
                    2130968669,
                    2130968729,
                    2130968835,
                    2130968838,
                    2130968839,
                    2130969013,
                    2130969014,
                    2130969015,
                    2130969016,
                    2130969017,
                    2130969018,
                    2130969019,
                    2130969020,
                    2130969021,
                    2130969022,
                    2130969023,
                    2130969024,
                    2130969025,
                    2130969027,
                    2130969028,
                    2130969029,
                    2130969030,
                    2130969031,
                    2130969140,
                    2130969148,
                    2130969149,
                    2130969150,
                    2130969151,
                    2130969152,
                    2130969153,
                    2130969154,
                    2130969155,
                    2130969156,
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
                    2130969179,
                    2130969180,
                    2130969181,
                    2130969182,
                    2130969183,
                    2130969184,
                    2130969185,
                    2130969186,
                    2130969187,
                    2130969188,
                    2130969189,
                    2130969191,
                    2130969192,
                    2130969193,
                    2130969194,
                    2130969195,
                    2130969196,
                    2130969197,
                    2130969198,
                    2130969201
            };
            attrIdSet42 = new int[]{
                    2130968841,
                    2130969408
            };
            // 112 values: the values of attrIdSet40 minus 2130969716, plus 16843189, 16843190 and
            // 2130968901. The first two of these sit at indices 13 and 14, so 16843551 is index 15
            // here but index 13 in attrIdSet40. After 2130968901 the offset grows to three:
            // 2130968918 is index 37 here and index 34 there.
            attrIdSet43 = new int[]{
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
                    16843189,
                    16843190,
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
                    2130968633,
                    2130968667,
                    2130968668,
                    2130968669,
                    2130968729,
                    2130968838,
                    2130968839,
                    2130968901,
                    2130968918,
                    2130969013,
                    2130969014,
                    2130969015,
                    2130969016,
                    2130969017,
                    2130969018,
                    2130969019,
                    2130969020,
                    2130969021,
                    2130969022,
                    2130969023,
                    2130969024,
                    2130969025,
                    2130969027,
                    2130969028,
                    2130969029,
                    2130969030,
                    2130969031,
                    2130969148,
                    2130969149,
                    2130969150,
                    2130969151,
                    2130969152,
                    2130969153,
                    2130969154,
                    2130969155,
                    2130969156,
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
                    2130969179,
                    2130969180,
                    2130969181,
                    2130969182,
                    2130969183,
                    2130969184,
                    2130969185,
                    2130969186,
                    2130969187,
                    2130969188,
                    2130969189,
                    2130969191,
                    2130969192,
                    2130969193,
                    2130969194,
                    2130969195,
                    2130969196,
                    2130969197,
                    2130969198,
                    2130969353,
                    2130969354,
                    2130969397,
                    2130969404,
                    2130969700,
                    2130969702
            };
            attrIdSet44 = new int[]{
                    2130969131,
                    2130969527
            };
            // Seven values. 2130969190, which the long runs of attrIdSet40, attrIdSet41 and
            // attrIdSet43 skip, appears here at index 4, after the run 2130969143 through
            // 2130969145 at indices 1 to 3.
            attrIdSet45 = new int[]{
                    16842931,
                    2130969143,
                    2130969144,
                    2130969145,
                    2130969190,
                    2130969199,
                    2130969200
            };
            // Nine values. The run 2130968880 through 2130968888 at indices 1 to 8 leaves out
            // 2130968886, which is index 9 of attrIdSet1, so index 7 holds 2130968887.
            attrIdSet46 = new int[]{
                    2130968641,
                    2130968880,
                    2130968881,
                    2130968882,
                    2130968883,
                    2130968884,
                    2130968885,
                    2130968887,
                    2130968888
            };
            attrIdSet47 = new int[]{
                    2130968937,
                    2130969084,
                    2130969085,
                    2130969094,
                    2130969300,
                    2130969482,
                    2130969487,
                    2130969490
            };
            // One element, 16842755. attrIdSet61 has the same content, so
            // Arrays.equals(attrIdSet48, attrIdSet61) is true, but attrIdSet48 == attrIdSet61 is
            // false because each initializer allocates its own array.
            attrIdSet48 = new int[]{
                    16842755
            };
            // Eight values. 2130968923 at index 4 is the value missing from the run in attrIdSet20
            // between 2130968922 and 2130968924.
            attrIdSet49 = new int[]{
                    2130968639,
                    2130968640,
                    2130968666,
                    2130968792,
                    2130968923,
                    2130969047,
                    2130969505,
                    2130969636
            };
            // One element, 2130968939, which also appears in attrIdSet1, attrIdSet13, attrIdSet24,
            // attrIdSet51, attrIdSet53, attrIdSet85, attrIdSet118, attrIdSet120 and attrIdSet142.
            attrIdSet50 = new int[]{
                    2130968939
            };
            attrIdSet51 = new int[]{
                    2130968783,
                    2130968939,
                    2130968976,
                    2130969060,
                    2130969485,
                    2130969491
            };
            attrIdSet52 = new int[]{
                    2130968670,
                    2130968671
            };
            // Seventeen values, starting with 16842766. That value is also index 0 of
            // attrIdSet100, attrIdSet140 and attrIdSet155, and index 1 of attrIdSet101.
            attrIdSet53 = new int[]{
                    16842766,
                    2130968658,
                    2130968659,
                    2130968681,
                    2130968939,
                    2130968953,
                    2130968990,
                    2130968991,
                    2130969060,
                    2130969071,
                    2130969299,
                    2130969421,
                    2130969439,
                    2130969468,
                    2130969476,
                    2130969485,
                    2130969710
            };
            // Its only value, 2130968670, is also index 0 of attrIdSet52.
            attrIdSet54 = new int[]{
                    2130968670
            };
            attrIdSet55 = new int[]{
                    2130969121,
                    2130969209
            };
            // Seven consecutive values, so index i holds 2130969034 + i, from index 0 to
            // 2130969040 at index 6.
            attrIdSet56 = new int[]{
                    2130969034,
                    2130969035,
                    2130969036,
                    2130969037,
                    2130969038,
                    2130969039,
                    2130969040
            };
            // Ten values: five eight-digit values at indices 0 to 4, then 2130969032 at index 5,
            // the run 2130969041 through 2130969043 at indices 6 to 8, and 2130969707 at index 9.
            attrIdSet57 = new int[]{
                    16844082,
                    16844083,
                    16844095,
                    16844143,
                    16844144,
                    2130969032,
                    2130969041,
                    2130969042,
                    2130969043,
                    2130969707
            };
            attrIdSet58 = new int[]{
                    16843017,
                    16843264,
                    2130969045
            };
            // attrIdSet59, attrIdSet60 and attrIdSet61 nest, each dropping one value from the one
            // before. 16842961 moves from index 2 here to index 1 in attrIdSet60, and attrIdSet61
            // keeps only 16842755.
            attrIdSet59 = new int[]{
                    16842755,
                    16842960,
                    16842961
            };
            attrIdSet60 = new int[]{
                    16842755,
                    16842961
            };
            attrIdSet61 = new int[]{
                    16842755
            };
            // Twelve values, all eight-digit, ending with the consecutive run 16844048 through
            // 16844051 at indices 8 to 11.
            attrIdSet62 = new int[]{
                    16843165,
                    16843166,
                    16843169,
                    16843170,
                    16843171,
                    16843172,
                    16843265,
                    16843275,
                    16844048,
                    16844049,
                    16844050,
                    16844051
            };
            attrIdSet63 = new int[]{
                    16843173,
                    16844052
            };
            // Nine values. The only consecutive run is 2130969452 through 2130969454, at indices 5
            // to 7.
            attrIdSet64 = new int[]{
                    2130968632,
                    2130968702,
                    2130968857,
                    2130968877,
                    2130969380,
                    2130969452,
                    2130969453,
                    2130969454,
                    2130969718
            };
            // Its seven values repeat, in order, indices 13 to 19 of attrIdSet26. 2130969383,
            // 2130969386 and 2130969387 fall inside its range but are absent; they appear in
            // attrIdSet163 and attrIdSet129.
            attrIdSet65 = new int[]{
                    2130969248,
                    2130969249,
                    2130969250,
                    2130969382,
                    2130969384,
                    2130969385,
                    2130969388
            };
            // Eighteen values. Indices 0 to 11 hold 16843551 through 16843560, then 16843770 and
            // 16843840. attrIdSet159 holds the same twelve without 16843551, so each of them sits
            // one index earlier there: 16843552 is index 1 here and index 0 in attrIdSet159.
            attrIdSet66 = new int[]{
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
                    16843770,
                    16843840,
                    2130968879,
                    2130969046,
                    2130969353,
                    2130969355,
                    2130969700,
                    2130969702
            };
            // Twenty values. It matches attrIdSet72 exactly at indices 0 to 15 and differs only in
            // the last four: 2130969720 through 2130969723 here, 2130969719 through 2130969722
            // there. So index 16 holds 2130969720 here and 2130969719 in attrIdSet72. Unlike
            // attrIdSet66, it skips 16843552 and 16843553.
            attrIdSet67 = new int[]{
                    16843551,
                    16843554,
                    16843555,
                    16843556,
                    16843557,
                    16843558,
                    16843559,
                    16843560,
                    16843770,
                    16843840,
                    2130968879,
                    2130969046,
                    2130969353,
                    2130969355,
                    2130969700,
                    2130969702,
                    2130969720,
                    2130969721,
                    2130969722,
                    2130969723
            };
            // attrIdSet68, attrIdSet69 and attrIdSet70 are three more empty arrays. Each is a
            // separate object of length 0, which makes five empty arrays in all with attrIdSet5
            // and attrIdSet16.
            attrIdSet68 = new int[]{
            };
            attrIdSet69 = new int[]{
            };
            attrIdSet70 = new int[]{
            };
            // Twelve values. 2130969397 at index 5 is followed by the run 2130969399 through
            // 2130969402 at indices 6 to 9, which skips 2130969398.
            attrIdSet71 = new int[]{
                    2130968879,
                    2130968918,
                    2130969046,
                    2130969129,
                    2130969355,
                    2130969397,
                    2130969399,
                    2130969400,
                    2130969401,
                    2130969402,
                    2130969499,
                    2130969700
            };
            attrIdSet72 = new int[]{
                    16843551,
                    16843554,
                    16843555,
                    16843556,
                    16843557,
                    16843558,
                    16843559,
                    16843560,
                    16843770,
                    16843840,
                    2130968879,
                    2130969046,
                    2130969353,
                    2130969355,
                    2130969700,
                    2130969702,
                    2130969719,
                    2130969720,
                    2130969721,
                    2130969722
            };
            // Ten values, with two consecutive runs: 2130969355 through 2130969357 at indices 1 to
            // 3, and 2130969704 through 2130969706 at indices 7 to 9.
            attrIdSet73 = new int[]{
                    2130969046,
                    2130969355,
                    2130969356,
                    2130969357,
                    2130969373,
                    2130969375,
                    2130969376,
                    2130969704,
                    2130969705,
                    2130969706
            };
            // Sixty-eight values: nine eight-digit values at indices 0 to 8, then six ten-digit
            // values at 9 to 14. Next comes 2130969148 through 2130969178 at indices 15 to 45, and
            // the run resumes with 2130969180 at index 46 because 2130969179 is left out.
            // 2130969190 is skipped as well, and 2130969297, 2130969303, 2130969310 and 2130969314
            // close the array at indices 64 to 67.
            attrIdSet74 = new int[]{
                    16842948,
                    16842996,
                    16842997,
                    16842999,
                    16843000,
                    16843001,
                    16843002,
                    16843701,
                    16843702,
                    2130968667,
                    2130968668,
                    2130968669,
                    2130968729,
                    2130968838,
                    2130968839,
                    2130969148,
                    2130969149,
                    2130969150,
                    2130969151,
                    2130969152,
                    2130969153,
                    2130969154,
                    2130969155,
                    2130969156,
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
                    2130969182,
                    2130969183,
                    2130969184,
                    2130969185,
                    2130969186,
                    2130969187,
                    2130969188,
                    2130969189,
                    2130969191,
                    2130969192,
                    2130969193,
                    2130969194,
                    2130969195,
                    2130969196,
                    2130969197,
                    2130969198,
                    2130969297,
                    2130969303,
                    2130969310,
                    2130969314
            };
            // Its only value, 2130969297, is index 64 of attrIdSet74.
            attrIdSet75 = new int[]{
                    2130969297
            };
            // Nine values. The only consecutive run is 16843046 through 16843048, at indices 2 to
            // 4.
            attrIdSet76 = new int[]{
                    16842927,
                    16842948,
                    16843046,
                    16843047,
                    16843048,
                    2130968907,
                    2130968912,
                    2130969305,
                    2130969484
            };
            attrIdSet77 = new int[]{
                    16842931,
                    16842996,
                    16842997,
                    16843137
            };
            attrIdSet78 = new int[]{
                    2130969086,
                    2130969090
            };
            attrIdSet79 = new int[]{
                    16843436,
                    16843437
            };
            attrIdSet80 = new int[]{
                    2130968765,
                    2130969081,
                    2130969082
            };
            // Sixteen consecutive ten-digit values with no eight-digit value, so index i holds
            // 2130969231 + i, and index 15 is 2130969246.
            attrIdSet81 = new int[]{
                    2130969231,
                    2130969232,
                    2130969233,
                    2130969234,
                    2130969235,
                    2130969236,
                    2130969237,
                    2130969238,
                    2130969239,
                    2130969240,
                    2130969241,
                    2130969242,
                    2130969243,
                    2130969244,
                    2130969245,
                    2130969246
            };
            // Four consecutive values, 2130968651 through 2130968654, so index i holds 2130968651
            // + i; these are part of the gap that attrIdSet22 leaves after 2130968650.
            attrIdSet82 = new int[]{
                    2130968651,
                    2130968652,
                    2130968653,
                    2130968654
            };
            // Six consecutive values, so index i holds 2130969251 + i, up to 2130969256 at index
            // 5.
            attrIdSet83 = new int[]{
                    2130969251,
                    2130969252,
                    2130969253,
                    2130969254,
                    2130969255,
                    2130969256
            };
            // Six values: 16843296 and 16843916, then the consecutive run 2130969492 through
            // 2130969495 at indices 2 to 5.
            attrIdSet84 = new int[]{
                    16843296,
                    16843916,
                    2130969492,
                    2130969493,
                    2130969494,
                    2130969495
            };
            // Twenty-two values, six of them eight-digit. The eight-digit run 16843191 through
            // 16843194 sits at indices 1 to 4; attrIdSet88 starts with the same four values at
            // indices 0 to 3.
            attrIdSet85 = new int[]{
                    16842964,
                    16843191,
                    16843192,
                    16843193,
                    16843194,
                    16843237,
                    2130968658,
                    2130968659,
                    2130968865,
                    2130968939,
                    2130969072,
                    2130969074,
                    2130969075,
                    2130969076,
                    2130969078,
                    2130969079,
                    2130969439,
                    2130969468,
                    2130969476,
                    2130969530,
                    2130969531,
                    2130969672
            };
            attrIdSet86 = new int[]{
                    2130968734,
                    2130969466,
                    2130969498
            };
            // Ten values: 16843277, the run 2130968891 through 2130968894 at indices 1 to 4, two
            // single values at 5 and 6, and the run 2130969734 through 2130969736 at indices 7 to
            // 9.
            attrIdSet87 = new int[]{
                    16843277,
                    2130968891,
                    2130968892,
                    2130968893,
                    2130968894,
                    2130969369,
                    2130969428,
                    2130969734,
                    2130969735,
                    2130969736
            };
            attrIdSet88 = new int[]{
                    16843191,
                    16843192,
                    16843193,
                    16843194,
                    2130969102,
                    2130969114,
                    2130969115,
                    2130969122,
                    2130969123,
                    2130969127
            };
            // Thirteen values. 2130968736 at index 2 is followed by the run 2130968738 through
            // 2130968741 at indices 3 to 6, which skips 2130968737; attrIdSet31 includes
            // 2130968737.
            attrIdSet89 = new int[]{
                    16843237,
                    2130968723,
                    2130968736,
                    2130968738,
                    2130968739,
                    2130968740,
                    2130968741,
                    2130969439,
                    2130969468,
                    2130969476,
                    2130969521,
                    2130969530,
                    2130969531
            };
            // Eleven values. The two values of attrIdSet93, 2130968718 and 2130969711, sit here at
            // indices 5 and 10, and 2130969711 alone makes up attrIdSet150.
            attrIdSet90 = new int[]{
                    16843015,
                    2130968708,
                    2130968710,
                    2130968712,
                    2130968713,
                    2130968718,
                    2130968728,
                    2130968743,
                    2130968955,
                    2130968961,
                    2130969711
            };
            attrIdSet91 = new int[]{
                    2130969522,
                    2130969523
            };
            attrIdSet92 = new int[]{
                    2130968908,
                    2130968910,
                    2130968911,
                    2130968913,
                    2130969137
            };
            attrIdSet93 = new int[]{
                    2130968718,
                    2130969711
            };
            // 2130969468 and 2130969476 also sit next to each other in attrIdSet26, attrIdSet31,
            // attrIdSet53, attrIdSet85, attrIdSet89, attrIdSet120, attrIdSet138, attrIdSet142 and
            // attrIdSet155, each time at a different pair of indices.
            attrIdSet94 = new int[]{
                    2130969468,
                    2130969476
            };
            // Six values in two runs of three: 2130969639 through 2130969641 at indices 0 to 2,
            // and 2130969692 through 2130969694 at indices 3 to 5.
            attrIdSet95 = new int[]{
                    2130969639,
                    2130969640,
                    2130969641,
                    2130969692,
                    2130969693,
                    2130969694
            };
            // attrIdSet96 and attrIdSet97 differ only at index 0, where this array has 16843958
            // and attrIdSet97 has 16842804. Indices 1 and 2 hold 16844159 and 2130969208 in both.
            attrIdSet96 = new int[]{
                    16843958,
                    16844159,
                    2130969208
            };
            attrIdSet97 = new int[]{
                    16842804,
                    16844159,
                    2130969208
            };
            attrIdSet98 = new int[]{
                    2130968771,
                    2130969130
            };
            attrIdSet99 = new int[]{
                    2130969227,
                    2130969229,
                    2130969363,
                    2130969539,
                    2130969658
            };
            // Six eight-digit values. Five of them also occur in attrIdSet101; 16843232 does not,
            // so attrIdSet101 goes straight from 16843231 to 16843233.
            attrIdSet100 = new int[]{
                    16842766,
                    16842960,
                    16843156,
                    16843230,
                    16843231,
                    16843232
            };
            // Twenty-three values: thirteen eight-digit values at indices 0 to 12, then ten
            // ten-digit values from 2130968593 at index 13 to 2130969680 at index 22.
            attrIdSet101 = new int[]{
                    16842754,
                    16842766,
                    16842960,
                    16843014,
                    16843156,
                    16843230,
                    16843231,
                    16843233,
                    16843234,
                    16843235,
                    16843236,
                    16843237,
                    16843375,
                    2130968593,
                    2130968613,
                    2130968615,
                    2130968631,
                    2130968842,
                    2130969078,
                    2130969079,
                    2130969372,
                    2130969481,
                    2130969680
            };
            // Nine values. 16842926 at index 0 is followed by the eight-digit run 16843052 through
            // 16843057 at indices 1 to 6, then two ten-digit values.
            attrIdSet102 = new int[]{
                    16842926,
                    16843052,
                    16843053,
                    16843054,
                    16843055,
                    16843056,
                    16843057,
                    2130969420,
                    2130969532
            };
            // Six consecutive values, so index i holds 2130969315 + i.
            attrIdSet103 = new int[]{
                    2130969315,
                    2130969316,
                    2130969317,
                    2130969318,
                    2130969319,
                    2130969320
            };
            attrIdSet104 = new int[]{
                    2130969298,
                    2130969304
            };
            attrIdSet105 = new int[]{
                    2130968633,
                    2130968918,
                    2130969352,
                    2130969354,
                    2130969397,
                    2130969700
            };
            attrIdSet106 = new int[]{
                    2130969374,
                    2130969377
            };
            attrIdSet107 = new int[]{
                    2130968636,
                    2130968878,
                    2130969140,
                    2130969321,
                    2130969353,
                    2130969486
            };
            // 2130969141 at index 1 is also index 5 of attrIdSet160.
            attrIdSet108 = new int[]{
                    2130968895,
                    2130969141
            };
            // Three consecutive values, 2130969581 through 2130969583, so index i holds 2130969581
            // + i.
            attrIdSet109 = new int[]{
                    2130969581,
                    2130969582,
                    2130969583
            };
            // Nine values. The last four, 2130969409 through 2130969412, are consecutive and sit
            // at indices 5 to 8.
            attrIdSet110 = new int[]{
                    16842960,
                    2130968902,
                    2130968954,
                    2130968964,
                    2130969138,
                    2130969409,
                    2130969410,
                    2130969411,
                    2130969412
            };
            attrIdSet111 = new int[]{
                    16842755,
                    16843245,
                    2130968638,
                    2130969370
            };
            attrIdSet112 = new int[]{
                    16844014,
                    2130968579,
                    2130969309,
                    2130969709
            };
            // attrIdSet113 through attrIdSet116 each hold a single value, so each has length 1 and
            // index 0 is its only valid index.
            attrIdSet113 = new int[]{
                    2130969512
            };
            attrIdSet114 = new int[]{
                    2130969360
            };
            attrIdSet115 = new int[]{
                    2130968896
            };
            attrIdSet116 = new int[]{
                    2130969050
            };
            attrIdSet117 = new int[]{
                    16843093,
                    16843097,
                    16843173,
                    2130969247,
                    2130969468
            };
            // Fourteen values. 2130969106 and 2130969107, at indices 4 and 5 here, also sit next
            // to each other in attrIdSet120, at indices 13 and 14.
            attrIdSet118 = new int[]{
                    2130968658,
                    2130968939,
                    2130969100,
                    2130969101,
                    2130969106,
                    2130969107,
                    2130969111,
                    2130969112,
                    2130969113,
                    2130969125,
                    2130969126,
                    2130969127,
                    2130969135,
                    2130969306
            };
            attrIdSet119 = new int[]{
                    2130969053,
                    2130969109,
                    2130969308,
                    2130969382,
                    2130969388
            };
            // Thirty-five values. Four eight-digit values come first, so 2130968684 is index 4.
            // Its longest consecutive stretch is 2130969113 through 2130969120, at indices 16 to
            // 23, and the last element is 2130969681 at index 34.
            attrIdSet120 = new int[]{
                    16842931,
                    16842964,
                    16842973,
                    16843039,
                    2130968684,
                    2130968910,
                    2130968911,
                    2130968929,
                    2130968939,
                    2130969053,
                    2130969101,
                    2130969103,
                    2130969105,
                    2130969106,
                    2130969107,
                    2130969108,
                    2130969113,
                    2130969114,
                    2130969115,
                    2130969116,
                    2130969117,
                    2130969118,
                    2130969119,
                    2130969120,
                    2130969124,
                    2130969127,
                    2130969128,
                    2130969306,
                    2130969468,
                    2130969476,
                    2130969533,
                    2130969534,
                    2130969535,
                    2130969536,
                    2130969681
            };
            attrIdSet121 = new int[]{
                    16842753,
                    16842960
            };
            attrIdSet122 = new int[]{
                    2130968768,
                    2130969579
            };
            // Twelve values. The run 2130968915 through 2130968917 at indices 0 to 2 and the run
            // 2130969684 through 2130969686 at indices 9 to 11 bracket six scattered values.
            attrIdSet123 = new int[]{
                    2130968915,
                    2130968916,
                    2130968917,
                    2130969207,
                    2130969293,
                    2130969302,
                    2130969358,
                    2130969367,
                    2130969378,
                    2130969684,
                    2130969685,
                    2130969686
            };
            attrIdSet124 = new int[]{
                    16843126,
                    16843465,
                    2130969379
            };
            attrIdSet125 = new int[]{
                    2130969518
            };
            // Five values, all of which appear in attrIdSet40: 16842972, 16843551, 2130969179,
            // 2130969353 and 2130969716. attrIdSet43 lacks the last of these.
            attrIdSet126 = new int[]{
                    16842972,
                    16843551,
                    2130969179,
                    2130969353,
                    2130969716
            };
            attrIdSet127 = new int[]{
                    2130969279
            };
            attrIdSet128 = new int[]{
                    2130969312,
                    2130969712
            };
            attrIdSet129 = new int[]{
                    2130969381,
                    2130969387
            };
            // Twelve values. Three eight-digit values come first, then the five-value run
            // 2130968992 through 2130968996 at indices 3 to 7.
            attrIdSet130 = new int[]{
                    16842948,
                    16842987,
                    16842993,
                    2130968992,
                    2130968993,
                    2130968994,
                    2130968995,
                    2130968996,
                    2130969142,
                    2130969438,
                    2130969504,
                    2130969510
            };
            // Three consecutive values, so index i holds 2130968576 + i.
            attrIdSet131 = new int[]{
                    2130968576,
                    2130968577,
                    2130968578
            };
            // Thirteen values: 16843037 at index 0, then twelve consecutive values, so for i from
            // 1 to 12, index i holds 2130969439 + i.
            attrIdSet132 = new int[]{
                    16843037,
                    2130969440,
                    2130969441,
                    2130969442,
                    2130969443,
                    2130969444,
                    2130969445,
                    2130969446,
                    2130969447,
                    2130969448,
                    2130969449,
                    2130969450,
                    2130969451
            };
            attrIdSet133 = new int[]{
                    2130968685,
                    2130968687,
                    2130969682,
                    2130969683
            };
            attrIdSet134 = new int[]{
                    2130969095
            };
            // Its only value, 2130968677, is the one attrIdSet26 skips between 2130968676 and
            // 2130968678.
            attrIdSet135 = new int[]{
                    2130968677
            };
            // Seventeen values: four eight-digit, then thirteen ten-digit. 2130968773 at index 4
            // also appears in attrIdSet31.
            attrIdSet136 = new int[]{
                    16842970,
                    16843039,
                    16843296,
                    16843364,
                    2130968773,
                    2130968834,
                    2130968897,
                    2130969049,
                    2130969080,
                    2130969139,
                    2130969424,
                    2130969425,
                    2130969460,
                    2130969461,
                    2130969537,
                    2130969546,
                    2130969717
            };
            // Ten values from 2130968860 to 2130968870, without 2130968865. Indices 0 to 4 hold
            // 2130968860 + i, and indices 5 to 9 hold 2130968861 + i, so index 9 is 2130968870.
            // The skipped 2130968865 appears in attrIdSet85.
            attrIdSet137 = new int[]{
                    2130968860,
                    2130968861,
                    2130968862,
                    2130968863,
                    2130968864,
                    2130968866,
                    2130968867,
                    2130968868,
                    2130968869,
                    2130968870
            };
            // Eleven values: the full run 2130968849 through 2130968855 at indices 0 to 6, then
            // 2130969468, 2130969476, 2130969530 and 2130969531.
            attrIdSet138 = new int[]{
                    2130968849,
                    2130968850,
                    2130968851,
                    2130968852,
                    2130968853,
                    2130968854,
                    2130968855,
                    2130969468,
                    2130969476,
                    2130969530,
                    2130969531
            };
            attrIdSet139 = new int[]{
                    2130968715,
                    2130968824,
                    2130969456
            };
            // Twenty-two values, with five eight-digit values first. The ten-digit values include
            // short runs such as 2130969642 through 2130969644 at indices 11 to 13 and 2130969648
            // through 2130969650 at indices 14 to 16.
            attrIdSet140 = new int[]{
                    16842766,
                    16842788,
                    16843078,
                    16843486,
                    16843487,
                    2130969051,
                    2130969052,
                    2130969133,
                    2130969134,
                    2130969637,
                    2130969638,
                    2130969642,
                    2130969643,
                    2130969644,
                    2130969648,
                    2130969649,
                    2130969650,
                    2130969654,
                    2130969688,
                    2130969689,
                    2130969690,
                    2130969695
            };
            // Three consecutive values, so index i holds 2130969501 + i.
            attrIdSet141 = new int[]{
                    2130969501,
                    2130969502,
                    2130969503
            };
            attrIdSet142 = new int[]{
                    16843039,
                    2130968614,
                    2130968634,
                    2130968655,
                    2130968658,
                    2130968659,
                    2130968939,
                    2130969294,
                    2130969468,
                    2130969476
            };
            attrIdSet143 = new int[]{
                    16842930,
                    16843126,
                    16843131,
                    16843362,
                    2130969415
            };
            attrIdSet144 = new int[]{
                    2130969455
            };
            // 2130968840 at index 1 is also index 0 of attrIdSet162.
            attrIdSet145 = new int[]{
                    16842960,
                    2130968840
            };
            // Lists the same six values as attrIdSet10 but allocates its own array. Setting
            // attrIdSet146[0] = 0 would leave attrIdSet10[0] at 16843036.
            attrIdSet146 = new int[]{
                    16843036,
                    16843156,
                    16843157,
                    16843158,
                    16843532,
                    16843533
            };
            attrIdSet147 = new int[]{
                    16843161
            };
            attrIdSet148 = new int[]{
                    2130968898
            };
            // Fourteen values: three eight-digit values, then eleven ten-digit ones, including the
            // run 2130969645 through 2130969647 at indices 8 to 10.
            attrIdSet149 = new int[]{
                    16843044,
                    16843045,
                    16843074,
                    2130969488,
                    2130969508,
                    2130969547,
                    2130969548,
                    2130969550,
                    2130969645,
                    2130969646,
                    2130969647,
                    2130969687,
                    2130969697,
                    2130969698
            };
            attrIdSet150 = new int[]{
                    2130969711
            };
            attrIdSet151 = new int[]{
                    16842754,
                    16842994,
                    16843087
            };
            // Twenty-six values from 2130969551 to 2130969578. Indices 0 to 21 hold 2130969551 +
            // i. 2130969573 and 2130969575 are skipped, so index 22 is 2130969574 and indices 23
            // to 25 hold 2130969576 through 2130969578.
            attrIdSet152 = new int[]{
                    2130969551,
                    2130969552,
                    2130969553,
                    2130969554,
                    2130969555,
                    2130969556,
                    2130969557,
                    2130969558,
                    2130969559,
                    2130969560,
                    2130969561,
                    2130969562,
                    2130969563,
                    2130969564,
                    2130969565,
                    2130969566,
                    2130969567,
                    2130969568,
                    2130969569,
                    2130969570,
                    2130969571,
                    2130969572,
                    2130969574,
                    2130969576,
                    2130969577,
                    2130969578
            };
            // Sixteen values: twelve eight-digit, then four ten-digit. The opening run 16842901
            // through 16842907 skips 16842905, so index 4 is 16842906. The run 16843105 through
            // 16843108 follows at indices 6 to 9.
            attrIdSet153 = new int[]{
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
                    2130969033,
                    2130969042,
                    2130969584,
                    2130969633
            };
            attrIdSet154 = new int[]{
                    2130969628
            };
            // Sixty-seven values: seven eight-digit values at indices 0 to 6 and sixty ten-digit
            // values. The first ten-digit run, 2130968691 through 2130968701, fills indices 7 to
            // 17, so for j from 0 to 10, index 7 + j holds 2130968691 + j.
            attrIdSet155 = new int[]{
                    16842766,
                    16842906,
                    16843039,
                    16843071,
                    16843088,
                    16843095,
                    16843098,
                    2130968691,
                    2130968692,
                    2130968693,
                    2130968694,
                    2130968695,
                    2130968696,
                    2130968697,
                    2130968698,
                    2130968699,
                    2130968700,
                    2130968701,
                    2130968871,
                    2130968872,
                    2130968873,
                    2130968874,
                    2130968875,
                    2130968876,
                    2130968945,
                    2130968946,
                    2130968947,
                    2130968948,
                    2130968949,
                    2130968950,
                    2130968956,
                    2130968957,
                    2130968958,
                    2130968959,
                    2130968960,
                    2130968962,
                    2130968963,
                    2130968967,
                    2130969055,
                    2130969056,
                    2130969057,
                    2130969058,
                    2130969063,
                    2130969064,
                    2130969065,
                    2130969066,
                    2130969392,
                    2130969393,
                    2130969394,
                    2130969395,
                    2130969396,
                    2130969405,
                    2130969406,
                    2130969407,
                    2130969417,
                    2130969418,
                    2130969419,
                    2130969468,
                    2130969476,
                    2130969513,
                    2130969514,
                    2130969515,
                    2130969516,
                    2130969517,
                    2130969543,
                    2130969544,
                    2130969545
            };
            attrIdSet156 = new int[]{
                    16842804,
                    2130968951,
                    2130968952
            };
            // Thirty values. 2130969661 through 2130969666 sit at indices 22 to 27 and 2130969668
            // through 2130969669 at 28 to 29, leaving out 2130969667, which attrIdSet36 includes.
            attrIdSet157 = new int[]{
                    16842927,
                    16843072,
                    2130968709,
                    2130968781,
                    2130968782,
                    2130968843,
                    2130968844,
                    2130968845,
                    2130968846,
                    2130968847,
                    2130968848,
                    2130969226,
                    2130969228,
                    2130969295,
                    2130969306,
                    2130969361,
                    2130969362,
                    2130969415,
                    2130969538,
                    2130969540,
                    2130969541,
                    2130969657,
                    2130969661,
                    2130969662,
                    2130969663,
                    2130969664,
                    2130969665,
                    2130969666,
                    2130969668,
                    2130969669
            };
            // Eight values. Indices 0 to 6 are eight-digit, and 2130968658 at index 7 is the only
            // ten-digit value.
            attrIdSet158 = new int[]{
                    16842804,
                    16842904,
                    16842965,
                    16842998,
                    16843071,
                    16843072,
                    16843087,
                    2130968658
            };
            // Eleven values, all eight-digit: indices 1 to 11 of attrIdSet66, moved down one
            // place, so index 0 here is 16843552.
            attrIdSet159 = new int[]{
                    16843552,
                    16843553,
                    16843554,
                    16843555,
                    16843556,
                    16843557,
                    16843558,
                    16843559,
                    16843560,
                    16843770,
                    16843840
            };
            attrIdSet160 = new int[]{
                    16842960,
                    2130968648,
                    2130968836,
                    2130968837,
                    2130968933,
                    2130969141,
                    2130969350,
                    2130969397,
                    2130969511,
                    2130969699,
                    2130969701
            };
            attrIdSet161 = new int[]{
                    2130969708
            };
            // Five values: 2130968840, then the run 2130969433 through 2130969436 at indices 1 to
            // 4.
            attrIdSet162 = new int[]{
                    2130968840,
                    2130969433,
                    2130969434,
                    2130969435,
                    2130969436
            };
            attrIdSet163 = new int[]{
                    16842752,
                    16842970,
                    2130969383,
                    2130969386,
                    2130969635
            };
            // Three values. 2130968658 and 2130968659 at indices 1 and 2 also sit next to each
            // other in attrIdSet53, attrIdSet85 and attrIdSet142.
            attrIdSet164 = new int[]{
                    16842964,
                    2130968658,
                    2130968659
            };
            // One element, 16842948, which is also index 0 of attrIdSet40, attrIdSet41,
            // attrIdSet43, attrIdSet74 and attrIdSet130.
            attrIdSet165 = new int[]{
                    16842948
            };
            // The last assignment in the static block. Once it completes, StyleableIds is fully
            // initialized and none of the 166 fields is null for any reader.
            attrIdSet166 = new int[]{
                    16842960,
                    16842994,
                    16842995
            };
        }

    }

}
