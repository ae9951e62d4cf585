package com.dortano.ui.labels;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * String resource ids used by the labels module.
 */
@Instrumented
public final class LabelStringIds {
    /**
     * Each value is the id of a string resource, used for lookup, not as a count or an index. All
     * ids here fall between 2131951655 and 2131956857, so a value outside that range did not come
     * from this table.
     */
    public static int labelUpperA = 2131951764;
    public static int labelUpperA0 = 2131951934;
    public static int labelUpperA1 = 2131952253;
    public static int labelUpperA2 = 2131952769;
    public static int labelUpperA3 = 2131952902;
    public static int labelUpperA4 = 2131953538;
    public static int labelUpperA5 = 2131953716;
    public static int labelUpperA6 = 2131954310;
    public static int labelUpperA7 = 2131954665;
    public static int labelUpperA8 = 2131954950;
    public static int labelUpperA9 = 2131955048;
    public static int labelUpperAa = 2131955300;
    public static int labelUpperAb = 2131955390;
    public static int labelUpperAc = 2131955467;
    public static int labelUpperAd = 2131955681;
    public static int labelUpperAe = 2131956252;
    public static int labelUpperAf = 2131956536;
    public static int labelUpperB = 2131951766;
    public static int labelUpperB0 = 2131951936;
    public static int labelUpperB1 = 2131952259;
    public static int labelUpperB2 = 2131952775;
    public static int labelUpperB3 = 2131952913;
    public static int labelUpperB4 = 2131953539;
    public static int labelUpperB5 = 2131953847;
    public static int labelUpperB6 = 2131954313;
    public static int labelUpperB7 = 2131954668;
    public static int labelUpperB8 = 2131954952;
    public static int labelUpperB9 = 2131955049;
    public static int labelUpperBa = 2131955301;
    public static int labelUpperBb = 2131955391;
    public static int labelUpperBc = 2131955468;
    public static int labelUpperBd = 2131955682;
    public static int labelUpperBe = 2131956253;
    public static int labelUpperBf = 2131956647;
    public static int labelUpperC = 2131951773;
    public static int labelUpperC0 = 2131951937;
    public static int labelUpperC1 = 2131952260;
    public static int labelUpperC2 = 2131952776;
    public static int labelUpperC3 = 2131952922;
    public static int labelUpperC4 = 2131953542;
    public static int labelUpperC5 = 2131953848;
    public static int labelUpperC6 = 2131954316;
    public static int labelUpperC7 = 2131954670;
    public static int labelUpperC8 = 2131954958;
    public static int labelUpperC9 = 2131955050;
    public static int labelUpperCa = 2131955302;
    public static int labelUpperCb = 2131955392;
    public static int labelUpperCc = 2131955469;
    public static int labelUpperCd = 2131955683;
    public static int labelUpperCe = 2131956254;
    public static int labelUpperCf = 2131956651;
    public static int labelUpperD = 2131951775;
    public static int labelUpperD0 = 2131951941;
    public static int labelUpperD1 = 2131952261;
    public static int labelUpperD2 = 2131952777;
    public static int labelUpperD3 = 2131952924;
    public static int labelUpperD4 = 2131953543;
    public static int labelUpperD5 = 2131953857;
    public static int labelUpperD6 = 2131954320;
    public static int labelUpperD7 = 2131954671;
    public static int labelUpperD8 = 2131954956;
    public static int labelUpperD9 = 2131955063;
    public static int labelUpperDa = 2131955307;
    public static int labelUpperDb = 2131955394;
    public static int labelUpperDc = 2131955470;
    public static int labelUpperDd = 2131955685;
    public static int labelUpperDe = 2131956257;
    public static int labelUpperDf = 2131956652;
    public static int labelUpperE = 2131951791;
    public static int labelUpperE0 = 2131951942;
    public static int labelUpperE1 = 2131952262;
    public static int labelUpperE2 = 2131952779;
    public static int labelUpperE3 = 2131952953;
    public static int labelUpperE4 = 2131953544;
    public static int labelUpperE5 = 2131953855;
    public static int labelUpperE6 = 2131954321;
    public static int labelUpperE7 = 2131954674;
    public static int labelUpperE8 = 2131954973;
    public static int labelUpperE9 = 2131955068;
    public static int labelUpperEa = 2131955308;
    public static int labelUpperEb = 2131955404;
    public static int labelUpperEc = 2131955471;
    public static int labelUpperEd = 2131955686;
    public static int labelUpperEe = 2131956261;
    public static int labelUpperEf = 2131956653;
    public static int labelUpperF = 2131951799;
    public static int labelUpperF0 = 2131951945;
    public static int labelUpperF1 = 2131952264;
    public static int labelUpperF2 = 2131952780;
    public static int labelUpperF3 = 2131953009;
    public static int labelUpperF4 = 2131953456;
    public static int labelUpperF5 = 2131953865;
    public static int labelUpperF6 = 2131954323;
    public static int labelUpperF7 = 2131954675;
    public static int labelUpperF8 = 2131954975;
    public static int labelUpperF9 = 2131955069;
    public static int labelUpperFa = 2131955309;
    public static int labelUpperFb = 2131955406;
    public static int labelUpperFc = 2131955472;
    public static int labelUpperFd = 2131955687;
    public static int labelUpperFe = 2131956262;
    public static int labelUpperFf = 2131956654;
    public static int labelUpperG = 2131951800;
    public static int labelUpperG0 = 2131951952;
    public static int labelUpperG1 = 2131952247;
    public static int labelUpperG2 = 2131952781;
    public static int labelUpperG3 = 2131953011;
    public static int labelUpperG4 = 2131953457;
    public static int labelUpperG5 = 2131953866;
    public static int labelUpperG6 = 2131954324;
    public static int labelUpperG7 = 2131954678;
    public static int labelUpperG8 = 2131954976;
    public static int labelUpperG9 = 2131955073;
    public static int labelUpperGa = 2131955314;
    public static int labelUpperGb = 2131955410;
    public static int labelUpperGc = 2131955473;
    public static int labelUpperGd = 2131955688;
    public static int labelUpperGe = 2131956263;
    public static int labelUpperGf = 2131956656;
    public static int labelUpperH = 2131951810;
    public static int labelUpperH0 = 2131951953;
    public static int labelUpperH1 = 2131952282;
    public static int labelUpperH2 = 2131952782;
    public static int labelUpperH3 = 2131953012;
    public static int labelUpperH4 = 2131953458;
    public static int labelUpperH5 = 2131953870;
    public static int labelUpperH6 = 2131954325;
    public static int labelUpperH7 = 2131954679;
    public static int labelUpperH8 = 2131954978;
    public static int labelUpperH9 = 2131955074;
    public static int labelUpperHa = 2131955315;
    public static int labelUpperHb = 2131955411;
    public static int labelUpperHc = 2131955474;
    public static int labelUpperHd = 2131955689;
    public static int labelUpperHe = 2131956266;
    public static int labelUpperHf = 2131956657;
    public static int labelUpperI = 2131951811;
    public static int labelUpperI0 = 2131951954;
    public static int labelUpperI1 = 2131952283;
    public static int labelUpperI2 = 2131952783;
    public static int labelUpperI3 = 2131953013;
    public static int labelUpperI4 = 2131953459;
    public static int labelUpperI5 = 2131954038;
    public static int labelUpperI6 = 2131954326;
    public static int labelUpperI7 = 2131954690;
    public static int labelUpperI8 = 2131954979;
    public static int labelUpperI9 = 2131955075;
    public static int labelUpperIa = 2131955316;
    public static int labelUpperIb = 2131955412;
    public static int labelUpperIc = 2131955475;
    public static int labelUpperId = 2131955702;
    public static int labelUpperIe = 2131956267;
    public static int labelUpperIf = 2131956675;
    public static int labelUpperJ = 2131951813;
    public static int labelUpperJ0 = 2131951955;
    public static int labelUpperJ1 = 2131952284;
    public static int labelUpperJ2 = 2131952784;
    public static int labelUpperJ3 = 2131953017;
    public static int labelUpperJ4 = 2131953460;
    public static int labelUpperJ5 = 2131954075;
    public static int labelUpperJ6 = 2131954327;
    public static int labelUpperJ7 = 2131954691;
    public static int labelUpperJ8 = 2131954981;
    public static int labelUpperJ9 = 2131955076;
    public static int labelUpperJa = 2131955317;
    public static int labelUpperJb = 2131955413;
    public static int labelUpperJc = 2131955476;
    public static int labelUpperJd = 2131955755;
    public static int labelUpperJe = 2131956274;
    public static int labelUpperJf = 2131956708;
    public static int labelUpperK = 2131951814;
    public static int labelUpperK0 = 2131951961;
    public static int labelUpperK1 = 2131952307;
    public static int labelUpperK2 = 2131952785;
    public static int labelUpperK3 = 2131953035;
    public static int labelUpperK4 = 2131953461;
    public static int labelUpperK5 = 2131954076;
    public static int labelUpperK6 = 2131954328;
    public static int labelUpperK7 = 2131954697;
    public static int labelUpperK8 = 2131954982;
    public static int labelUpperK9 = 2131955077;
    public static int labelUpperKa = 2131955323;
    public static int labelUpperKb = 2131955415;
    public static int labelUpperKc = 2131955477;
    public static int labelUpperKd = 2131955811;
    public static int labelUpperKe = 2131956292;
    public static int labelUpperKf = 2131956710;
    public static int labelUpperL = 2131951815;
    public static int labelUpperL0 = 2131951962;
    public static int labelUpperL1 = 2131952318;
    public static int labelUpperL2 = 2131952786;
    public static int labelUpperL3 = 2131953068;
    public static int labelUpperL4 = 2131953565;
    public static int labelUpperL5 = 2131954125;
    public static int labelUpperL6 = 2131954336;
    public static int labelUpperL7 = 2131954703;
    public static int labelUpperL8 = 2131954983;
    public static int labelUpperL9 = 2131955081;
    public static int labelUpperLa = 2131955324;
    public static int labelUpperLb = 2131955416;
    public static int labelUpperLc = 2131955478;
    public static int labelUpperLd = 2131955812;
    public static int labelUpperLe = 2131956299;
    public static int labelUpperLf = 2131956764;
    public static int labelUpperM = 2131951819;
    public static int labelUpperM0 = 2131951963;
    public static int labelUpperM1 = 2131952319;
    public static int labelUpperM2 = 2131952795;
    public static int labelUpperM3 = 2131953139;
    public static int labelUpperM4 = 2131953567;
    public static int labelUpperM5 = 2131954138;
    public static int labelUpperM6 = 2131954343;
    public static int labelUpperM7 = 2131954704;
    public static int labelUpperM8 = 2131954984;
    public static int labelUpperM9 = 2131955090;
    public static int labelUpperMa = 2131955325;
    public static int labelUpperMb = 2131955417;
    public static int labelUpperMc = 2131955479;
    public static int labelUpperMd = 2131955813;
    public static int labelUpperMe = 2131956301;
    public static int labelUpperMf = 2131956765;
    public static int labelUpperN = 2131951823;
    public static int labelUpperN0 = 2131951964;
    public static int labelUpperN1 = 2131952362;
    public static int labelUpperN2 = 2131952796;
    public static int labelUpperN3 = 2131953141;
    public static int labelUpperN4 = 2131953568;
    public static int labelUpperN5 = 2131954147;
    public static int labelUpperN6 = 2131954345;
    public static int labelUpperN7 = 2131954705;
    public static int labelUpperN8 = 2131954985;
    public static int labelUpperN9 = 2131955091;
    public static int labelUpperNa = 2131955326;
    public static int labelUpperNb = 2131955418;
    public static int labelUpperNc = 2131955481;
    public static int labelUpperNd = 2131955814;
    public static int labelUpperNe = 2131956314;
    public static int labelUpperNf = 2131956766;
    public static int labelUpperO = 2131951826;
    public static int labelUpperO0 = 2131951965;
    public static int labelUpperO1 = 2131952372;
    public static int labelUpperO2 = 2131952797;
    public static int labelUpperO3 = 2131953140;
    public static int labelUpperO4 = 2131953575;
    public static int labelUpperO5 = 2131954148;
    public static int labelUpperO6 = 2131954386;
    public static int labelUpperO7 = 2131954706;
    public static int labelUpperO8 = 2131954987;
    public static int labelUpperO9 = 2131955094;
    public static int labelUpperOa = 2131955327;
    public static int labelUpperOb = 2131955419;
    public static int labelUpperOc = 2131955486;
    public static int labelUpperOd = 2131955826;
    public static int labelUpperOe = 2131956315;
    public static int labelUpperOf = 2131956767;
    public static int labelUpperP = 2131951827;
    public static int labelUpperP0 = 2131951969;
    public static int labelUpperP1 = 2131952376;
    public static int labelUpperP2 = 2131952798;
    public static int labelUpperP3 = 2131953142;
    public static int labelUpperP4 = 2131953577;
    public static int labelUpperP5 = 2131954153;
    public static int labelUpperP6 = 2131954388;
    public static int labelUpperP7 = 2131954708;
    public static int labelUpperP8 = 2131955002;
    public static int labelUpperP9 = 2131955102;
    public static int labelUpperPa = 2131955328;
    public static int labelUpperPb = 2131955420;
    public static int labelUpperPc = 2131955487;
    public static int labelUpperPd = 2131955840;
    public static int labelUpperPe = 2131956316;
    public static int labelUpperPf = 2131956769;
    public static int labelUpperQ = 2131951828;
    public static int labelUpperQ0 = 2131951972;
    public static int labelUpperQ1 = 2131952378;
    public static int labelUpperQ2 = 2131952787;
    public static int labelUpperQ3 = 2131953143;
    public static int labelUpperQ4 = 2131953578;
    public static int labelUpperQ5 = 2131954154;
    public static int labelUpperQ6 = 2131954389;
    public static int labelUpperQ7 = 2131954710;
    public static int labelUpperQ8 = 2131955003;
    public static int labelUpperQ9 = 2131955105;
    public static int labelUpperQa = 2131955330;
    public static int labelUpperQb = 2131955421;
    public static int labelUpperQc = 2131955488;
    public static int labelUpperQd = 2131955842;
    public static int labelUpperQe = 2131956317;
    public static int labelUpperQf = 2131956770;
    public static int labelUpperR = 2131951830;
    public static int labelUpperR0 = 2131951973;
    public static int labelUpperR1 = 2131952382;
    public static int labelUpperR2 = 2131952788;
    public static int labelUpperR3 = 2131953144;
    public static int labelUpperR4 = 2131953579;
    public static int labelUpperR5 = 2131954155;
    public static int labelUpperR6 = 2131954390;
    public static int labelUpperR7 = 2131954711;
    public static int labelUpperR8 = 2131955005;
    public static int labelUpperR9 = 2131955107;
    public static int labelUpperRa = 2131955341;
    public static int labelUpperRb = 2131955423;
    public static int labelUpperRc = 2131955489;
    public static int labelUpperRd = 2131955844;
    public static int labelUpperRe = 2131956321;
    public static int labelUpperRf = 2131956833;
    public static int labelUpperS = 2131951837;
    public static int labelUpperS0 = 2131952014;
    public static int labelUpperS1 = 2131952394;
    public static int labelUpperS2 = 2131952789;
    public static int labelUpperS3 = 2131953145;
    public static int labelUpperS4 = 2131953580;
    public static int labelUpperS5 = 2131954156;
    public static int labelUpperS6 = 2131954431;
    public static int labelUpperS7 = 2131954712;
    public static int labelUpperS8 = 2131955006;
    public static int labelUpperS9 = 2131955108;
    public static int labelUpperSa = 2131955342;
    public static int labelUpperSb = 2131955424;
    public static int labelUpperSc = 2131955490;
    public static int labelUpperSd = 2131955845;
    public static int labelUpperSe = 2131956322;
    public static int labelUpperSf = 2131956834;
    public static int labelUpperT = 2131951844;
    public static int labelUpperT0 = 2131952017;
    public static int labelUpperT1 = 2131952396;
    public static int labelUpperT2 = 2131952792;
    public static int labelUpperT3 = 2131953146;
    public static int labelUpperT4 = 2131953581;
    public static int labelUpperT5 = 2131954164;
    public static int labelUpperT6 = 2131954432;
    public static int labelUpperT7 = 2131954717;
    public static int labelUpperT8 = 2131955007;
    public static int labelUpperT9 = 2131955110;
    public static int labelUpperTa = 2131955343;
    public static int labelUpperTb = 2131955425;
    public static int labelUpperTc = 2131955492;
    public static int labelUpperTd = 2131955853;
    public static int labelUpperTe = 2131956323;
    public static int labelUpperTf = 2131956835;
    public static int labelUpperU = 2131951847;
    public static int labelUpperU0 = 2131952018;
    public static int labelUpperU1 = 2131952397;
    public static int labelUpperU2 = 2131952793;
    public static int labelUpperU3 = 2131953147;
    public static int labelUpperU4 = 2131953584;
    public static int labelUpperU5 = 2131954169;
    public static int labelUpperU6 = 2131954433;
    public static int labelUpperU7 = 2131954725;
    public static int labelUpperU8 = 2131955008;
    public static int labelUpperU9 = 2131955112;
    public static int labelUpperUa = 2131955345;
    public static int labelUpperUb = 2131955426;
    public static int labelUpperUc = 2131955493;
    public static int labelUpperUd = 2131955855;
    public static int labelUpperUe = 2131956324;
    public static int labelUpperUf = 2131956836;
    public static int labelUpperV = 2131951859;
    public static int labelUpperV0 = 2131952019;
    public static int labelUpperV1 = 2131952412;
    public static int labelUpperV2 = 2131952794;
    public static int labelUpperV3 = 2131953148;
    public static int labelUpperV4 = 2131953585;
    public static int labelUpperV5 = 2131954227;
    public static int labelUpperV6 = 2131954434;
    public static int labelUpperV7 = 2131954726;
    public static int labelUpperV8 = 2131955009;
    public static int labelUpperV9 = 2131955114;
    public static int labelUpperVa = 2131955346;
    public static int labelUpperVb = 2131955430;
    public static int labelUpperVc = 2131955496;
    public static int labelUpperVd = 2131955857;
    public static int labelUpperVe = 2131956342;
    public static int labelUpperVf = 2131956837;
    public static int labelUpperW = 2131951862;
    public static int labelUpperW0 = 2131952025;
    public static int labelUpperW1 = 2131952414;
    public static int labelUpperW2 = 2131952801;
    public static int labelUpperW3 = 2131953150;
    public static int labelUpperW4 = 2131953588;
    public static int labelUpperW5 = 2131954228;
    public static int labelUpperW6 = 2131954435;
    public static int labelUpperW7 = 2131954728;
    public static int labelUpperW8 = 2131955010;
    public static int labelUpperW9 = 2131955122;
    public static int labelUpperWa = 2131955347;
    public static int labelUpperWb = 2131955431;
    public static int labelUpperWc = 2131955501;
    public static int labelUpperWd = 2131955858;
    public static int labelUpperWe = 2131956343;
    public static int labelUpperWf = 2131956854;
    public static int labelUpperX = 2131951863;
    public static int labelUpperX0 = 2131952030;
    public static int labelUpperX1 = 2131952416;
    public static int labelUpperX2 = 2131952802;
    public static int labelUpperX3 = 2131953151;
    public static int labelUpperX4 = 2131953589;
    public static int labelUpperX5 = 2131954229;
    public static int labelUpperX6 = 2131954436;
    public static int labelUpperX7 = 2131954732;
    public static int labelUpperX8 = 2131955011;
    public static int labelUpperX9 = 2131955131;
    public static int labelUpperXa = 2131955348;
    public static int labelUpperXb = 2131955432;
    public static int labelUpperXc = 2131955502;
    public static int labelUpperXd = 2131955859;
    public static int labelUpperXe = 2131956344;
    public static int labelUpperXf = 2131956855;
    public static int labelUpperY = 2131951868;
    public static int labelUpperY0 = 2131952039;
    public static int labelUpperY1 = 2131952418;
    public static int labelUpperY2 = 2131952803;
    public static int labelUpperY3 = 2131953152;
    public static int labelUpperY4 = 2131953590;
    public static int labelUpperY5 = 2131954230;
    public static int labelUpperY6 = 2131954437;
    public static int labelUpperY7 = 2131954736;
    public static int labelUpperY8 = 2131955012;
    public static int labelUpperY9 = 2131955132;
    /**
     * Ids do not rise in name order. For example, labelUpperY9 is 2131955132 but labelUpperYa is
     * 2131955277, and labelUpperZa at 2131955278 sits between them. Position in this list or in
     * the alphabet therefore says nothing about a neighbour's id, and no id should be worked out
     * from another by adding an offset.
     */
    public static int labelUpperYa = 2131955277;
    public static int labelUpperYb = 2131955434;
    public static int labelUpperYc = 2131955504;
    public static int labelUpperYd = 2131955867;
    public static int labelUpperYe = 2131956325;
    public static int labelUpperYf = 2131956856;
    public static int labelUpperZ = 2131951869;
    public static int labelUpperZ0 = 2131952034;
    public static int labelUpperZ1 = 2131952448;
    public static int labelUpperZ2 = 2131952806;
    public static int labelUpperZ3 = 2131953153;
    public static int labelUpperZ4 = 2131953592;
    public static int labelUpperZ5 = 2131954242;
    public static int labelUpperZ6 = 2131954438;
    public static int labelUpperZ7 = 2131954740;
    public static int labelUpperZ8 = 2131955013;
    public static int labelUpperZ9 = 2131955133;
    public static int labelUpperZa = 2131955278;
    public static int labelUpperZb = 2131955435;
    public static int labelUpperZc = 2131955506;
    public static int labelUpperZd = 2131955869;
    public static int labelUpperZe = 2131956327;
    public static int labelUpperZf = 2131956857;
    /**
     * The lower-case names form a second set with their own ids. For example, labelLowerA is
     * 2131951655 while labelUpperA is 2131951764, so one case cannot be mapped to the other by
     * arithmetic either.
     */
    public static int labelLowerA = 2131951655;
    public static int labelLowerA0 = 2131951870;
    public static int labelLowerA1 = 2131952035;
    public static int labelLowerA2 = 2131952440;
    public static int labelLowerA3 = 2131952808;
    public static int labelLowerA4 = 2131953154;
    public static int labelLowerA5 = 2131953594;
    public static int labelLowerA6 = 2131954245;
    public static int labelLowerA7 = 2131954449;
    public static int labelLowerA8 = 2131954742;
    public static int labelLowerA9 = 2131955014;
    public static int labelLowerAa = 2131955145;
    public static int labelLowerAb = 2131955279;
    public static int labelLowerAc = 2131955436;
    public static int labelLowerAd = 2131955507;
    public static int labelLowerAe = 2131955896;
    public static int labelLowerAf = 2131956328;
    public static int labelLowerB = 2131951656;
    public static int labelLowerB0 = 2131951871;
    public static int labelLowerB1 = 2131952042;
    public static int labelLowerB2 = 2131952645;
    public static int labelLowerB3 = 2131952809;
    public static int labelLowerB4 = 2131953149;
    public static int labelLowerB5 = 2131953595;
    public static int labelLowerB6 = 2131954248;
    public static int labelLowerB7 = 2131954451;
    public static int labelLowerB8 = 2131954745;
    public static int labelLowerB9 = 2131955015;
    public static int labelLowerBa = 2131955147;
    public static int labelLowerBb = 2131955280;
    public static int labelLowerBc = 2131955437;
    public static int labelLowerBd = 2131955508;
    public static int labelLowerBe = 2131955920;
    public static int labelLowerBf = 2131956329;
    public static int labelLowerC = 2131951658;
    public static int labelLowerC0 = 2131951873;
    public static int labelLowerC1 = 2131952043;
    public static int labelLowerC2 = 2131952676;
    public static int labelLowerC3 = 2131952813;
    public static int labelLowerC4 = 2131953155;
    public static int labelLowerC5 = 2131953596;
    public static int labelLowerC6 = 2131954265;
    public static int labelLowerC7 = 2131954453;
    public static int labelLowerC8 = 2131954746;
    public static int labelLowerC9 = 2131955016;
    public static int labelLowerCa = 2131955154;
    public static int labelLowerCb = 2131955284;
    public static int labelLowerCc = 2131955438;
    public static int labelLowerCd = 2131955509;
    public static int labelLowerCe = 2131955929;
    public static int labelLowerCf = 2131956330;
    public static int labelLowerD = 2131951663;
    public static int labelLowerD0 = 2131951874;
    public static int labelLowerD1 = 2131952123;
    public static int labelLowerD2 = 2131952680;
    public static int labelLowerD3 = 2131952823;
    public static int labelLowerD4 = 2131953156;
    public static int labelLowerD5 = 2131953597;
    public static int labelLowerD6 = 2131954266;
    public static int labelLowerD7 = 2131954454;
    public static int labelLowerD8 = 2131954747;
    public static int labelLowerD9 = 2131955017;
    public static int labelLowerDa = 2131955155;
    public static int labelLowerDb = 2131955285;
    public static int labelLowerDc = 2131955439;
    public static int labelLowerDd = 2131955510;
    public static int labelLowerDe = 2131955932;
    public static int labelLowerDf = 2131956331;
    public static int labelLowerE = 2131951677;
    public static int labelLowerE0 = 2131951875;
    public static int labelLowerE1 = 2131952124;
    public static int labelLowerE2 = 2131952681;
    public static int labelLowerE3 = 2131952824;
    public static int labelLowerE4 = 2131953157;
    public static int labelLowerE5 = 2131953598;
    public static int labelLowerE6 = 2131954267;
    public static int labelLowerE7 = 2131954456;
    public static int labelLowerE8 = 2131954750;
    public static int labelLowerE9 = 2131955018;
    public static int labelLowerEa = 2131955171;
    public static int labelLowerEb = 2131955362;
    public static int labelLowerEc = 2131955440;
    public static int labelLowerEd = 2131955511;
    public static int labelLowerEe = 2131955933;
    public static int labelLowerEf = 2131956332;
    public static int labelLowerF = 2131951678;
    public static int labelLowerF0 = 2131951876;
    public static int labelLowerF1 = 2131952125;
    public static int labelLowerF2 = 2131952682;
    public static int labelLowerF3 = 2131952825;
    public static int labelLowerF4 = 2131953158;
    public static int labelLowerF5 = 2131953599;
    public static int labelLowerF6 = 2131954268;
    public static int labelLowerF7 = 2131954457;
    public static int labelLowerF8 = 2131954751;
    public static int labelLowerF9 = 2131955019;
    public static int labelLowerFa = 2131955172;
    public static int labelLowerFb = 2131955363;
    public static int labelLowerFc = 2131955441;
    public static int labelLowerFd = 2131955512;
    public static int labelLowerFe = 2131955940;
    public static int labelLowerFf = 2131956333;
    public static int labelLowerG = 2131951679;
    public static int labelLowerG0 = 2131951877;
    public static int labelLowerG1 = 2131952126;
    public static int labelLowerG2 = 2131952683;
    public static int labelLowerG3 = 2131952826;
    public static int labelLowerG4 = 2131953159;
    public static int labelLowerG5 = 2131953620;
    public static int labelLowerG6 = 2131954269;
    public static int labelLowerG7 = 2131954458;
    public static int labelLowerG8 = 2131954752;
    public static int labelLowerG9 = 2131955020;
    public static int labelLowerGa = 2131955195;
    public static int labelLowerGb = 2131955364;
    public static int labelLowerGc = 2131955442;
    public static int labelLowerGd = 2131955518;
    public static int labelLowerGe = 2131955951;
    public static int labelLowerGf = 2131956334;
    public static int labelLowerH = 2131951681;
    public static int labelLowerH0 = 2131951878;
    public static int labelLowerH1 = 2131952127;
    public static int labelLowerH2 = 2131952692;
    public static int labelLowerH3 = 2131952829;
    public static int labelLowerH4 = 2131953168;
    public static int labelLowerH5 = 2131953672;
    public static int labelLowerH6 = 2131954270;
    public static int labelLowerH7 = 2131954459;
    public static int labelLowerH8 = 2131954753;
    public static int labelLowerH9 = 2131955021;
    public static int labelLowerHa = 2131955196;
    public static int labelLowerHb = 2131955365;
    public static int labelLowerHc = 2131955443;
    public static int labelLowerHd = 2131955520;
    public static int labelLowerHe = 2131955952;
    public static int labelLowerHf = 2131956335;
    public static int labelLowerI = 2131951682;
    public static int labelLowerI0 = 2131951879;
    public static int labelLowerI1 = 2131952128;
    public static int labelLowerI2 = 2131952693;
    public static int labelLowerI3 = 2131952841;
    public static int labelLowerI4 = 2131953197;
    public static int labelLowerI5 = 2131953673;
    public static int labelLowerI6 = 2131954271;
    public static int labelLowerI7 = 2131954541;
    public static int labelLowerI8 = 2131954754;
    public static int labelLowerI9 = 2131955022;
    public static int labelLowerIa = 2131955202;
    public static int labelLowerIb = 2131955366;
    public static int labelLowerIc = 2131955446;
    public static int labelLowerId = 2131955521;
    public static int labelLowerIe = 2131955953;
    public static int labelLowerJ = 2131951689;
    public static int labelLowerJ0 = 2131951880;
    public static int labelLowerJ1 = 2131952129;
    public static int labelLowerJ2 = 2131952703;
    public static int labelLowerJ3 = 2131952846;
    public static int labelLowerJ4 = 2131953198;
    public static int labelLowerJ5 = 2131953674;
    public static int labelLowerJ6 = 2131954272;
    public static int labelLowerJ7 = 2131954632;
    public static int labelLowerJ8 = 2131954755;
    public static int labelLowerJ9 = 2131955023;
    public static int labelLowerJa = 2131955198;
    public static int labelLowerJb = 2131955367;
    public static int labelLowerJc = 2131955447;
    public static int labelLowerJd = 2131955524;
    public static int labelLowerJe = 2131955954;
    public static int labelLowerJf = 2131956336;
    public static int labelLowerK = 2131951697;
    public static int labelLowerK0 = 2131951881;
    public static int labelLowerK1 = 2131952130;
    public static int labelLowerK2 = 2131952704;
    public static int labelLowerK3 = 2131952852;
    public static int labelLowerK4 = 2131953200;
    public static int labelLowerK5 = 2131953675;
    public static int labelLowerK6 = 2131954280;
    public static int labelLowerK7 = 2131954634;
    public static int labelLowerK8 = 2131954758;
    public static int labelLowerK9 = 2131955024;
    public static int labelLowerKa = 2131955204;
    public static int labelLowerKb = 2131955373;
    public static int labelLowerKc = 2131955448;
    public static int labelLowerKd = 2131955525;
    public static int labelLowerKe = 2131955955;
    public static int labelLowerKf = 2131956337;
    public static int labelLowerL = 2131951710;
    public static int labelLowerL0 = 2131951884;
    public static int labelLowerL1 = 2131952163;
    public static int labelLowerL2 = 2131952705;
    public static int labelLowerL3 = 2131952853;
    public static int labelLowerL4 = 2131953201;
    public static int labelLowerL5 = 2131953676;
    public static int labelLowerL6 = 2131954287;
    public static int labelLowerL7 = 2131954635;
    public static int labelLowerL8 = 2131954768;
    public static int labelLowerL9 = 2131955025;
    public static int labelLowerLa = 2131955205;
    public static int labelLowerLb = 2131955375;
    public static int labelLowerLc = 2131955449;
    public static int labelLowerLd = 2131955526;
    public static int labelLowerLe = 2131955956;
    public static int labelLowerLf = 2131956338;
    public static int labelLowerM = 2131951715;
    public static int labelLowerM0 = 2131951885;
    public static int labelLowerM1 = 2131952165;
    public static int labelLowerM2 = 2131952706;
    public static int labelLowerM3 = 2131952854;
    public static int labelLowerM4 = 2131953204;
    public static int labelLowerM5 = 2131953687;
    public static int labelLowerM6 = 2131954288;
    public static int labelLowerM7 = 2131954636;
    public static int labelLowerM8 = 2131954769;
    public static int labelLowerM9 = 2131955026;
    public static int labelLowerMa = 2131955206;
    public static int labelLowerMb = 2131955376;
    public static int labelLowerMc = 2131955453;
    public static int labelLowerMd = 2131955527;
    public static int labelLowerMe = 2131955966;
    public static int labelLowerMf = 2131956339;
    public static int labelLowerN = 2131951716;
    public static int labelLowerN0 = 2131951909;
    public static int labelLowerN1 = 2131952167;
    public static int labelLowerN2 = 2131952708;
    public static int labelLowerN3 = 2131952860;
    public static int labelLowerN4 = 2131953209;
    public static int labelLowerN5 = 2131953688;
    public static int labelLowerN6 = 2131954289;
    public static int labelLowerN7 = 2131954637;
    public static int labelLowerN8 = 2131954770;
    public static int labelLowerN9 = 2131955027;
    public static int labelLowerNa = 2131955241;
    public static int labelLowerNb = 2131955377;
    public static int labelLowerNc = 2131955454;
    public static int labelLowerNd = 2131955529;
    public static int labelLowerNe = 2131955968;
    public static int labelLowerNf = 2131956340;
    public static int labelLowerO = 2131951717;
    public static int labelLowerO0 = 2131951913;
    public static int labelLowerO1 = 2131952168;
    public static int labelLowerO2 = 2131952710;
    public static int labelLowerO3 = 2131952877;
    public static int labelLowerO4 = 2131953219;
    public static int labelLowerO5 = 2131953689;
    public static int labelLowerO6 = 2131954290;
    public static int labelLowerO7 = 2131954639;
    public static int labelLowerO8 = 2131954772;
    public static int labelLowerO9 = 2131955028;
    public static int labelLowerOa = 2131955287;
    public static int labelLowerOb = 2131955378;
    public static int labelLowerOc = 2131955455;
    public static int labelLowerOd = 2131955530;
    public static int labelLowerOe = 2131955969;
    public static int labelLowerOf = 2131956341;
    public static int labelLowerP = 2131951718;
    public static int labelLowerP0 = 2131951917;
    public static int labelLowerP1 = 2131952169;
    public static int labelLowerP2 = 2131952711;
    public static int labelLowerP3 = 2131952878;
    public static int labelLowerP4 = 2131953220;
    public static int labelLowerP5 = 2131953690;
    public static int labelLowerP6 = 2131954291;
    public static int labelLowerP7 = 2131954641;
    public static int labelLowerP8 = 2131954778;
    public static int labelLowerP9 = 2131955029;
    public static int labelLowerPa = 2131955288;
    public static int labelLowerPb = 2131955379;
    public static int labelLowerPc = 2131955456;
    public static int labelLowerPd = 2131955531;
    public static int labelLowerPe = 2131955972;
    public static int labelLowerPf = 2131956348;
    public static int labelLowerQ = 2131951725;
    public static int labelLowerQ0 = 2131951918;
    public static int labelLowerQ1 = 2131952200;
    public static int labelLowerQ2 = 2131952712;
    public static int labelLowerQ3 = 2131952879;
    public static int labelLowerQ4 = 2131953230;
    public static int labelLowerQ5 = 2131953691;
    public static int labelLowerQ6 = 2131954293;
    public static int labelLowerQ7 = 2131954644;
    public static int labelLowerQ8 = 2131954782;
    public static int labelLowerQ9 = 2131955030;
    public static int labelLowerQa = 2131955289;
    public static int labelLowerQb = 2131955380;
    public static int labelLowerQc = 2131955457;
    public static int labelLowerQd = 2131955538;
    public static int labelLowerQe = 2131955973;
    public static int labelLowerQf = 2131956351;
    public static int labelLowerR = 2131951726;
    public static int labelLowerR0 = 2131951920;
    public static int labelLowerR1 = 2131952204;
    public static int labelLowerR2 = 2131952713;
    public static int labelLowerR3 = 2131952881;
    public static int labelLowerR4 = 2131953237;
    public static int labelLowerR5 = 2131953692;
    public static int labelLowerR6 = 2131954294;
    public static int labelLowerR7 = 2131954646;
    public static int labelLowerR8 = 2131954804;
    public static int labelLowerR9 = 2131955031;
    public static int labelLowerRa = 2131955290;
    public static int labelLowerRb = 2131955381;
    public static int labelLowerRc = 2131955458;
    public static int labelLowerRd = 2131955539;
    public static int labelLowerRe = 2131955974;
    public static int labelLowerRf = 2131956358;
    public static int labelLowerS = 2131951727;
    public static int labelLowerS0 = 2131951921;
    public static int labelLowerS1 = 2131952208;
    public static int labelLowerS2 = 2131952716;
    public static int labelLowerS3 = 2131952883;
    public static int labelLowerS4 = 2131953240;
    public static int labelLowerS5 = 2131953699;
    public static int labelLowerS6 = 2131954295;
    public static int labelLowerS7 = 2131954647;
    public static int labelLowerS8 = 2131954805;
    public static int labelLowerS9 = 2131955032;
    public static int labelLowerSa = 2131955291;
    public static int labelLowerSb = 2131955382;
    public static int labelLowerSc = 2131955459;
    public static int labelLowerSd = 2131955541;
    public static int labelLowerSe = 2131956001;
    public static int labelLowerSf = 2131956354;
    public static int labelLowerT = 2131951734;
    public static int labelLowerT0 = 2131951923;
    public static int labelLowerT1 = 2131952210;
    public static int labelLowerT2 = 2131952717;
    public static int labelLowerT3 = 2131952885;
    public static int labelLowerT4 = 2131953315;
    public static int labelLowerT5 = 2131953700;
    public static int labelLowerT6 = 2131954296;
    public static int labelLowerT7 = 2131954650;
    public static int labelLowerT8 = 2131954847;
    public static int labelLowerT9 = 2131955033;
    public static int labelLowerTa = 2131955292;
    public static int labelLowerTb = 2131955383;
    public static int labelLowerTc = 2131955460;
    public static int labelLowerTd = 2131955542;
    public static int labelLowerTe = 2131956005;
    public static int labelLowerTf = 2131956360;
    public static int labelLowerU = 2131951737;
    public static int labelLowerU0 = 2131951924;
    public static int labelLowerU1 = 2131952224;
    public static int labelLowerU2 = 2131952719;
    public static int labelLowerU3 = 2131952886;
    public static int labelLowerU4 = 2131953316;
    public static int labelLowerU5 = 2131953701;
    public static int labelLowerU6 = 2131954300;
    public static int labelLowerU7 = 2131954653;
    public static int labelLowerU8 = 2131954854;
    public static int labelLowerU9 = 2131955034;
    public static int labelLowerUa = 2131955293;
    public static int labelLowerUb = 2131955384;
    public static int labelLowerUc = 2131955461;
    public static int labelLowerUd = 2131955548;
    public static int labelLowerUe = 2131956006;
    public static int labelLowerUf = 2131956371;
    public static int labelLowerV = 2131951744;
    public static int labelLowerV0 = 2131951925;
    public static int labelLowerV1 = 2131952233;
    public static int labelLowerV2 = 2131952720;
    public static int labelLowerV3 = 2131952887;
    public static int labelLowerV4 = 2131953400;
    public static int labelLowerV5 = 2131953702;
    public static int labelLowerV6 = 2131954302;
    public static int labelLowerV7 = 2131954659;
    public static int labelLowerV8 = 2131954861;
    public static int labelLowerV9 = 2131955037;
    public static int labelLowerVa = 2131955294;
    public static int labelLowerVb = 2131955385;
    public static int labelLowerVc = 2131955462;
    public static int labelLowerVd = 2131955669;
    public static int labelLowerVe = 2131956027;
    public static int labelLowerVf = 2131956399;
    public static int labelLowerW = 2131951752;
    public static int labelLowerW0 = 2131951926;
    public static int labelLowerW1 = 2131952235;
    public static int labelLowerW2 = 2131952743;
    public static int labelLowerW3 = 2131952888;
    public static int labelLowerW4 = 2131953419;
    public static int labelLowerW5 = 2131953703;
    public static int labelLowerW6 = 2131954303;
    public static int labelLowerW7 = 2131954660;
    public static int labelLowerW8 = 2131954864;
    public static int labelLowerW9 = 2131955051;
    public static int labelLowerWa = 2131955295;
    public static int labelLowerWb = 2131955386;
    public static int labelLowerWc = 2131955463;
    public static int labelLowerWd = 2131955670;
    public static int labelLowerWe = 2131956172;
    public static int labelLowerWf = 2131956446;
    public static int labelLowerX = 2131951754;
    public static int labelLowerX0 = 2131951927;
    public static int labelLowerX1 = 2131952185;
    public static int labelLowerX2 = 2131952744;
    public static int labelLowerX3 = 2131952890;
    public static int labelLowerX4 = 2131953535;
    public static int labelLowerX5 = 2131953713;
    public static int labelLowerX6 = 2131954304;
    public static int labelLowerX7 = 2131954661;
    public static int labelLowerX8 = 2131954886;
    public static int labelLowerX9 = 2131955058;
    public static int labelLowerXa = 2131955296;
    public static int labelLowerXb = 2131955387;
    public static int labelLowerXc = 2131955464;
    public static int labelLowerXd = 2131955671;
    public static int labelLowerXe = 2131956186;
    public static int labelLowerXf = 2131956452;
    public static int labelLowerY = 2131951759;
    public static int labelLowerY0 = 2131951930;
    public static int labelLowerY1 = 2131952187;
    public static int labelLowerY2 = 2131952745;
    public static int labelLowerY3 = 2131952891;
    public static int labelLowerY4 = 2131953536;
    public static int labelLowerY5 = 2131953714;
    public static int labelLowerY6 = 2131954305;
    public static int labelLowerY7 = 2131954662;
    public static int labelLowerY8 = 2131954897;
    public static int labelLowerY9 = 2131955061;
    public static int labelLowerYa = 2131955297;
    public static int labelLowerYb = 2131955388;
    public static int labelLowerYc = 2131955465;
    public static int labelLowerYd = 2131955672;
    public static int labelLowerYe = 2131956220;
    public static int labelLowerYf = 2131956530;
    public static int labelLowerZ = 2131951760;
    public static int labelLowerZ0 = 2131951932;
    public static int labelLowerZ1 = 2131952249;
    public static int labelLowerZ2 = 2131952746;
    public static int labelLowerZ3 = 2131952901;
    public static int labelLowerZ4 = 2131953537;
    public static int labelLowerZ5 = 2131953715;
    public static int labelLowerZ6 = 2131954307;
    public static int labelLowerZ7 = 2131954664;
    public static int labelLowerZ8 = 2131954894;
    public static int labelLowerZ9 = 2131955047;
    public static int labelLowerZa = 2131955298;
    public static int labelLowerZb = 2131955389;
    public static int labelLowerZc = 2131955466;
    public static int labelLowerZd = 2131955680;
    public static int labelLowerZe = 2131956248;
    public static int labelLowerZf = 2131956533;
    /**
     * The offline notification's labels: string resources whose entry names are the label keys.
     */
    public static int offlineNotificationMessage = resources.R.string.offline_notification_message;
    public static int offlineNotificationGoToDownloads = resources.R.string.offline_notification_go_to_downloads;
    public static int offlineNotificationDismiss = resources.R.string.offline_notification_dismiss;
    public static int offlineNotificationTryAgain = resources.R.string.offline_notification_try_again;
    /** The downloads notifications' labels; each resource's entry name is its label key. */
    public static int downloadsNotificationCancel = R.string.downloadsNotificationCancel;
    /** The authentication screens' labels (strings_auth.xml). */
    public static int backButton = R.string.backButton;
    public static int backButtonFallback = R.string.backButtonFallback;
    public static int backButtonDescription = R.string.backButtonDescription;
    public static int accountRecoveryTitle = R.string.accountRecoveryTitle;
    public static int accountRecoveryDetails = R.string.accountRecoveryDetails;
    public static int accountRecoveryConfirm = R.string.accountRecoveryConfirm;
    public static int accountRecoveryCardTitle = R.string.accountRecoveryCardTitle;
    public static int accountRecoverySubtitle = R.string.accountRecoverySubtitle;
    public static int accountRecoveryCodeText = R.string.accountRecoveryCodeText;
    public static int accountRecoveryCodeSteps = R.string.accountRecoveryCodeSteps;
    public static int accountRecoveryContinue = R.string.accountRecoveryContinue;
    public static int accountRecoveryNotificationMessage = R.string.accountRecoveryNotificationMessage;
    public static int noPasswordTitle = R.string.noPasswordTitle;
    public static int noPasswordMessage = R.string.noPasswordMessage;
    public static int noPasswordResend = R.string.noPasswordResend;
    public static int resend = R.string.resend;
    public static int reSendConfirmationInfo = R.string.reSendConfirmationInfo;
    public static int genericError = R.string.genericError;
    /** No installed app can open a web address (the legacy template's web purchase link). */
    public static int noAppToOpenUrl = R.string.noAppToOpenUrl;
    /** A deeplink that could not be opened. */
    public static int deeplinkGenericError = R.string.deeplinkGenericError;
    /** An asset a deeplink names is no longer available (TITLE = the asset's title). */
    public static int assetTitleMessage = R.string.assetTitleMessage;
    /** A download that the profile's content-rating limit does not allow to play. */
    public static int contentExceedsLimitMessage = R.string.contentExceedsLimitMessage;
    public static int loading = R.string.loading;
    public static int PartialAccountEmailNotSupported = R.string.PartialAccountEmailNotSupported;
    public static int PartialAccountMobileNumberNotSupported = R.string.PartialAccountMobileNumberNotSupported;
    /** The identifier form's titles (email or mobile number) and its notice when sign-up is off. */
    public static int identifierEmailTitle = R.string.identifierEmailTitle;
    public static int identifierMobileTitle = R.string.identifierMobileTitle;
    public static int signUpUnavailable = R.string.signUpUnavailable;
    public static int checkMessageForResetLinkTitle = R.string.checkMessageForResetLinkTitle;
    public static int checkMessageForResetLinkSubtitle = R.string.checkMessageForResetLinkSubtitle;
    public static int checkMessageForResetLinkPhone = R.string.checkMessageForResetLinkPhone;
    public static int checkMessageForResetLinkDescription = R.string.checkMessageForResetLinkDescription;
    public static int checkMessageForResetLinkContinue = R.string.checkMessageForResetLinkContinue;
    public static int forgotPasswordSignUp = R.string.forgotPasswordSignUp;
    public static int forgotPasswordResetEmailSentTitle = R.string.forgotPasswordResetEmailSentTitle;
    public static int forgotPasswordMobileTitle = R.string.forgotPasswordMobileTitle;
    public static int forgotPasswordTitle = R.string.forgotPasswordTitle;
    public static int forgotPasswordMobileNumber = R.string.forgotPasswordMobileNumber;
    public static int forgotPasswordEmail = R.string.forgotPasswordEmail;
    public static int forgotPasswordUseEmailAddress = R.string.forgotPasswordUseEmailAddress;
    public static int forgotPasswordUseMobileNumber = R.string.forgotPasswordUseMobileNumber;
    public static int forgotPasswordDone = R.string.forgotPasswordDone;
    public static int forgotPasswordSend = R.string.forgotPasswordSend;
    public static int forgotPasswordCancel = R.string.forgotPasswordCancel;
    public static int passwordShownDescription = R.string.passwordShownDescription;
    public static int passwordHiddenDescription = R.string.passwordHiddenDescription;
    public static int signInTitle = R.string.signInTitle;
    public static int emailHint = R.string.emailHint;
    public static int passwordHint = R.string.passwordHint;
    public static int signIn = R.string.signIn;
    public static int signUp = R.string.signUp;
    public static int dividerText = R.string.dividerText;
    public static int signInWithoutPassword = R.string.signInWithoutPassword;
    public static int useEmailAddress = R.string.useEmailAddress;
    public static int useMobileNumber = R.string.useMobileNumber;
    public static int mobileNumber = R.string.mobileNumber;
    public static int captchaTitle = R.string.captchaTitle;
    public static int captchaAnswerHint = R.string.captchaAnswerHint;
    public static int captchaSubmit = R.string.captchaSubmit;
    public static int captchaError = R.string.captchaError;
    public static int recoveryCodeInputTitle = R.string.recoveryCodeInputTitle;
    public static int recoveryCodeInputDescription = R.string.recoveryCodeInputDescription;
    public static int recoveryCodeInputHint = R.string.recoveryCodeInputHint;
    public static int recoveryCodeInputHelp = R.string.recoveryCodeInputHelp;
    public static int recoveryCodeInputContinue = R.string.recoveryCodeInputContinue;
    public static int networkError = R.string.networkError;
    public static int generalError = R.string.generalError;
    public static int contentAvailability = R.string.contentAvailability;
    public static int defaultLabel = R.string.defaultLabel;
    public static int downloadsNotificationDownloaded = R.string.downloadsNotificationDownloaded;
    public static int downloadsNotificationDownloadedAction = R.string.downloadsNotificationDownloadedAction;
    public static int downloadsNotificationDownloading = R.string.downloadsNotificationDownloading;
    public static int downloadsNotificationFailed = R.string.downloadsNotificationFailed;
    public static int downloadsNotificationPause = R.string.downloadsNotificationPause;
    public static int downloadsNotificationPending = R.string.downloadsNotificationPending;
    public static int downloadsNotificationPreparing = R.string.downloadsNotificationPreparing;
    public static int downloadsNotificationProgress = R.string.downloadsNotificationProgress;
    public static int downloadsNotificationResume = R.string.downloadsNotificationResume;
    /** The loading spinner's and downloads errors' labels; each resource's entry name is its label key. */
    public static int loadingAnnouncement = R.string.loadingAnnouncement;
    public static int downloadsErrorOvp00307 = R.string.downloadsErrorOvp00307;
    public static int downloadsErrorOvp00315 = R.string.downloadsErrorOvp00315;
    public static int downloadsErrorOvp00104 = R.string.downloadsErrorOvp00104;
    public static int downloadsErrorLowStorage = R.string.downloadsErrorLowStorage;
    public static int downloadsErrorGeneric = R.string.downloadsErrorGeneric;
    public static int downloadsViewDownloads = R.string.downloadsViewDownloads;
    /** The downloads screen's title and empty-state messages. */
    public static int myDownloads = R.string.myDownloads;
    public static int noDownloadsMessage = R.string.noDownloadsMessage;
    public static int limitedAccountMessage = R.string.limitedAccountMessage;
    public static int dismiss = R.string.dismiss;
    /** The download states' and the share message's labels; each resource's entry name is its label key. */
    public static int unavailable = R.string.unavailable;
    public static int downloaded = R.string.downloaded;
    public static int queued = R.string.queued;
    public static int downloading = R.string.downloading;
    public static int paused = R.string.paused;
    public static int failed = R.string.failed;
    public static int shareMessage = R.string.shareMessage;
    public static int myStuffInWatchlistLabel = R.string.myStuffInWatchlistLabel;
    public static int myStuffNotInWatchlistLabel = R.string.myStuffNotInWatchlistLabel;
    public static int myStuffAddedAnnouncement = R.string.myStuffAddedAnnouncement;
    public static int myStuffRemovedAnnouncement = R.string.myStuffRemovedAnnouncement;
    public static int retry = R.string.retry;
    public static int skipIntro = R.string.skipIntro;
    public static int skipRecap = R.string.skipRecap;
    /** The player controls (rewind, fast forward, previous, next, play/pause, sound button). */
    public static int RewindContentDescription = R.string.RewindContentDescription;
    public static int fastForwardButtonDescription = R.string.fastForwardButtonDescription;
    public static int previousButton = R.string.previousButton;
    public static int nextButtonDescription = R.string.nextButtonDescription;
    public static int pauseGlobalLabel = R.string.pauseGlobalLabel;
    public static int playGlobalLabel = R.string.playGlobalLabel;
    /** The picture-in-picture window's buttons (the player controls' labels above). */
    public static int pauseLabel = R.string.pauseGlobalLabel;
    public static int resumeLabel = R.string.playGlobalLabel;
    public static int rewindLabel = R.string.RewindContentDescription;
    public static int fastForwardLabel = R.string.fastForwardButtonDescription;
    public static int soundButtonSoundOn = R.string.soundButtonSoundOn;
    public static int soundButtonSoundOff = R.string.soundButtonSoundOff;
    public static int disconnect = R.string.disconnect;
    public static int stopCasting = R.string.stopCasting;
    public static int watchFromStart = R.string.watchFromStart;
    public static int watchNow = R.string.watchNow;
    public static int upgradeToWatch = R.string.upgradeToWatch;
    public static int watchCredits = R.string.watchCredits;
    public static int myStuffAdded = R.string.myStuffAdded;
    public static int myStuffNotAdded = R.string.myStuffNotAdded;
    public static int myStuffButton = R.string.myStuffButton;
    public static int adLabel = R.string.adLabel;
    public static int errorMessage = R.string.errorMessage;
    public static int fullScheduleErrorMessage = R.string.fullScheduleErrorMessage;
    public static int noResultsTitle = R.string.noResultsTitle;
    public static int noResultsMessage = R.string.noResultsMessage;
    public static int DownloadsExpired = R.string.DownloadsExpired;
    public static int DownloadsFailed = R.string.DownloadsFailed;
    public static int DownloadsExpiresInDays = R.string.DownloadsExpiresInDays;
    public static int DownloadsExpiresInHours = R.string.DownloadsExpiresInHours;
    public static int DownloadsExpiresInMinutes = R.string.DownloadsExpiresInMinutes;
    /** The downloads actions menu's call-to-action labels (delete, download, play, pause, resume, cancel, retry). */
    public static int deleteCta = R.string.deleteCta;
    public static int downloadCta = R.string.downloadCta;
    public static int playCta = R.string.playCta;
    public static int pauseCta = R.string.pauseCta;
    public static int resumeCta = R.string.resumeCta;
    public static int cancelCta = R.string.cancelCta;
    public static int retryCta = R.string.retryCta;
    public static int duration = R.string.duration;
    public static int hours = R.string.hours;
    public static int minutes = R.string.minutes;
    public static int moreOptions = R.string.moreOptions;
    public static int outOf = R.string.outOf;
    public static int position = R.string.position;
    public static int remainingDuration = R.string.remainingDuration;
    public static int remainingDurationCompound = R.string.remainingDurationCompound;
    public static int seconds = R.string.seconds;
    public static int sponsoredBy = R.string.sponsoredBy;
    /** The PDP sponsor logo's spoken description, with the sponsor's name. */
    public static int SponsorImageDescription = R.string.SponsorImageDescription;
    /** The PDP hero's availability row (PdpAvailability): replay, offer-ending and time-left labels (smart count). */
    public static int replayAvailableSoon = R.string.replayAvailableSoon;
    public static int noReplayAvailable = R.string.noReplayAvailable;
    public static int endingNow = R.string.endingNow;
    public static int freeOfferEndsInDays = R.string.freeOfferEndsInDays;
    public static int freeOfferEndsInHours = R.string.freeOfferEndsInHours;
    public static int freeOfferEndsInMinutes = R.string.freeOfferEndsInMinutes;
    public static int timeLeftDays = R.string.timeLeftDays;
    public static int timeLeftHours = R.string.timeLeftHours;
    public static int timeLeftMinutes = R.string.timeLeftMinutes;
    public static int timeLeftDaysExpanded = R.string.timeLeftDaysExpanded;
    public static int timeLeftHoursExpanded = R.string.timeLeftHoursExpanded;
    public static int timeLeftMinutesExpanded = R.string.timeLeftMinutesExpanded;
    /** The PDP hero's badges, spoken (PdpBadges): a rating logo without a description, the media capabilities, audio description. */
    public static int ratingSystemLogo = R.string.ratingSystemLogo;
    public static int uhd = R.string.uhd;
    public static int hdr = R.string.hdr;
    public static int dolbyVision = R.string.dolbyVision;
    public static int dolbyAtmos = R.string.dolbyAtmos;
    public static int dolbyVisionAtmos = R.string.dolbyVisionAtmos;
    public static int audioDescribed = R.string.audioDescribed;
    public static int episodePrefix = R.string.episodePrefix;
    public static int seasonPrefix = R.string.seasonPrefix;
    public static int PlayerHudHiddenDescription = R.string.PlayerHudHiddenDescription;
    public static int PlayerHudVisibleDescription = R.string.PlayerHudVisibleDescription;
    public static int mobileRestrictedDialogMessage = R.string.mobileRestrictedDialogMessage;
    public static int mobileRestrictedDialogTitle = R.string.mobileRestrictedDialogTitle;
    public static int downloadQualityRemembered = R.string.downloadQualityRemembered;
    public static int otpContactResendCodeButton = R.string.otpContactResendCodeButton;
    public static int otpContactVerifyCodeButton = R.string.otpContactVerifyCodeButton;
    public static int otpEmailPasswordResendCodeButton = R.string.otpEmailPasswordResendCodeButton;
    public static int otpEmailPasswordSignInWithPasswordButton = R.string.otpEmailPasswordSignInWithPasswordButton;
    public static int otpEmailPasswordSubtitlePrompt = R.string.otpEmailPasswordSubtitlePrompt;
    public static int otpEmailPasswordTitle = R.string.otpEmailPasswordTitle;
    public static int otpEmailPasswordVerifyCodeButton = R.string.otpEmailPasswordVerifyCodeButton;
    public static int otpEmailSubtitlePrompt = R.string.otpEmailSubtitlePrompt;
    public static int otpPhoneSubtitlePrompt = R.string.otpPhoneSubtitlePrompt;
    public static int otpResendCodeButton = R.string.otpResendCodeButton;
    public static int otpSignInWithPasswordButton = R.string.otpSignInWithPasswordButton;
    public static int otpSubtitlePrompt = R.string.otpSubtitlePrompt;
    public static int otpTitle = R.string.otpTitle;
    public static int otpVerifyCodeButton = R.string.otpVerifyCodeButton;
    public static int expiredAccessibilityLabel = R.string.expiredAccessibilityLabel;
    public static int expiredLabel = R.string.expiredLabel;
    public static int expiresInAccessibilityPrefix = R.string.expiresInAccessibilityPrefix;
    public static int expiresInDays = R.string.expiresInDays;
    public static int expiresInHours = R.string.expiresInHours;
    public static int expiresInMinutes = R.string.expiresInMinutes;
    public static int pdpTrailersTitle = R.string.pdpTrailersTitle;
    public static int pdpLoadError = R.string.pdpLoadError;
    public static int collectionsLabel = R.string.collectionsLabel;
    public static int extrasLabel = R.string.extrasLabel;
    public static int exclusivesLabel = R.string.exclusivesLabel;
    public static int pdpSynopsisDescription = R.string.pdpSynopsisDescription;
    public static int pdpCastPrefix = R.string.pdpCastPrefix;
    /** The PDP hero's spoken air date: a scheduled event's (pdpAirDate), an EPG programme's (originalAirDate). */
    public static int pdpAirDate = R.string.pdpAirDate;
    public static int originalAirDate = R.string.originalAirDate;
    public static int episodesTitle = R.string.episodesTitle;
    public static int moreLikeThisTitle = R.string.moreLikeThisTitle;
    public static int accessibility_share_button = R.string.accessibility_share_button;
    public static int ok = R.string.ok;
    public static int cancel = R.string.cancel;
    public static int back = R.string.back;
    public static int plansTabTitle = R.string.plansTabTitle;
    public static int settingsTabTitle = R.string.settingsTabTitle;
    public static int MyAccountDone = R.string.MyAccountDone;
    public static int MyAccountTitle = R.string.MyAccountTitle;
    public static int extraInfoDefaultLabel = R.string.extraInfoDefaultLabel;
    public static int loadingLabel = R.string.loadingLabel;
    public static int loadingErrorLabel = R.string.loadingErrorLabel;
    public static int moreInfo = R.string.moreInfo;
    public static int locationSettings = R.string.locationSettings;
    public static int settingsLoadError = R.string.settingsLoadError;
    public static int signOutTitle = R.string.signOutTitle;
    public static int signOutMessage = R.string.signOutMessage;
    public static int signOutInProgressTitle = R.string.signOutInProgressTitle;
    public static int signOutInProgressMessage = R.string.signOutInProgressMessage;
    public static int signOutConfirm = R.string.signOutConfirm;
    public static int signOutDismiss = R.string.signOutDismiss;
    public static int accountClosureTitle = R.string.accountClosureTitle;
    public static int accountClosureMessage = R.string.accountClosureMessage;
    public static int accountClosureConfirm = R.string.accountClosureConfirm;
    public static int accountClosureDismiss = R.string.accountClosureDismiss;
    public static int WIFI_TOGGLE_TITLE = R.string.WIFI_TOGGLE_TITLE;
    public static int weldeTorAudio = R.string.weldeTorAudio;
    public static int weldeTorSubtitle = R.string.weldeTorSubtitle;
    public static int weldeTorVideoQuality = R.string.weldeTorVideoQuality;
    public static int appLogoContentDescription = R.string.appLogoContentDescription;
    public static int accessibilityBack = R.string.accessibilityBack;
    public static int forgotPasswordLabel = R.string.forgotPasswordLabel;
    public static int seriesLabel = R.string.seriesLabel;
    public static int profileBadgeKids = R.string.profileBadgeKids;
    public static int profileBadgeTeen = R.string.profileBadgeTeen;
    public static int unsupportedDevice = R.string.unsupportedDevice;
    public static int startupFailedTitle = R.string.startupFailedTitle;
    public static int startupFailedMessage = R.string.startupFailedMessage;
    public static int exitButton = R.string.exitButton;
    public static int localisationServiceUnavailableTitle = R.string.localisationServiceUnavailableTitle;
    public static int localisationServiceUnavailableMessage = R.string.localisationServiceUnavailableMessage;
    public static int dialogPositiveButton = R.string.dialogPositiveButton;
    public static int errorDialogConfirm = R.string.errorDialogConfirm;
    /** The player error dialog's labels (app.error2.toErrorLabels). */
    public static int dataWarningTitle = R.string.dataWarningTitle;
    public static int dataWarningMessage = R.string.dataWarningMessage;
    public static int genericErrorTitle = R.string.genericErrorTitle;
    public static int genericErrorMessage = R.string.genericErrorMessage;
    public static int drmErrorMessage = R.string.drmErrorMessage;
    public static int ovp00001ErrorMessage = R.string.ovp00001ErrorMessage;
    public static int ovp00002ErrorMessage = R.string.ovp00002ErrorMessage;
    public static int ovp00003ErrorMessage = R.string.ovp00003ErrorMessage;
    public static int ovp00005ErrorMessage = R.string.ovp00005ErrorMessage;
    public static int ovp00006ErrorMessage = R.string.ovp00006ErrorMessage;
    public static int ovp00007ErrorMessage = R.string.ovp00007ErrorMessage;
    public static int ovp00009ErrorMessage = R.string.ovp00009ErrorMessage;
    public static int ovp00010ErrorMessage = R.string.ovp00010ErrorMessage;
    public static int ovp00011ErrorMessage = R.string.ovp00011ErrorMessage;
    public static int ovp00012ErrorMessage = R.string.ovp00012ErrorMessage;
    public static int ovp00013ErrorMessage = R.string.ovp00013ErrorMessage;
    public static int ovp00014ErrorMessage = R.string.ovp00014ErrorMessage;
    public static int ovp00015ErrorMessage = R.string.ovp00015ErrorMessage;
    public static int ovp00016ErrorMessage = R.string.ovp00016ErrorMessage;
    public static int ovp00017ErrorMessage = R.string.ovp00017ErrorMessage;
    public static int ovp00018ErrorMessage = R.string.ovp00018ErrorMessage;
    public static int ovp00019ErrorMessage = R.string.ovp00019ErrorMessage;
    public static int ovp00020ErrorMessage = R.string.ovp00020ErrorMessage;
    public static int ovp00021ErrorMessage = R.string.ovp00021ErrorMessage;
    public static int ovp00022ErrorMessage = R.string.ovp00022ErrorMessage;
    public static int ovp00023ErrorMessage = R.string.ovp00023ErrorMessage;
    public static int ovp00024ErrorMessage = R.string.ovp00024ErrorMessage;
    public static int ovp00025ErrorMessage = R.string.ovp00025ErrorMessage;
    public static int ovp00026ErrorMessage = R.string.ovp00026ErrorMessage;
    public static int ovp00027ErrorMessage = R.string.ovp00027ErrorMessage;
    public static int ovp00028ErrorMessage = R.string.ovp00028ErrorMessage;
    public static int ovp00038ErrorMessage = R.string.ovp00038ErrorMessage;
    public static int ovp00090ErrorMessage = R.string.ovp00090ErrorMessage;
    public static int ovp00091ErrorMessage = R.string.ovp00091ErrorMessage;
    public static int ovp00092ErrorTitle = R.string.ovp00092ErrorTitle;
    public static int ovp00092ErrorMessage = R.string.ovp00092ErrorMessage;
    public static int ovp00101ErrorMessage = R.string.ovp00101ErrorMessage;
    public static int ovp00104ErrorMessage = R.string.ovp00104ErrorMessage;
    public static int ovp00108ErrorTitle = R.string.ovp00108ErrorTitle;
    public static int ovp00108ErrorMessage = R.string.ovp00108ErrorMessage;
    public static int ovp00113ErrorMessage = R.string.ovp00113ErrorMessage;
    public static int eddErrorMessage = R.string.eddErrorMessage;
    public static int networkErrorMessage = R.string.networkErrorMessage;
    public static int ForceUpdateTitle = R.string.ForceUpdateTitle;
    public static int ForceUpdateMessage = R.string.ForceUpdateMessage;
    public static int ForceUpdateButton = R.string.ForceUpdateButton;
    public static int subscriptionInGraceMessage = R.string.subscriptionInGraceMessage;
    public static int subscriptionInGraceAction = R.string.subscriptionInGraceAction;
    public static int subscriptionOnHoldMessage = R.string.subscriptionOnHoldMessage;
    public static int subscriptionOnHoldAction = R.string.subscriptionOnHoldAction;
    public static int subscriptionOnHoldNoActionMessage = R.string.subscriptionOnHoldNoActionMessage;
    public static int verificationEmailSent = R.string.verificationEmailSent;
    public static int verificationEmailFailed = R.string.verificationEmailFailed;
    public static int verifyEmail = R.string.verifyEmail;
    public static int verifyEmailDaysLeft = R.string.verifyEmailDaysLeft;
    public static int resendVerificationEmail = R.string.resendVerificationEmail;
    public static int navigationHome = R.string.navigationHome;
    public static int navigationChannels = R.string.navigationChannels;
    public static int navigationSearch = R.string.navigationSearch;
    /** The in-app error shown when a search fails. */
    public static int searchError = R.string.searchError;
    /** The search bar's placeholder text. */
    public static int searchBarHint = R.string.searchBarHint;
    /** The kids search bar's placeholder text. */
    public static int kidsSearchHint = R.string.kidsSearchHint;
    /** The search results' no-matches message. */
    public static int SearchNoMatchesFound = R.string.SearchNoMatchesFound;
    public static int navigationDownloads = R.string.navigationDownloads;
    public static int navigationProfile = R.string.navigationProfile;
    public static int PersonaNotificationMessage = R.string.PersonaNotificationMessage;
    public static int PersonaNotificationAccept = R.string.PersonaNotificationAccept;
    public static int PersonaNotificationDismiss = R.string.PersonaNotificationDismiss;
    public static int AVATAR_EDIT_SAVING_SUCCESS = R.string.AVATAR_EDIT_SAVING_SUCCESS;
    public static int AVATAR_EDIT_SAVING_FAIL = R.string.AVATAR_EDIT_SAVING_FAIL;
    public static int verifyPinDescription = R.string.verifyPinDescription;
    public static int genericPinError = R.string.genericPinError;
    /** The info web page's message when its page can't be shown. */
    public static int webPageErrorMessage = R.string.webPageErrorMessage;
    public static int pinNumPadDelete = R.string.pinNumPadDelete;
    public static int pinEntryDigitNarration = R.string.pinEntryDigitNarration;
    public static int draleBexAgeRating = R.string.draleBexAgeRating;
    public static int draleBexFooterLabel = R.string.draleBexFooterLabel;
    /** An age-rating badge's spoken description; CERTIFICATE is the rating shown. */
    public static int ageRatingCertificate = R.string.ageRatingCertificate;
    /** The badge on tiles of content that can be watched on demand. */
    public static int TileBadgeOnDemand = R.string.TileBadgeOnDemand;
    /** The premium badge's spoken description. */
    public static int premiumBadge = R.string.premiumBadge;
    public static int account = R.string.account;
    public static int dataSettings = R.string.dataSettings;
    public static int legalText = R.string.legalText;
    public static int profileLabel = R.string.profileLabel;
    public static int lockedLabel = R.string.lockedLabel;
    public static int accountHolderLabel = R.string.accountHolderLabel;
    public static int personaDescriptionLabel = R.string.personaDescriptionLabel;
    public static int selectLabel = R.string.selectLabel;
    public static int editProfileLabel = R.string.editProfileLabel;
    public static int createProfileLabel = R.string.createProfileLabel;
    public static int whosWatchingTitle = R.string.whosWatchingTitle;
    public static int onboardingOthers = R.string.onboardingOthers;
    public static int audioDefaultSuffix = R.string.audioDefaultSuffix;
    public static int audioFallbackLanguage = R.string.audioFallbackLanguage;
    public static int subtitlesOff = R.string.subtitlesOff;
    public static int subtitlesFallbackLanguage = R.string.subtitlesFallbackLanguage;
    /** The eyebrow over playlist tiles. */
    public static int playlistEyebrow = R.string.playlistEyebrow;
    /** The rating icon's spoken description (critic score); RATING is left empty, the score is read from ratingValue. */
    public static int criticRatingDescription = R.string.criticRatingDescription;
    /** The same for a certified critic score. */
    public static int adultCriticRatingDescription = R.string.adultCriticRatingDescription;
    /** The same for an audience score. */
    public static int audienceRatingDescription = R.string.audienceRatingDescription;
    /** The rating score shown next to the icon (a percentage). */
    public static int ratingValue = R.string.ratingValue;
    /** A downloaded episode's season and episode numbers. */
    public static int seasonEpisodeLabel = R.string.seasonEpisodeLabel;
    /** A downloaded series' episode count (smart count). */
    public static int episodeCountLabel = R.string.episodeCountLabel;
    public static int signUpFormLoadError = R.string.signUpFormLoadError;
    public static int billingErrorMessage = R.string.billingErrorMessage;
    public static int billingCanceledMessage = R.string.billingCanceledMessage;
    public static int purchaseOfferMessage = R.string.purchaseOfferMessage;
    public static int purchaseDummyMessage = R.string.purchaseDummyMessage;
    public static int legacyConsentIntro = R.string.legacyConsentIntro;
    public static int termsLink = R.string.termsLink;
    public static int legacyConsentJoin = R.string.legacyConsentJoin;
    public static int privacyLink = R.string.privacyLink;
    public static int legacyConsentFooter = R.string.legacyConsentFooter;
    public static int optionalItemsTitle = R.string.optionalItemsTitle;
    public static int optionalItemsSubtitle = R.string.optionalItemsSubtitle;
    public static int optionalItemsYes = R.string.optionalItemsYes;
    public static int optionalItemsNo = R.string.optionalItemsNo;
    public static int affiliatesLink = R.string.affiliatesLink;
    public static int marketingLink = R.string.marketingLink;
    public static int webViewClose = R.string.webViewClose;
    /** The games screen's gamertag choice and its error message (strings_games.xml). */
    public static int GamerTagTitle = R.string.GamerTagTitle;
    public static int GamerTagAgreement = R.string.GamerTagAgreement;
    public static int GamerTagConfirm = R.string.GamerTagConfirm;
    public static int GamesErrorMessage = R.string.GamesErrorMessage;
    public static int signUpMoreOptionsHeader = R.string.signUpMoreOptionsHeader;
    public static int signUpHeader = R.string.signUpHeader;
    public static int passwordGuidelines = R.string.passwordGuidelines;
    public static int confirmPasswordLabel = R.string.confirmPasswordLabel;
    public static int nextButton = R.string.nextButton;
    public static int firstNameLabel = R.string.firstNameLabel;
    public static int lastNameLabel = R.string.lastNameLabel;
    public static int synopsisAccessibility = R.string.synopsisAccessibility;
    public static int ActionsMenuClose = R.string.ActionsMenuClose;
    public static int createProfilePinTitle = R.string.createProfilePinTitle;
    public static int createProfilePinSubtitle = R.string.createProfilePinSubtitle;
    public static int contentNotAvailableForKids = R.string.contentNotAvailableForKids;
    public static int profilesFailoverNotification = R.string.profilesFailoverNotification;
    public static int failoverRefreshFailed = R.string.failoverRefreshFailed;
    public static int failoverSessionMessage = R.string.failoverSessionMessage;
    public static int switchPersonaError = R.string.switchPersonaError;
    /** The season header above a series' downloaded episodes ("Season 2"). */
    public static int seasonLabel = R.string.seasonLabel;
    public static int durationDays = R.string.durationDays;
    public static int durationHours = R.string.durationHours;
    public static int durationMinutes = R.string.durationMinutes;
    public static int durationDaysAbbreviation = R.string.durationDaysAbbreviation;
    public static int durationHoursAbbreviation = R.string.durationHoursAbbreviation;
    public static int durationMinutesAbbreviation = R.string.durationMinutesAbbreviation;
    public static int durationAccessibility = R.string.durationAccessibility;
    public static int genreAccessibility = R.string.genreAccessibility;
    public static int yearReleaseAccessibility = R.string.yearReleaseAccessibility;
    public static int SEASON = R.string.SEASON;
    public static int SEASON_ACCESSIBILITY = R.string.SEASON_ACCESSIBILITY;
    public static int removeFromContinueWatchingError = R.string.removeFromContinueWatchingError;
    public static int myStuffNotRemoved = R.string.myStuffNotRemoved;
    public static int dateOfBirthPlaceholder = R.string.dateOfBirthPlaceholder;
    public static int datePickerButtonLabel = R.string.datePickerButtonLabel;
    public static int firstPartyDataError = R.string.firstPartyDataError;
    public static int invalidPostalCode = R.string.invalidPostalCode;
    public static int dataCaptureTitle = R.string.dataCaptureTitle;
    public static int dataCaptureContinue = R.string.dataCaptureContinue;
    public static int yearOfBirthLabel = R.string.yearOfBirthLabel;
    public static int zipCodeLabel = R.string.zipCodeLabel;
    public static int genderLabel = R.string.genderLabel;
    public static int cancelled = R.string.cancelled;
    public static int statusPrefixTrue = R.string.statusPrefixTrue;
    public static int statusPrefixFalse = R.string.statusPrefixFalse;
    public static int concluded = R.string.concluded;
    public static int delayed = R.string.delayed;
    public static int daysAgo = R.string.daysAgo;
    public static int inDays = R.string.inDays;
    public static int hoursAgo = R.string.hoursAgo;
    public static int hoursMinutesAgo = R.string.hoursMinutesAgo;
    public static int inHours = R.string.inHours;
    public static int hoursUnit = R.string.hoursUnit;
    public static int minutesAgo = R.string.minutesAgo;
    public static int inMinutes = R.string.inMinutes;
    public static int minutesUnit = R.string.minutesUnit;
    public static int justStarted = R.string.justStarted;
    public static int startingNow = R.string.startingNow;
    public static int started = R.string.started;
    public static int startsIn = R.string.startsIn;
    public static int justNow = R.string.justNow;
    public static int oneDayAgo = R.string.oneDayAgo;
    public static int replayToday = R.string.replayToday;
    public static int replayTomorrow = R.string.replayTomorrow;
    public static int replayOn = R.string.replayOn;
    public static int today = R.string.today;
    public static int tomorrow = R.string.tomorrow;
    public static int badgeLive = R.string.badgeLive;
    public static int badgeReplay = R.string.badgeReplay;
    public static int badgeDelayed = R.string.badgeDelayed;
    public static int badgeCancelled = R.string.badgeCancelled;
    public static int badgeConcluded = R.string.badgeConcluded;
    public static int badgeUpcomingReplay = R.string.badgeUpcomingReplay;
    public static int badgeTomorrow = R.string.badgeTomorrow;
    public static int searchResultsTab = R.string.searchResultsTab;
    public static int searchClipsTab = R.string.searchClipsTab;
    public static int recentSearchesTitle = R.string.recentSearchesTitle;
    public static int removeRecentSearch = R.string.removeRecentSearch;
    public static int SearchRecentSearches = R.string.SearchRecentSearches;
    public static int watchlistError = R.string.watchlistError;
    public static int watchlistGenericNotification = R.string.watchlistGenericNotification;
    public static int watchlistAddedNotification = R.string.watchlistAddedNotification;
    public static int watchlistRemovedNotification = R.string.watchlistRemovedNotification;
    /** The watch-now label of a series not yet watched: its first season and episode ("Watch S1 E1"). */
    public static int seasonEpisode = R.string.seasonEpisode;
    /** The same for an upcoming series. */
    public static int seasonEpisodeUpcoming = R.string.seasonEpisodeUpcoming;
    /** The spoken form of the season and episode label. */
    public static int seasonEpisodeContentDescription = R.string.seasonEpisodeContentDescription;
    public static int signInError = R.string.signInError;
    public static int signInSuccess = R.string.signInSuccess;
    public static int finalizeAccountTitle = R.string.finalizeAccountTitle;
    public static int finalizeAccountButton = R.string.finalizeAccountButton;
    public static int defaultInfoText = R.string.defaultInfoText;
    public static int consents = R.string.consents;
    public static int avatarSelectorTitle = R.string.avatarSelectorTitle;
    public static int ProfileCreatedSuccessResId = R.string.ProfileCreatedSuccessResId;
    public static int NoMoreProfilesAllowedResId = R.string.NoMoreProfilesAllowedResId;
    public static int profilesAgeAdult = R.string.profilesAgeAdult;
    public static int profilesAgeTeen = R.string.profilesAgeTeen;
    public static int profilesAgeKid = R.string.profilesAgeKid;
    public static int profilesAgeAdultNoTeen = R.string.profilesAgeAdultNoTeen;
    public static int profilesAgeKidNoTeen = R.string.profilesAgeKidNoTeen;
    public static int ageSelectorTitle = R.string.ageSelectorTitle;
    public static int ageSelectorTitleWithTeen = R.string.ageSelectorTitleWithTeen;
    public static int ageSelectorSubtitle = R.string.ageSelectorSubtitle;
    public static int ageSelectorSubtitleWithTeen = R.string.ageSelectorSubtitleWithTeen;
    public static int nameInputTitle = R.string.nameInputTitle;
    public static int failoverExitedMessage = R.string.failoverExitedMessage;
    public static int accountButtonText = R.string.accountButtonText;
    public static int secondaryButtonText = R.string.secondaryButtonText;
    public static int rightButtonText = R.string.rightButtonText;
    public static int accountButtonDescription = R.string.accountButtonDescription;
    public static int editProfileDescription = R.string.editProfileDescription;
    public static int kidsProfileLabel = R.string.kidsProfileLabel;
    public static int lockedProfileLabel = R.string.lockedProfileLabel;
    public static int profileAvatarDescription = R.string.profileAvatarDescription;
    public static int createProfileCaption = R.string.createProfileCaption;
    /** The title of the guide section of recently watched channels. */
    public static int MimeViaSectionTitle = R.string.MimeViaSectionTitle;
    /** The subtitles icon's spoken description. */
    public static int subtitles = R.string.subtitles;
    /** The channels player's fullscreen button, spoken. */
    public static int fullscreenButtonAccessibilityLabel = R.string.fullscreenButtonAccessibilityLabel;
    /** The channels sub navigation's tab, spoken: its section and its position among the tabs. */
    public static int subNavItemDescription = R.string.subNavItemDescription;
    /** A programme's title with its season and episode (the channel guide's programme cells). */
    public static int TitleSeasonEpisode = R.string.TitleSeasonEpisode;
    /** An episode's spoken label in the player's HUD: its title, season and episode. */
    public static int episodeAccessibilityLabel = R.string.episodeAccessibilityLabel;
    /** A series' spoken label in the player's HUD: the series name, season and episode. */
    public static int seriesAccessibilityLabel = R.string.seriesAccessibilityLabel;
    /** The spoken label of the connected menu's close button. */
    public static int menuAccessibilitySeeMore = R.string.menuAccessibilitySeeMore;
    /** The live badge text, and the live suffix of a menu item's spoken description. */
    public static int liveBadge = R.string.liveBadge;
    /** EPG time info of an event that has just gone live. */
    public static int liveNow = R.string.liveNow;
    /** EPG time info of a live event: minutes since it started (smart count). */
    public static int liveMinutes = R.string.liveMinutes;
    /** EPG time info of a live event: whole hours since it started (HOURS). */
    public static int liveHours = R.string.liveHours;
    /** EPG time info of a live event: hours and minutes since it started (hours, smart count = minutes). */
    public static int liveHoursMinutes = R.string.liveHoursMinutes;
    /** EPG time info of a live event: days since it started (smart count). */
    public static int liveDays = R.string.liveDays;
    /** EPG time info of a live event: days and hours since it started (smart count = days, hours). */
    public static int liveDaysHours = R.string.liveDaysHours;
    /** The top-row label of a trailer tile. */
    public static int trailerTileLabel = R.string.trailerTileLabel;
    public static int pendingTransactionSuccess = R.string.pendingTransactionSuccess;
    public static int billingError = R.string.billingError;
    /** The delete-profile screen's title. */
    public static int deleteProfileTitle = R.string.deleteProfileTitle;
    /** The delete-profile screen's message under the title. */
    public static int deleteProfileMessage = R.string.deleteProfileMessage;
    /** The delete-profile screen's keep option. */
    public static int deleteProfileNo = R.string.deleteProfileNo;
    /** The delete-profile screen's delete option. */
    public static int deleteProfileYes = R.string.deleteProfileYes;
    /** The in-app notification and analytics label when deleting a profile fails. */
    public static int profileDeleteError = R.string.profileDeleteError;
    /** The browse top menu's overflow item that lists the menu items that did not fit. */
    public static int more = R.string.more;
    /** Empty Continue Watching collection: heading. */
    public static int emptyContinueWatchingHeading = R.string.emptyContinueWatchingHeading;
    /** Empty Continue Watching collection: body text. */
    public static int emptyContinueWatchingBody = R.string.emptyContinueWatchingBody;
    /** Empty Continue Watching collection: button back to browsing. */
    public static int emptyContinueWatchingButton = R.string.emptyContinueWatchingButton;
    /** Accessibility label of the schedule filter picker's clear action. */
    public static int clearSelection = R.string.clearSelection;
    /** The spoken label of a close button. */
    public static int accessibilityClose = R.string.accessibilityClose;
    /** Add-on panel: purchase succeeded (OFFER = the plan title). */
    public static int ixviRixPurchaseSuccess = R.string.ixviRixPurchaseSuccess;
    /** Add-on panel: a dummy (test) purchase succeeded (product = the plan title). */
    public static int ixviRixDummyPurchaseSuccess = R.string.ixviRixDummyPurchaseSuccess;
    /** Add-on panel: generic error notification. */
    public static int ixviRixGenericError = R.string.ixviRixGenericError;
    /** Add-on panel: no plans could be loaded. */
    public static int ixviRixNoPlansError = R.string.ixviRixNoPlansError;
    /** Plan picker: the monthly section name. */
    public static int monthlySectionName = R.string.monthlySectionName;
    /** Plan picker: the annual section name. */
    public static int annualSectionName = R.string.annualSectionName;
    /** Plan picker: a dummy (test) purchase succeeded (product = the plan title). */
    public static int dummyPurchaseSuccessMessage = R.string.dummyPurchaseSuccessMessage;
    /** Plan picker: purchase succeeded (OFFER = the plan title). */
    public static int purchaseSuccessMessage = R.string.purchaseSuccessMessage;
    /** Plan picker: the purchase failed. */
    public static int purchaseErrorMessage = R.string.purchaseErrorMessage;
    /** The tag on the selected programme of the channel being played. */
    public static int selectedProgramTag = R.string.selectedProgramTag;
    /** Spoken first in the channels programme bar's description. */
    public static int ProgramBarAccessibilityLabel = R.string.ProgramBarAccessibilityLabel;
    /** Stage line of an upcoming schedule event (WelraRo time info). */
    public static int stageUpcoming = R.string.stageUpcoming;
    /** Stage line of a live schedule event whose start time is still ahead. */
    public static int stageLiveNotStarted = R.string.stageLiveNotStarted;
    /** Label of the medal badge on a schedule (WelraRo) tile. */
    public static int fenleViaLabel = R.string.fenleViaLabel;
    /** Spoken description of the medal image on a schedule (WelraRo) tile. */
    public static int medalImageDescription = R.string.medalImageDescription;
    /** Spoken for the cast button. */
    public static int accessibilityCountdown = R.string.accessibilityCountdown;
    /** Weekday name on a schedule timeline tab. */
    public static int monday = R.string.monday;
    /** Weekday name on a schedule timeline tab. */
    public static int tuesday = R.string.tuesday;
    /** Weekday name on a schedule timeline tab. */
    public static int wednesday = R.string.wednesday;
    /** Weekday name on a schedule timeline tab. */
    public static int thursday = R.string.thursday;
    /** Weekday name on a schedule timeline tab. */
    public static int friday = R.string.friday;
    /** Weekday name on a schedule timeline tab. */
    public static int saturday = R.string.saturday;
    /** Weekday name on a schedule timeline tab. */
    public static int sunday = R.string.sunday;
    /** Spoken for the detail top bar's view-all button. */
    public static int viewAllButton = R.string.viewAllButton;
    /** Title over the search grid when the no-results collection has no tiles. */
    public static int searchNoResultsTitle = R.string.searchNoResultsTitle;
    /** Spoken for an avatar of the legacy avatar selector (CHARACTER, FRANCHISE). */
    public static int avatarContentDescription = R.string.avatarContentDescription;
    /** Action button of the legacy avatar selector when editing a profile that may be deleted. */
    public static int avatarSelectorDeletePersona = R.string.avatarSelectorDeletePersona;
    /** Action button of the legacy avatar selector that closes it. */
    public static int avatarSelectorDismiss = R.string.avatarSelectorDismiss;
    /** Error notification when the legacy create/edit profile flow fails to save a profile. */
    public static int profileSaveError = R.string.profileSaveError;
    /** Error notification of the legacy birth-year data capture step for an out-of-range year. */
    public static int invalidBirthYear = R.string.invalidBirthYear;
    /** Notification after the profile's year of birth is saved. */
    public static int ageUpdated = R.string.ageUpdated;
    /** Title of the password prompt before changing autoplay. */
    public static int autoplayDraleBexTitle = R.string.autoplayDraleBexTitle;
    /** Subtitle of the password prompt before changing autoplay. */
    public static int autoplayDraleBexSubtitle = R.string.autoplayDraleBexSubtitle;
    /** Notification when the autoplay next video setting fails to save. */
    public static int autoplayNextVideoUpdateFailed = R.string.autoplayNextVideoUpdateFailed;
    /** Notification after the autoplay next video setting is saved. */
    public static int autoplayNextVideoUpdated = R.string.autoplayNextVideoUpdated;
    /** Notification after the autoplay previews setting is saved. */
    public static int autoplayPreviewsUpdated = R.string.autoplayPreviewsUpdated;
    /** Button that opens the change PIN form. */
    public static int changePin = R.string.changePin;
    /** Notification after the profile's gender is saved. */
    public static int genderUpdated = R.string.genderUpdated;
    /** Title of the password prompt before changing the maturity rating. */
    public static int maturityDraleBexTitle = R.string.maturityDraleBexTitle;
    /** Subtitle of the password prompt before changing the maturity rating. */
    public static int maturityDraleBexSubtitle = R.string.maturityDraleBexSubtitle;
    /** Notification after a profile PIN is created. */
    public static int pinCreated = R.string.pinCreated;
    /** Base pin error label; its key is the parent of the business error code labels. */
    public static int pinErrorBase = R.string.pinErrorBase;
    /** Title of the password prompt before turning on PIN protection. */
    public static int pinProtectionPromptTitle = R.string.pinProtectionPromptTitle;
    /** Subtitle of the password prompt before turning on PIN protection. */
    public static int pinProtectionPromptSubtitle = R.string.pinProtectionPromptSubtitle;
    /** Notification after a profile PIN is removed. */
    public static int pinRemoved = R.string.pinRemoved;
    /** Notification after a profile PIN is changed or reset. */
    public static int pinUpdated = R.string.pinUpdated;
    /** Error under the repeat PIN field when the two PINs differ. */
    public static int pinsDoNotMatch = R.string.pinsDoNotMatch;
    /** Notification after profile creation protection is turned off. */
    public static int quadeNexCreationDisabled = R.string.quadeNexCreationDisabled;
    /** Notification after profile creation protection is turned on. */
    public static int quadeNexCreationEnabled = R.string.quadeNexCreationEnabled;
    /** Button that confirms removing the profile PIN. */
    public static int removePin = R.string.removePin;
    /** Title of the password prompt before resetting the PIN. */
    public static int resetDraleBexTitle = R.string.resetDraleBexTitle;
    /** Subtitle of the password prompt before resetting the PIN. */
    public static int resetDraleBexSubtitle = R.string.resetDraleBexSubtitle;
    /** Button that starts resetting the profile PIN. */
    public static int resetPin = R.string.resetPin;
    /** Notification shown when the profile leaves its home region (portability). */
    public static int resetWarningMessage = R.string.resetWarningMessage;
    /** Notification shown when the profile returns to its home region (portability). */
    public static int resetConfirmMessage = R.string.resetConfirmMessage;
    /** Button that saves the entered PIN. */
    public static int savePin = R.string.savePin;
    /** Notification after the profile's zip code is saved. */
    public static int zipCodeUpdated = R.string.zipCodeUpdated;
    /** Title of the edit profile screen. */
    public static int editProfileTitle = R.string.editProfileTitle;
    /** Subtitle of the edit profile screen. */
    public static int editProfileSubtitle = R.string.editProfileSubtitle;
    /** Header above the main sections of the edit profile screen. */
    public static int editProfileSectionHeader = R.string.editProfileSectionHeader;
    /** The velletix live interstitial ad overlay: its accessibility label and the announcement when it shows. */
    public static int interstitialAdLabel = R.string.interstitialAdLabel;
    public static int interstitialAdAnnouncement = R.string.interstitialAdAnnouncement;
    /** Accessibility description of a live image tile (read after the tile title when there is one). */
    public static int liveImageTileDescription = R.string.liveImageTileDescription;
    /** Number of tiles in a rail, read before the rail title (substitution tileCount). */
    public static int collectionTileCount = R.string.collectionTileCount;
    /** Title of the edit profile autoplay next video section. */
    public static int AutoplayNextVideoTitle = R.string.AutoplayNextVideoTitle;
    /** Subtitle of the edit profile autoplay next video section. */
    public static int AutoplayNextVideoSubtitle = R.string.AutoplayNextVideoSubtitle;
    /** Title of the edit profile autoplay previews section. */
    public static int AutoplayPreviewsTitle = R.string.AutoplayPreviewsTitle;
    /** Subtitle of the edit profile autoplay previews section. */
    public static int AutoplayPreviewsSubtitle = R.string.AutoplayPreviewsSubtitle;
    /** Title of the edit profile gender section. */
    public static int DataCaptureGenderTitle = R.string.DataCaptureGenderTitle;
    /** Subtitle of the edit profile gender section: the selected gender. */
    public static int DataCaptureGenderSubTitle = R.string.DataCaptureGenderSubTitle;
    /** Hint of the edit profile gender dropdown. */
    public static int SelectGender = R.string.SelectGender;
    /** Button of the edit profile gender section that leaves the gender unset. */
    public static int SkipButton = R.string.SkipButton;
    /** Title of the edit profile section that controls creating profiles. */
    public static int QuadeNexCreationTitle = R.string.QuadeNexCreationTitle;
    /** Subtitle of the edit profile profile-creation section. */
    public static int QuadeNexCreationSubtitle = R.string.QuadeNexCreationSubtitle;
    /** Button of the profile-creation section while the switch is on. */
    public static int QuadeNexCreationCtaSwitchOn = R.string.QuadeNexCreationCtaSwitchOn;
    /** Button of the profile-creation section while the switch is off. */
    public static int QuadeNexCreationCtaSwitchOff = R.string.QuadeNexCreationCtaSwitchOff;
    /** Second button of the profile-creation section. */
    public static int QuadeNexCreationSecondCta = R.string.QuadeNexCreationSecondCta;
    /** Title of the edit profile age section. */
    public static int ageTitle = R.string.ageTitle;
    /** Subtitle of the edit profile age section: the saved year of birth. */
    public static int ageSubtitle = R.string.ageSubtitle;
    /** Label of the edit profile age dropdown. */
    public static int ageDropdownLabel = R.string.ageDropdownLabel;
    /** Save button of the edit profile age section. */
    public static int ageSave = R.string.ageSave;
    /** Cancel button of the edit profile age section. */
    public static int ageDismiss = R.string.ageDismiss;
    /** Title of the edit profile avatar section. */
    public static int avatarTitle = R.string.avatarTitle;
    /** Subtitle of the edit profile avatar section. */
    public static int avatarSubtitle = R.string.avatarSubtitle;
    /** Button of the edit profile avatar section. */
    public static int avatarButton = R.string.avatarButton;
    /** Subtitle of the edit profile delete section. */
    public static int deleteProfileSubtitle = R.string.deleteProfileSubtitle;
    /** Button of the edit profile delete section. */
    public static int deleteProfileButton = R.string.deleteProfileButton;
    /** Confirmation message of the edit profile delete section. */
    public static int deleteProfileConfirmMessage = R.string.deleteProfileConfirmMessage;
    /** Confirm button of the edit profile delete section. */
    public static int deleteProfileConfirmButton = R.string.deleteProfileConfirmButton;
    /** Cancel button of the edit profile delete section. */
    public static int deleteProfileCancelButton = R.string.deleteProfileCancelButton;
    /** Title of the edit profile language section. */
    public static int languageTitle = R.string.languageTitle;
    /** Subtitle of the edit profile language section. */
    public static int languageSubtitle = R.string.languageSubtitle;
    /** Save button of the edit profile language section. */
    public static int languageSave = R.string.languageSave;
    /** Cancel button of the edit profile language section. */
    public static int languageCancel = R.string.languageCancel;
    /** Title of the edit profile PIN section. */
    public static int pinSectionTitle = R.string.pinSectionTitle;
    /** Subtitle of the edit profile PIN section. */
    public static int pinSectionSubtitle = R.string.pinSectionSubtitle;
    /** Accessibility label of the edit profile PIN switch. */
    public static int pinSwitchLabel = R.string.pinSwitchLabel;
    /** Title of the current PIN entry of the edit profile PIN section. */
    public static int pinEntryCurrentTitle = R.string.pinEntryCurrentTitle;
    /** Title of the new PIN entry of the edit profile PIN section. */
    public static int pinEntryNewTitle = R.string.pinEntryNewTitle;
    /** Title of the PIN confirmation entry of the edit profile PIN section. */
    public static int pinEntryConfirmTitle = R.string.pinEntryConfirmTitle;
    /** Save button of the edit profile PIN and gender sections. */
    public static int save = R.string.save;
    /** Title of the edit profile maturity rating section. */
    public static int talviTiaTitle = R.string.talviTiaTitle;
    /** Subtitle of the edit profile maturity rating section: the current rating. */
    public static int talviTiaSubtitle = R.string.talviTiaSubtitle;
    /** Maturity rating shown when the profile has none set. */
    public static int talviTiaDefault = R.string.talviTiaDefault;
    /** Button of the edit profile maturity rating section. */
    public static int talviTiaChange = R.string.talviTiaChange;
    /** Title of the edit profile zip code section. */
    public static int zipcodeTitle = R.string.zipcodeTitle;
    /** Subtitle of the edit profile zip code section: the saved zip code. */
    public static int zipcodeSubtitle = R.string.zipcodeSubtitle;
    /** Hint of the edit profile zip code field. */
    public static int zipcodeHint = R.string.zipcodeHint;
    /** Save button of the edit profile zip code section. */
    public static int zipcodeSave = R.string.zipcodeSave;
    /** Cancel button of the edit profile zip code section. */
    public static int zipcodeCancel = R.string.zipcodeCancel;
    /** Header of the edit profile autoplay group. */
    public static int autoplaySectionHeader = R.string.autoplaySectionHeader;
    /** The empty My Stuff screen: its title, its description (with the My Stuff name in bold) and its back-to-browse button. */
    public static int emptyMyStuffTitle = R.string.emptyMyStuffTitle;
    public static int emptyMyStuffDescription = R.string.emptyMyStuffDescription;
    public static int emptyMyStuffBackToBrowse = R.string.emptyMyStuffBackToBrowse;
    public static int myStuff = R.string.myStuff;
    /** The showcase carousel clip tile's label above its metadata. */
    public static int clipLabel = R.string.clipLabel;
    /** A clip's duration under a minute (smart count), beside durationMinutes/durationHours. */
    public static int durationSeconds = R.string.durationSeconds;
    /** The number of videos in a showcase carousel playlist tile's metadata (smart count). */
    public static int showcaseCarouselPlaylistVideoCount = R.string.showcaseCarouselPlaylistVideoCount;
    /** The eyebrow over a showcase carousel collection tile: hub or plain collection. */
    public static int hubEyebrow = R.string.hubEyebrow;
    public static int nonHubEyebrow = R.string.nonHubEyebrow;
    /** The velletix header's media tracks button, spoken: the audio and subtitles selections, then the button's name. */
    public static int audio = R.string.audio;
    public static int mediaTracks = R.string.mediaTracks;
    /** The subtitles toggle icon's spoken description, with subtitles on and off. */
    public static int IconDescriptionSubtitlesSelected = R.string.IconDescriptionSubtitlesSelected;
    public static int IconDescriptionSubtitlesUnselected = R.string.IconDescriptionSubtitlesUnselected;
    /** The media tracks settings list (WeldeTor): its "see more" cell, a cell's audio description suffix, the selected marker, and each group's spoken summary of its options. */
    public static int seeMore = R.string.seeMore;
    public static int audioDescription = R.string.audioDescription;
    public static int selected = R.string.selected;
    public static int audioSettings = R.string.audioSettings;
    public static int subtitleSettings = R.string.subtitleSettings;
    public static int accountLocked = R.string.accountLocked;
    public static int accountLockedEmail = R.string.accountLockedEmail;
    public static int playbackPlaying = R.string.playbackPlaying;
    public static int playbackPaused = R.string.playbackPaused;
    public static int playbackBuffering = R.string.playbackBuffering;
    public static int playbackFailed = R.string.playbackFailed;
    public static int pausedAction = R.string.pausedAction;
    public static int movieMediaType = R.string.movieMediaType;
    public static int episodeMediaType = R.string.episodeMediaType;
    public static int movieStatus = R.string.movieStatus;
    public static int trailerStatus = R.string.trailerStatus;
    public static int liveStatus = R.string.liveStatus;
    public static int resendOtpSuccess = R.string.resendOtpSuccess;
    /** The vertical feed's feedback notices (show less / show more like this). */
    public static int primaryNotificationMessage = R.string.primaryNotificationMessage;
    public static int secondaryNotificationMessage = R.string.secondaryNotificationMessage;
    /** The tile download button's labels (ManhattanDownloadButton); each resource's entry name is its label key. */
    public static int downloadRemove = R.string.downloadRemove;
    public static int downloadStateWaiting = R.string.downloadStateWaiting;
    public static int downloadStatePending = R.string.downloadStatePending;
    public static int downloadStateCancelled = R.string.downloadStateCancelled;
    public static int downloadStateAvailable = R.string.downloadStateAvailable;
    public static int durationUnitLabel = R.string.durationUnitLabel;
    public static int downloadButtonLabel = R.string.downloadButtonLabel;
    /** The episode tiles' labels (AbstractEpisodeCell); each resource's entry name is its label key. */
    public static int accessibilityContentRating = R.string.accessibilityContentRating;
    public static int accessibilityCertificate = R.string.accessibilityCertificate;
    public static int accessibilityDescription = R.string.accessibilityDescription;
    public static int durationSecondsShort = R.string.durationSecondsShort;
    /** The PDP age-rating tile's VOD badge (PdpAgeRatingTile). */
    public static int vodBadge = R.string.vodBadge;
    /** The rated episode tile's ratings description (RatedEpisodeTile). */
    public static int ratings = R.string.ratings;
    /** The billing notices (plan change, billing error, the store's order id). */
    public static int defaultBillingError = R.string.defaultBillingError;
    public static int billingPlanChangeSuccess = R.string.billingPlanChangeSuccess;
    public static int billingPlanChangeSuccessWithPlan = R.string.billingPlanChangeSuccessWithPlan;
    public static int billingDowngradeSuccess = R.string.billingDowngradeSuccess;
    public static int billingDowngradeSuccessWithPlan = R.string.billingDowngradeSuccessWithPlan;
    public static int billingDummyTransactionSuccess = R.string.billingDummyTransactionSuccess;
    public static int OrderId = R.string.OrderId;

