/*
 * Holds fixed tables of attribute ids as int arrays, next to int fields holding zero-based
 * positions meant to pick one slot out of such an array. Nothing in the class computes or changes
 * a value. Everything comes from field initializers when the class loads, and a field with no
 * initializer holds Java's default of 0. Every array is in strictly ascending order, and the same
 * id can appear in several arrays at different slots. So a position means something only next to
 * the array it was counted against, and adding or removing an id shifts every later slot of that
 * array.
 */
package app.res;

import com.newrelic.agent.android.instrumentation.Instrumented;

/* Styleable attribute id arrays and the attribute index constants into them. */
@Instrumented
public final class ResourceIds {
    /**
     * ATTR_A through ATTR_I hold 19 to 27 in declaration order. An index of 27 needs an array of
     * at least 28 entries, and ATTR_g, with exactly 28, is the shortest array here that it fits.
     */
    public static int ATTR_A = 19;
    public static int ATTR_A0 = 13;
    public static int ATTR_A1 = 7;
    public static int ATTR_A2 = 23;
    public static int ATTR_A4 = 2;
    /**
     * ATTR_A6 through ATTR_V6 rise by one from 51 to 74, except where ATTR_M6 jumps. The largest,
     * 74, needs an array of at least 75 entries, and ATTR_A5, with exactly 75, is the only array
     * in this class that long.
     */
    public static int ATTR_A6 = 51;
    public static int ATTR_B = 20;
    public static int ATTR_B0 = 14;
    public static int ATTR_B1 = 8;
    /**
     * Has no initializer, so it holds Java's default 0 and names the first slot. ATTR_C2, ATTR_N,
     * ATTR_d, ATTR_X6, ATTR_z5 and every other bare declaration here behave the same way.
     */
    public static int ATTR_B3;
    public static int ATTR_B4 = 3;
    /**
     * Read in the order ATTR_B5 to ATTR_Z5, then ATTR_a6 to ATTR_z6, then ATTR_A6 to ATTR_V6,
     * these fields count from 0 (this field's default) up to 74 in steps of one, with only 63 and
     * 64 left out. That gives 73 positions spread over one 75-slot range.
     */
    public static int ATTR_B5;
    public static int ATTR_B6 = 52;
    public static int ATTR_C = 21;
    public static int ATTR_C0 = 15;
    public static int ATTR_C1 = 9;
    public static int ATTR_C2;
    public static int ATTR_C3 = 1;
    public static int ATTR_C4 = 4;
    public static int ATTR_C5 = 1;
    public static int ATTR_C6 = 53;
    public static int ATTR_D = 22;
    public static int ATTR_D0 = 16;
    public static int ATTR_D1 = 10;
    public static int ATTR_D2 = 1;
    public static int ATTR_D4 = 5;
    public static int ATTR_D5 = 2;
    public static int ATTR_D6 = 54;
    public static int ATTR_E = 23;
    public static int ATTR_E0 = 17;
    public static int ATTR_E1 = 11;
    public static int ATTR_E2 = 2;
    public static int ATTR_E3;
    public static int ATTR_E4 = 6;
    public static int ATTR_E5 = 3;
    public static int ATTR_E6 = 55;
    public static int ATTR_F = 24;
    public static int ATTR_F0 = 18;
    public static int ATTR_F1 = 12;
    public static int ATTR_F2 = 3;
    public static int ATTR_F3 = 1;
    public static int ATTR_F5 = 4;
    public static int ATTR_F6 = 56;
    public static int ATTR_G = 25;
    public static int ATTR_G0 = 19;
    public static int ATTR_G1 = 15;
    public static int ATTR_G2 = 4;
    public static int ATTR_G5 = 5;
    public static int ATTR_G6 = 57;
    public static int ATTR_H = 26;
    public static int ATTR_H0 = 20;
    public static int ATTR_H1 = 16;
    public static int ATTR_H2 = 5;
    public static int ATTR_H3;
    public static int ATTR_H5 = 6;
    public static int ATTR_H6 = 58;
    public static int ATTR_I = 27;
    public static int ATTR_I0 = 21;
    public static int ATTR_I3 = 1;
    public static int ATTR_I4;
    public static int ATTR_I5 = 7;
    public static int ATTR_I6 = 59;
    public static int ATTR_J0 = 22;
    public static int ATTR_J1;
    public static int ATTR_J2;
    public static int ATTR_J4 = 1;
    public static int ATTR_J5 = 8;
    public static int ATTR_J6 = 60;
    public static int ATTR_K0 = 23;
    public static int ATTR_K2 = 2;
    public static int ATTR_K4 = 2;
    public static int ATTR_K5 = 9;
    public static int ATTR_K6 = 61;
    public static int ATTR_L0 = 24;
    public static int ATTR_L2 = 4;
    public static int ATTR_L3;
    public static int ATTR_L4 = 3;
    public static int ATTR_L5 = 10;
    public static int ATTR_L6 = 62;
    public static int ATTR_M0 = 25;
    public static int ATTR_M2 = 7;
    public static int ATTR_M3 = 1;
    public static int ATTR_M4 = 4;
    public static int ATTR_M5 = 11;
    /**
     * Jumps from ATTR_L6's 62 to 65, so no field in the run names slot 63 or 64. A new field for
     * either slot can take it without renumbering its neighbours.
     */
    public static int ATTR_M6 = 65;
    public static int ATTR_N;
    public static int ATTR_N0 = 26;
    public static int ATTR_N1;
    public static int ATTR_N3 = 2;
    public static int ATTR_N4 = 5;
    public static int ATTR_N5 = 12;
    public static int ATTR_N6 = 66;
    /**
     * ATTR_O, ATTR_O1 and ATTR_O2 all hold 1. Equal values only mean the same slot number, and
     * that slot can hold a different id in each array. For instance, 2130968676 sits at slot 0 of
     * ATTR_n1 but at slot 4 of ATTR_T1.
     */
    public static int ATTR_O = 1;
    public static int ATTR_O0 = 27;
    public static int ATTR_O1 = 1;
    public static int ATTR_O2 = 1;
    public static int ATTR_O3 = 3;
    public static int ATTR_O4 = 6;
    public static int ATTR_O5 = 13;
    public static int ATTR_O6 = 67;
    public static int ATTR_P = 2;
    public static int ATTR_P0 = 28;
    public static int ATTR_P1 = 2;
    public static int ATTR_P2 = 2;
    public static int ATTR_P3 = 4;
    public static int ATTR_P4 = 7;
    public static int ATTR_P5 = 14;
    public static int ATTR_P6 = 68;
    public static int ATTR_Q = 3;
    public static int ATTR_Q0 = 29;
    public static int ATTR_Q2 = 3;
    public static int ATTR_Q4 = 8;
    public static int ATTR_Q5 = 15;
    public static int ATTR_Q6 = 69;
    public static int ATTR_R = 4;
    public static int ATTR_R0 = 30;
    public static int ATTR_R2 = 4;
    public static int ATTR_R3;
    public static int ATTR_R4 = 9;
    public static int ATTR_R5 = 16;
    public static int ATTR_R6 = 70;
    public static int ATTR_S = 5;
    public static int ATTR_S0 = 31;
    public static int ATTR_S2 = 5;
    public static int ATTR_S3 = 1;
    public static int ATTR_S5 = 17;
    public static int ATTR_S6 = 71;
    public static int ATTR_T = 6;
    public static int ATTR_T0 = 32;
    public static int ATTR_T2 = 7;
    public static int ATTR_T3 = 2;
    public static int ATTR_T4;
    public static int ATTR_T5 = 18;
    public static int ATTR_T6 = 72;
    public static int ATTR_U = 7;
    public static int ATTR_U0 = 33;
    public static int ATTR_U2 = 8;
    public static int ATTR_U5 = 19;
    public static int ATTR_U6 = 73;
    public static int ATTR_V = 8;
    public static int ATTR_V0 = 34;
    public static int ATTR_V2 = 9;
    public static int ATTR_V5 = 20;
    public static int ATTR_V6 = 74;
    public static int ATTR_W = 9;
    public static int ATTR_W0 = 35;
    public static int ATTR_W1;
    public static int ATTR_W2 = 10;
    public static int ATTR_W3;
    public static int ATTR_W5 = 21;
    public static int ATTR_X = 10;
    public static int ATTR_X0 = 36;
    public static int ATTR_X1 = 1;
    public static int ATTR_X3 = 1;
    public static int ATTR_X4;
    public static int ATTR_X5 = 22;
    public static int ATTR_X6;
    public static int ATTR_Y = 11;
    public static int ATTR_Y0 = 37;
    public static int ATTR_Y1 = 2;
    public static int ATTR_Y2;
    public static int ATTR_Y3 = 2;
    public static int ATTR_Y4 = 1;
    public static int ATTR_Y5 = 23;
    public static int ATTR_Y6 = 1;
    public static int ATTR_Z = 12;
    /**
     * Holds 39 right after ATTR_Y0's 37, so 38 is unnamed in the run that starts at ATTR_A0 = 13.
     * ATTR_a1 and ATTR_b1 then carry that run on to 40 and 41.
     */
    public static int ATTR_Z0 = 39;
    public static int ATTR_Z1 = 3;
    public static int ATTR_Z2 = 1;
    public static int ATTR_Z3 = 3;
    public static int ATTR_Z4 = 2;
    public static int ATTR_Z5 = 24;
    public static int ATTR_Z6 = 2;
    public static int ATTR_a0 = 13;
    public static int ATTR_a1 = 40;
    public static int ATTR_a2 = 4;
    public static int ATTR_a3 = 2;
    public static int ATTR_a4 = 4;
    /**
     * ATTR_a5 through ATTR_x5 climb by one from 3 to 26, so the last of them needs an array of at
     * least 27 entries.
     */
    public static int ATTR_a5 = 3;
    /**
     * At 25 this continues straight on from ATTR_Z5 at 24, so one counted run crosses from the
     * upper-case names into the lower-case ones before resuming at ATTR_A6 = 51.
     */
    public static int ATTR_a6 = 25;
    public static int ATTR_b0 = 14;
    public static int ATTR_b1 = 41;
    public static int ATTR_b2 = 5;
    public static int ATTR_b3 = 3;
    public static int ATTR_b5 = 4;
    public static int ATTR_b6 = 26;
    public static int ATTR_c0 = 15;
    public static int ATTR_c2 = 6;
    public static int ATTR_c3 = 4;
    public static int ATTR_c5 = 5;
    public static int ATTR_c6 = 27;
    public static int ATTR_d;
    public static int ATTR_d0 = 16;
    public static int ATTR_d3 = 5;
    public static int ATTR_d5 = 6;
    public static int ATTR_d6 = 28;
    public static int ATTR_e = 1;
    public static int ATTR_e0 = 17;
    public static int ATTR_e2;
    public static int ATTR_e3 = 6;
    public static int ATTR_e5 = 7;
    public static int ATTR_e6 = 29;
    public static int ATTR_f = 2;
    public static int ATTR_f0 = 18;
    public static int ATTR_f1;
    public static int ATTR_f2 = 1;
    public static int ATTR_f3 = 7;
    public static int ATTR_f5 = 8;
    public static int ATTR_f6 = 30;
    public static int ATTR_g0 = 19;
    public static int ATTR_g1 = 1;
    public static int ATTR_g2 = 2;
    public static int ATTR_g3 = 8;
    public static int ATTR_g4;
    public static int ATTR_g5 = 9;
    public static int ATTR_g6 = 31;
    public static int ATTR_h;
    public static int ATTR_h0 = 20;
    public static int ATTR_h2 = 3;
    public static int ATTR_h3 = 9;
    public static int ATTR_h5 = 10;
    public static int ATTR_h6 = 32;
    public static int ATTR_i = 1;
    public static int ATTR_i0 = 21;
    public static int ATTR_i1;
    public static int ATTR_i2 = 4;
    public static int ATTR_i5 = 11;
    public static int ATTR_i6 = 33;
    public static int ATTR_j = 2;
    public static int ATTR_j0 = 22;
    public static int ATTR_j1 = 1;
    public static int ATTR_j2 = 5;
    public static int ATTR_j5 = 12;
    public static int ATTR_j6 = 34;
    public static int ATTR_k = 3;
    /**
     * Holds 24 right after ATTR_j0's 22, so the lower-case run beginning at ATTR_a0 = 13 has no
     * field for slot 23.
     */
    public static int ATTR_k0 = 24;
    public static int ATTR_k1 = 2;
    public static int ATTR_k2 = 6;
    public static int ATTR_k3;
    public static int ATTR_k4;
    public static int ATTR_k5 = 13;
    public static int ATTR_k6 = 35;
    public static int ATTR_l = 4;
    public static int ATTR_l2 = 7;
    public static int ATTR_l3 = 1;
    public static int ATTR_l5 = 14;
    public static int ATTR_l6 = 36;
    public static int ATTR_m = 5;
    public static int ATTR_m0;
    public static int ATTR_m2 = 8;
    public static int ATTR_m3 = 2;
    public static int ATTR_m5 = 15;
    public static int ATTR_m6 = 37;
    public static int ATTR_n = 6;
    public static int ATTR_n2 = 9;
    public static int ATTR_n3 = 3;
    public static int ATTR_n5 = 16;
    public static int ATTR_n6 = 38;
    public static int ATTR_o = 7;
    public static int ATTR_o0;
    public static int ATTR_o2 = 10;
    public static int ATTR_o3 = 4;
    public static int ATTR_o4;
    public static int ATTR_o5 = 17;
    public static int ATTR_o6 = 39;
    public static int ATTR_p = 8;
    public static int ATTR_p0 = 1;
    public static int ATTR_p2 = 11;
    public static int ATTR_p3 = 6;
    public static int ATTR_p4 = 1;
    public static int ATTR_p5 = 18;
    public static int ATTR_p6 = 40;
    public static int ATTR_q = 9;
    public static int ATTR_q0 = 3;
    public static int ATTR_q1;
    public static int ATTR_q2 = 12;
    public static int ATTR_q3 = 7;
    public static int ATTR_q4 = 2;
    public static int ATTR_q5 = 19;
    public static int ATTR_q6 = 41;
    public static int ATTR_r = 10;
    public static int ATTR_r0 = 4;
    public static int ATTR_r1 = 1;
    public static int ATTR_r2 = 13;
    public static int ATTR_r3 = 8;
    public static int ATTR_r4 = 3;
    public static int ATTR_r5 = 20;
    public static int ATTR_r6 = 42;
    public static int ATTR_s = 11;
    public static int ATTR_s0 = 5;
    public static int ATTR_s2 = 14;
    public static int ATTR_s3 = 9;
    public static int ATTR_s4 = 4;
    public static int ATTR_s5 = 21;
    public static int ATTR_s6 = 43;
    public static int ATTR_t = 12;
    public static int ATTR_t0 = 6;
    public static int ATTR_t1;
    public static int ATTR_t2 = 15;
    public static int ATTR_t3 = 10;
    public static int ATTR_t4 = 5;
    public static int ATTR_t5 = 22;
    public static int ATTR_t6 = 44;
    public static int ATTR_u = 13;
    public static int ATTR_u0 = 7;
    public static int ATTR_u1 = 1;
    public static int ATTR_u2 = 16;
    public static int ATTR_u4 = 6;
    public static int ATTR_u5 = 23;
    public static int ATTR_u6 = 45;
    public static int ATTR_v = 14;
    public static int ATTR_v0 = 8;
    public static int ATTR_v1 = 2;
    public static int ATTR_v2 = 17;
    public static int ATTR_v4 = 7;
    public static int ATTR_v5 = 24;
    public static int ATTR_v6 = 46;
    public static int ATTR_w = 15;
    public static int ATTR_w0 = 9;
    public static int ATTR_w1 = 3;
    public static int ATTR_w2 = 18;
    public static int ATTR_w3;
    public static int ATTR_w4 = 8;
    public static int ATTR_w5 = 25;
    public static int ATTR_w6 = 47;
    public static int ATTR_x = 16;
    public static int ATTR_x0 = 10;
    public static int ATTR_x1 = 4;
    public static int ATTR_x2 = 19;
    public static int ATTR_x3 = 1;
    public static int ATTR_x4 = 9;
    public static int ATTR_x5 = 26;
    public static int ATTR_x6 = 48;
    public static int ATTR_y = 17;
    public static int ATTR_y0 = 11;
    public static int ATTR_y1 = 5;
    public static int ATTR_y2 = 21;
    public static int ATTR_y3 = 2;
    public static int ATTR_y6 = 49;
    public static int ATTR_z = 18;
    public static int ATTR_z0 = 12;
    public static int ATTR_z1 = 6;
    public static int ATTR_z2 = 22;
    public static int ATTR_z3 = 3;
    public static int ATTR_z5;
    public static int ATTR_z6 = 50;
    /**
     * Nine ids, so valid slots are 0 to 8, and slot 2 here holds 16844096. The id 2130969083 sits
     * at slot 3 in this array but at slot 2 in ATTR_K, so an index counted for one array does not
     * carry over to the other.
     */
    public static int[] ATTR_a = {16842964, 16843919, 16844096, 2130969083, 2130969121, 2130969481, 2130969482, 2130969483,
            2130970001};
    public static int[] ATTR_b = {2130969991, 2130969992, 2130969997, 2130969998};
    public static int[] ATTR_c = {2130969476, 2130969477, 2130969478};
    /**
     * Twenty-eight ids, so the highest valid slot is 27. That is exactly the value of ATTR_I, the
     * largest field in the ATTR_A to ATTR_I run.
     */
    public static int[] ATTR_g = {2130968655, 2130968668, 2130968678, 2130968679, 2130968680, 2130968681, 2130968682,
            2130968683, 2130968686, 2130968687, 2130968688, 2130968689, 2130968690, 2130968691, 2130968692, 2130968693,
            2130968694, 2130968695, 2130968696, 2130969285, 2130969286, 2130969394, 2130969601, 2130969606, 2130969725,
            2130969727, 2130970272, 2130970273};
    /**
     * Sixteen ids. The id 2130970222 is at slot 8 here but at slot 27 of ATTR_F4, which shows how
     * far apart one id's positions can drift across arrays.
     */
    public static int[] ATTR_J = {16843065, 2130969266, 2130969320, 2130969323, 2130969328, 2130969635, 2130969914,
            2130969917, 2130970222, 2130970225, 2130970242, 2130970288, 2130970294, 2130970296, 2130970297, 2130970298};
    /**
     * Seventeen ids in ascending order. Inserting an id anywhere before the end would move
     * 2130969841 off slot 16 and shift each id after the insertion point up by one.
     */
    public static int[] ATTR_K = {2130968622, 2130968676, 2130969083, 2130969158, 2130969159, 2130969160, 2130969161,
            2130969162, 2130969163, 2130969164, 2130969271, 2130969629, 2130969715, 2130969741, 2130969743, 2130969744,
            2130969841};
    public static int[] ATTR_L = {16843072, 2130968927, 2130969354, 2130969889, 2130969900};
    public static int[] ATTR_M = {16843039, 16843040, 16843840, 2130968676, 2130968705, 2130968706, 2130968707, 2130968708,
            2130968709, 2130968710, 2130968712, 2130968713, 2130968714, 2130968715, 2130969238, 2130969539, 2130969540,
            2130969541, 2130969741, 2130969743, 2130969744, 2130969748, 2130969889, 2130969900, 2130969913};
    public static int[] ATTR_l0 = {2130968768, 2130968769, 2130968770, 2130968771, 2130968772, 2130968773, 2130968774,
            2130968775, 2130968776, 2130968777, 2130968778};
    public static int[] ATTR_n0 = {16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968795,
            2130968796, 2130968800, 2130968801, 2130968804, 2130968805, 2130968806, 2130968808, 2130968809, 2130968810,
            2130968811, 2130968812, 2130968813, 2130968814, 2130968819, 2130968820, 2130968821, 2130968823, 2130968839,
            2130968840, 2130968841, 2130968842, 2130968843, 2130968844, 2130968845, 2130969105, 2130969268, 2130969292,
            2130969300, 2130969851, 2130969889, 2130969900, 2130969923, 2130970135, 2130970150};
    public static int[] ATTR_c1 = {2130968794, 2130968815, 2130968816, 2130968817, 2130969886, 2130969948, 2130969950};
    public static int[] ATTR_d1 = {2130969319, 2130969322, 2130969324, 2130969326, 2130969327};
    public static int[] ATTR_e1 = {2130968835, 2130968838};
    public static int[] ATTR_h1 = {2130968836, 2130969573, 2130969887};
    public static int[] ATTR_l1 = {2130968851, 2130968852, 2130968853, 2130968854, 2130968855, 2130968856, 2130968969,
            2130969132, 2130969133, 2130969134, 2130969135, 2130969136, 2130969137, 2130969138, 2130969139, 2130969140,
            2130969141, 2130969142, 2130969157, 2130969229, 2130969605, 2130969861, 2130969863, 2130970002, 2130970014,
            2130970016, 2130970191, 2130970193, 2130970194, 2130970201, 2130970202, 2130970205, 2130970208};
    public static int[] ATTR_m1 = {2130969406, 2130969407};
    public static int[] ATTR_n1 = {2130968676, 2130969741, 2130969748};
    public static int[] ATTR_o1 = {2130968850, 2130969083, 2130969145, 2130969146, 2130969268, 2130969923, 2130969937};
    public static int[] ATTR_p1 = {2130968703, 2130968704};
    public static int[] ATTR_s1 = {16842766, 2130968676, 2130968677, 2130968719, 2130969083, 2130969105, 2130969165,
            2130969166, 2130969268, 2130969287, 2130969603, 2130969809, 2130969851, 2130969889, 2130969900, 2130969923,
            2130970261};
    /**
     * A single id, so only slot 0 is in range. It equals the first entry of ATTR_p1, but the two
     * arrays are separate objects and each keeps its own slots.
     */
    public static int[] ATTR_I1 = {2130968703};
    /**
     * 2130968676 leads this array, which pushes the following four ids one slot higher than in
     * ATTR_Q1. For example, 2130969539 is at slot 2 here but at slot 1 there.
     */
    public static int[] ATTR_K1 = {2130968676, 2130969537, 2130969539, 2130969540, 2130969541};
    public static int[] ATTR_L1 = {2130969282, 2130969487};
    public static int[] ATTR_M1 = {16843017, 16843264, 2130969232};
    /**
     * Begins with the same four ids that follow the first entry of ATTR_K1, so its slots 0 to 3
     * match that array's slots 1 to 4. Its later ids at 2130969741 and above have no counterpart
     * there.
     */
    public static int[] ATTR_Q1 = {2130969537, 2130969539, 2130969540, 2130969541, 2130969741, 2130969743, 2130969744,
            2130969746, 2130969748};
    public static int[] ATTR_R1 = {2130969318, 2130969325, 2130970238, 2130970240, 2130970241};
    public static int[] ATTR_S1 = {2130968935, 2130968936, 2130968952, 2130969323, 2130969327};
    public static int[] ATTR_T1 = {2130968669, 2130968670, 2130968671, 2130968672, 2130968676};
    public static int[] ATTR_U1 = {2130969542, 2130969543, 2130969544, 2130969545, 2130969546, 2130969547};
    public static int[] ATTR_V1 = {16843296, 16843916, 2130969073, 2130969943, 2130969944, 2130969945, 2130969946};
    public static int[] ATTR_d2 = {16842964, 16843014, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968676,
            2130968677, 2130968980, 2130969083, 2130969288, 2130969293, 2130969296, 2130969298, 2130969301, 2130969302,
            2130969735, 2130969851, 2130969889, 2130969900, 2130970005, 2130970006, 2130970207};
    /**
     * Shares its first two ids with ATTR_I2, and 2130969331 lands on slot 3 in both arrays. Their
     * third ids differ, so an insertion before slot 3 in only one of them would break that match.
     */
    public static int[] ATTR_B2 = {16842766, 16843027, 2130968754, 2130969331, 2130969889, 2130969900};
    public static int[] ATTR_I2 = {16842766, 16843027, 2130968793, 2130969331, 2130969886, 2130969889, 2130969900,
            2130969950};
    public static int[] ATTR_N2 = {16843277, 2130968676, 2130969010, 2130969011, 2130969012, 2130969013, 2130969722,
            2130969828, 2130970312, 2130970313, 2130970314};
    public static int[] ATTR_X2 = {16843191, 16843192, 16843193, 16843194, 2130969351, 2130969365, 2130969366, 2130969373,
            2130969374, 2130969379};
    public static int[] ATTR_i3 = {16843237, 2130968762, 2130968795, 2130968797, 2130968798, 2130968799, 2130968800,
            2130969851, 2130969889, 2130969900, 2130969993, 2130970005, 2130970006};
    public static int[] ATTR_j3 = {16843015, 2130968747, 2130968749, 2130968751, 2130968752, 2130968757, 2130968779,
            2130968802, 2130969109, 2130969116, 2130970263};
    public static int[] ATTR_u3 = {2130969994, 2130969996};
    public static int[] ATTR_v3 = {2130969043, 2130969048, 2130969049, 2130969051, 2130969396};
    /**
     * Both ids also appear in ATTR_j3, at slots 5 and 10. Inside this two-entry array they sit at
     * 0 and 1.
     */
    public static int[] ATTR_A3 = {2130968757, 2130970263};
    /**
     * Holds only the pair 2130969889 and 2130969900. The same two ids appear side by side in many
     * longer arrays here, such as ATTR_M, ATTR_n0, ATTR_d2 and ATTR_A5, at a different slot in
     * each.
     */
    public static int[] ATTR_D3 = {2130969889, 2130969900};
    public static int[] ATTR_G3 = {2130969007, 2130970004};
    public static int[] ATTR_J3 = {2130970161, 2130970162, 2130970163, 2130970164, 2130970227, 2130970228, 2130970229};
    public static int[] ATTR_K3 = {16843958, 16844144, 16844159, 2130969227, 2130969486};
    public static int[] ATTR_Q3 = {16842804, 16844159, 2130969486};
    public static int[] ATTR_U3 = {2130968676, 2130968837, 2130969385};
    public static int[] ATTR_V3 = {2130969509, 2130969511, 2130969715, 2130970015, 2130970192};
    /**
     * Twelve ids, with 2130969889 last at slot 11. Any id greater than it that is added must go at
     * the end to keep the ascending order.
     */
    public static int[] ATTR_b4 = {16843093, 16843097, 16843173, 2130969122, 2130969123, 2130969124, 2130969125, 2130969126,
            2130969129, 2130969143, 2130969538, 2130969889};
    public static int[] ATTR_c4 = {2130968615, 2130968676, 2130969083, 2130969283, 2130969284, 2130969294, 2130969349,
            2130969350, 2130969352, 2130969355, 2130969357, 2130969358, 2130969362, 2130969363, 2130969364, 2130969376,
            2130969377, 2130969378, 2130969379, 2130969389, 2130969390, 2130969393, 2130969609, 2130969628};
    public static int[] ATTR_d4 = {2130968849, 2130968961, 2130969121, 2130969128, 2130969130, 2130969131, 2130969259,
            2130969260, 2130969360, 2130969372, 2130969630, 2130969741, 2130969746, 2130969748, 2130969864, 2130969889,
            2130969900, 2130970012};
    public static int[] ATTR_e4 = {16842931, 16842964, 16842973, 16843039, 2130968722, 2130969048, 2130969049, 2130969071,
            2130969083, 2130969102, 2130969259, 2130969350, 2130969353, 2130969356, 2130969357, 2130969358, 2130969359,
            2130969364, 2130969365, 2130969366, 2130969367, 2130969368, 2130969369, 2130969370, 2130969371, 2130969375,
            2130969377, 2130969379, 2130969380, 2130969628, 2130969889, 2130969900, 2130969988, 2130970008, 2130970009,
            2130970010, 2130970011, 2130970216};
    /**
     * One entry, so 0 is the only index in range. Reading this Java array directly with any other
     * index throws ArrayIndexOutOfBoundsException.
     */
    public static int[] ATTR_f4 = {2130969573};
    public static int[] ATTR_h4 = {2130969636, 2130970271};
    public static int[] ATTR_i4 = {2130969333};
    public static int[] ATTR_j4 = {2130968711};
    public static int[] ATTR_l4 = {16842804, 16843039, 16843087, 16843088, 2130968676, 2130969015, 2130969019, 2130969083,
            2130969230, 2130969269, 2130969481, 2130969482, 2130969715, 2130970005, 2130970006, 2130970132, 2130970190};
    public static int[] ATTR_m4 = {16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130968639,
            2130968640, 2130968658, 2130968666, 2130968676, 2130968839, 2130968926, 2130969018, 2130969239, 2130969259,
            2130969269, 2130969304, 2130969398, 2130969824, 2130969825, 2130969870, 2130969871, 2130969872, 2130970013,
            2130970025, 2130970262, 2130970285};
    public static int[] ATTR_n4 = {2130968975, 2130968976, 2130968977, 2130968978, 2130968979, 2130968981, 2130968982,
            2130968983, 2130968984, 2130968985};
    public static int[] ATTR_y4 = {2130968962, 2130968963, 2130968964, 2130968965, 2130968966, 2130968967, 2130968968,
            2130969889, 2130969900, 2130970005, 2130970006};
    /**
     * Its first five ids match the first five of ATTR_M, so slots 0 to 4 hold the same ids in
     * both. From slot 5 on they differ (2130968974 here, 2130968706 there).
     */
    public static int[] ATTR_z4 = {16843039, 16843040, 16843840, 2130968676, 2130968705, 2130968974, 2130969889, 2130969900};
    /**
     * Forty-one ids, so the highest slot is 40 and it holds 2130970241.
     */
    public static int[] ATTR_F4 = {16842766, 16842788, 16842948, 16843078, 16843486, 16843487, 2130968780, 2130969256,
            2130969257, 2130969388, 2130969391, 2130969637, 2130970158, 2130970159, 2130970160, 2130970165, 2130970166,
            2130970167, 2130970171, 2130970172, 2130970173, 2130970174, 2130970175, 2130970179, 2130970180, 2130970181,
            2130970182, 2130970222, 2130970223, 2130970224, 2130970226, 2130970230, 2130970231, 2130970232, 2130970233,
            2130970234, 2130970235, 2130970236, 2130970237, 2130970239, 2130970241};
    public static int[] ATTR_G4 = {2130969954, 2130969955, 2130969956};
    public static int[] ATTR_H4 = {16843039, 2130968613, 2130968643, 2130968673, 2130968676, 2130968677, 2130969083,
            2130969599, 2130969889, 2130969900};
    public static int[] ATTR_S4 = {2130970300};
    public static int[] ATTR_U4 = {2130970263};
    public static int[] ATTR_V4 = {16842754, 16842994, 16843087};
    /**
     * Twenty-seven ids. Slot numbers and ids rise together but not in lockstep: slot 21 holds
     * 2130970060 and slot 22 holds 2130970062. Because of such gaps, a slot can't be found by
     * subtracting the first id from a later one.
     */
    public static int[] ATTR_W4 = {2130970039, 2130970040, 2130970041, 2130970042, 2130970043, 2130970044, 2130970045,
            2130970046, 2130970047, 2130970048, 2130970049, 2130970050, 2130970051, 2130970052, 2130970053, 2130970054,
            2130970055, 2130970056, 2130970057, 2130970058, 2130970059, 2130970060, 2130970062, 2130970063, 2130970065,
            2130970066, 2130970067};
    /**
     * A single id, so only slot 0 is valid. Any bare int field here, with its default 0, falls
     * inside that range.
     */
    public static int[] ATTR_y5 = {2130970140};
    /**
     * Seventy-five ids, the longest array in the class, so slots 0 to 74 are valid. That is
     * exactly the span covered by the run from ATTR_B5 through ATTR_V6 described above.
     */
    public static int[] ATTR_A5 = {16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968727,
            2130968728, 2130968729, 2130968730, 2130968731, 2130968732, 2130968733, 2130968734, 2130968735, 2130968736,
            2130968737, 2130968986, 2130968987, 2130968988, 2130968989, 2130968990, 2130968991, 2130968994, 2130968995,
            2130969094, 2130969095, 2130969096, 2130969097, 2130969098, 2130969099, 2130969100, 2130969101, 2130969110,
            2130969111, 2130969112, 2130969113, 2130969114, 2130969115, 2130969117, 2130969118, 2130969127, 2130969262,
            2130969263, 2130969264, 2130969265, 2130969274, 2130969275, 2130969277, 2130969278, 2130969279, 2130969752,
            2130969753, 2130969754, 2130969755, 2130969756, 2130969774, 2130969775, 2130969776, 2130969804, 2130969805,
            2130969806, 2130969889, 2130969900, 2130969981, 2130969982, 2130969983, 2130969984, 2130969985, 2130969986,
            2130969987, 2130970022, 2130970023, 2130970024};
    /**
     * Three ids, so slots 0 to 2. 16842804 leads here as it also does in ATTR_Q3, ATTR_l4, ATTR_m4
     * and ATTR_a7.
     */
    public static int[] ATTR_W6 = {16842804, 2130969103, 2130969104};
    /**
     * Nine ids, so the highest slot is 8 and it holds 2130969922. 2130968676 comes just before it
     * at slot 7.
     */
    public static int[] ATTR_a7 = {16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968676,
            2130969922};
}