    /** The PDP download-season button's visible texts and spoken actions; each resource's entry name is its label key. */
    public static int TextDownload = R.string.TextDownload;
    public static int TextDownloading = R.string.TextDownloading;
    public static int ActionDownload = R.string.ActionDownload;
    public static int ActionDownloadingEpisode = R.string.ActionDownloadingEpisode;
    public static int ActionDownloaded = R.string.ActionDownloaded;

    /** The PDP season picker's item: its secondary text, read after the season's title. */
    public static int seasonPickerItemContentDescription = R.string.seasonPickerItemContentDescription;

    /** The legacy account password check (the edit screen's PIN and locked settings). */
    public static int accountPasswordWrong = R.string.accountPasswordWrong;
    public static int accountPasswordForgotError = R.string.accountPasswordForgotError;
    public static int accountPasswordEmailSent = R.string.accountPasswordEmailSent;
    public static int otcMaxCountError = R.string.otcMaxCountError;
    public static int profilesAccountPasswordConfirm = R.string.profilesAccountPasswordConfirm;
    public static int buttonConfirmAccessibility = R.string.buttonConfirmAccessibility;
    public static int profilesAccountPasswordCancel = R.string.profilesAccountPasswordCancel;
    public static int profilesAccountPasswordForgotPassword = R.string.profilesAccountPasswordForgotPassword;
    public static int profilesAccountPasswordDescription = R.string.profilesAccountPasswordDescription;
    public static int profilesAccountPasswordHint = R.string.profilesAccountPasswordHint;
    /** The legacy downloads drawer's buttons and error header (DownloadDrawerMenuFragment); each resource's entry name is its label key. */
    public static int cancelLabel = R.string.cancelLabel;
    public static int confirmLabel = R.string.confirmLabel;
    public static int secondaryCancelLabel = R.string.secondaryCancelLabel;
    public static int storageRetryLabel = R.string.storageRetryLabel;
    public static int laterLabel = R.string.laterLabel;
    public static int retryLabel = R.string.retryLabel;
    public static int errorLabel = R.string.errorLabel;
    public static int playLabel = R.string.playLabel;
    /** The legacy create/edit profile steps' buttons: on to the next step, or done (the labels of those actions). */
    public static int nextLabel = R.string.nextButton;
    public static int doneLabel = R.string.done;
    public static int skipLabel = R.string.skip;
    /** The legacy age step's continue button, and an option's position read after its label (the labels of those texts). */
    public static int continueLabel = R.string.dataCaptureContinue;
    public static int itemPosition = R.string.QualityPickerItemPosition;
    /** The set-up journey's birth year step: title. */
    public static int birthYearTitle = R.string.birthYearTitle;
    /** The set-up journey's birth year step: text under the title. */
    public static int birthYearDescription = R.string.birthYearDescription;
    /** The set-up journey's birth year step: the top bar's button before a year is chosen. */
    public static int birthYearSkip = R.string.birthYearSkip;
    /** The set-up journey's birth year step: the top bar's button once a year is chosen. */
    public static int birthYearNext = R.string.birthYearNext;
    /** The set-up journey's gender step: title. */
    public static int genderTitle = R.string.genderTitle;
    /** The set-up journey's gender step: text under the title. */
    public static int genderSubtitle = R.string.genderSubtitle;
    /** The set-up journey's gender and zip code steps: the button that leaves the step unanswered. */
    public static int skip = R.string.skip;
    /** The set-up journey's zip code step: the button that saves the zip code. */
    public static int done = R.string.done;
    /** The set-up journey's avatar step: the account holder's button that leaves the set-up. */
    public static int finishProfileLater = R.string.finishProfileLater;
    /** The set-up journey's avatar step: the button that opens the delete step. */
    public static int deleteProfile = R.string.deleteProfile;
    /** The set-up journey's your-profiles step: title. */
    public static int yourProfilesTitle = R.string.yourProfilesTitle;
    /** The set-up journey's your-profiles step: text under the title. */
    public static int yourProfilesMessage = R.string.yourProfilesMessage;
    /** The set-up journey's your-profiles step: title when data settings are offered. */
    public static int yourProfilesTitleDataSettings = R.string.yourProfilesTitleDataSettings;
    /** The set-up journey's your-profiles step: text under the title when data settings are offered. */
    public static int yourProfilesMessageDataSettings = R.string.yourProfilesMessageDataSettings;
    /** The data settings screen: a download setting was changed. */
    public static int data_settings_update = R.string.data_settings_update;
    /** The data settings screen: a streaming setting was changed. */
    public static int data_settings_streaming_update = R.string.data_settings_streaming_update;
    /** The data settings screen: title, description, each section's labels, save/cancel, back and list position. */
    public static int settingsDataTitle = R.string.dataSettings;
    public static int settingsDataDescription = R.string.settingsDataDescription;
    public static int settingsDownloadTitle = R.string.settingsDownloadTitle;
    public static int settingsStreamingTitle = R.string.settingsStreamingTitle;
    public static int settingsDownloadWifiOnly = R.string.settingsDownloadWifiOnly;
    public static int settingsStreamingWifiOnly = R.string.settingsStreamingWifiOnly;
    public static int settingsDownloadQuality = R.string.settingsDownloadQuality;
    public static int settingsStreamingQuality = R.string.settingsStreamingQuality;
    public static int settingsDownloadCurrentQuality = R.string.settingsDownloadCurrentQuality;
    public static int settingsStreamingCurrentQuality = R.string.settingsStreamingCurrentQuality;
    public static int settingsQualityChange = R.string.settingsQualityChange;
    public static int settingsDownloadSave = R.string.save;
    public static int settingsStreamingSave = R.string.save;
    public static int settingsDownloadCancel = R.string.cancel;
    public static int settingsStreamingCancel = R.string.cancel;
    public static int accessibilityBackButton = R.string.accessibilityBack;
    public static int accessibilityListItemPosition = R.string.QualityPickerItemPosition;
    /** The download quality picker: its cancel and download buttons (the built labels of those actions). */
    public static int QualityPickerCancel = R.string.cancel;
    public static int QualityPickerDownload = R.string.downloadCta;
    /** The download quality picker: the remember-my-choice checkbox. */
    public static int QualityPickerRemember = R.string.QualityPickerRemember;
    /** The download quality picker: a quality's position in the list, read by screen readers. */
    public static int QualityPickerItemPosition = R.string.QualityPickerItemPosition;
    /** The ad break countdown: its length, read by screen readers. */
    public static int adCountDownSecondsDescription = R.string.adCountDownSecondsDescription;
    /** The cast drawer's sports consent dialog: each league's title and body, accept and deny. */
    public static int chromecastSportsConsentNflTitle = R.string.chromecastSportsConsentNflTitle;
    public static int chromecastSportsConsentNflBody = R.string.chromecastSportsConsentNflBody;
    public static int chromecastSportsConsentNbaTitle = R.string.chromecastSportsConsentNbaTitle;
    public static int chromecastSportsConsentNbaBody = R.string.chromecastSportsConsentNbaBody;
    public static int chromecastSportsConsentWnbaTitle = R.string.chromecastSportsConsentWnbaTitle;
    public static int chromecastSportsConsentWnbaBody = R.string.chromecastSportsConsentWnbaBody;
    public static int chromecastSportsConsentAccept = R.string.chromecastSportsConsentAccept;
    public static int chromecastSportsConsentDeny = R.string.chromecastSportsConsentDeny;
    /** The input-new-password screen's labels (strings_auth.xml). */
    public static int inputNewPasswordTitle = R.string.inputNewPasswordTitle;
    public static int inputNewPasswordDescription = R.string.inputNewPasswordDescription;
    public static int inputNewPasswordPassword = R.string.inputNewPasswordPassword;
    public static int inputNewPasswordConfirmPassword = R.string.inputNewPasswordConfirmPassword;
    public static int inputNewPasswordUpdateButton = R.string.inputNewPasswordUpdateButton;
    /** User onboarding: the count of picked titles, the prompt, the cap (substitution maxOptions) and its errors. */
    public static int SELECTED_COUNT = R.string.onboardingSelectedCount;
    public static int SELECT_TILES = R.string.onboardingSelectTiles;
    public static int MAX_SELECTIONS_SUBTITLE = R.string.onboardingMaxSelectionsSubtitle;
    public static int LOAD_TILES_ERROR = R.string.onboardingLoadTilesError;
    public static int SAVE_ERROR = R.string.onboardingSaveError;
    /** Spoken for a user onboarding tile: picked or not. */
    public static int AssetSelected = R.string.onboardingAssetSelected;
    public static int AssetNotSelected = R.string.onboardingAssetNotSelected;
    /** The cast drawer menu: the device list's header, the disconnect menu's no-media text and start-watching button. */
    public static int CONNECT_HEADER_TITLE = R.string.chromecastConnectHeaderTitle;
    public static int ChromecastNoMedia = R.string.chromecastNoMedia;
    public static int ChromecastStartWatching = R.string.chromecastStartWatching;
}
