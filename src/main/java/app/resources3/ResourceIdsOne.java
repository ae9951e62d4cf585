/*
 * Holds resource identifiers as public static int fields in ascending order, with no methods. Each
 * field name is res followed by that field's value written in hexadecimal, so a name and its value
 * must change together: res7f0b000e holds 0x7f0b000e, which is 0x7f0b0000 (2131427328) plus 0x0e
 * (14), giving 2131427342. Every name here starts with 7f0b, so only the low four hex digits vary
 * between fields. The fields are not final, so they are not compile-time constants: callers read
 * them at run time, and the fields cannot serve as switch case labels.
 */
package app.resources3;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Every value fits in a signed int, since the largest here, 2131429249, is below 2147483647.
 */
@Instrumented
public final class ResourceIdsOne {
  /**
   * The first run covers entries 0x000e through 0x0025: 24 consecutive fields from 2131427342 to
   * 2131427365, each one above the previous.
   */
  public static int res7f0b000e = 2131427342;
  
  public static int res7f0b000f = 2131427343;
  
  public static int res7f0b0010 = 2131427344;
  
  public static int res7f0b0011 = 2131427345;
  
  public static int res7f0b0012 = 2131427346;
  
  public static int res7f0b0013 = 2131427347;
  
  public static int res7f0b0014 = 2131427348;
  
  public static int res7f0b0015 = 2131427349;
  
  public static int res7f0b0016 = 2131427350;
  
  public static int res7f0b0017 = 2131427351;
  
  public static int res7f0b0018 = 2131427352;
  
  public static int res7f0b0019 = 2131427353;
  
  public static int res7f0b001a = 2131427354;
  
  public static int res7f0b001b = 2131427355;
  
  public static int res7f0b001c = 2131427356;
  
  public static int res7f0b001d = 2131427357;
  
  public static int res7f0b001e = 2131427358;
  
  public static int res7f0b001f = 2131427359;
  
  public static int res7f0b0020 = 2131427360;
  
  public static int res7f0b0021 = 2131427361;
  
  public static int res7f0b0022 = 2131427362;
  
  public static int res7f0b0023 = 2131427363;
  
  public static int res7f0b0024 = 2131427364;
  
  public static int res7f0b0025 = 2131427365;
  
  /**
   * After 0x0025 the entries jump to 0x004a (74), so this pair holds 2131427402 and 2131427403,
   * and nothing in between is declared.
   */
  public static int res7f0b004a = 2131427402;
  
  public static int res7f0b004b = 2131427403;
  
  /**
   * Entries 0x006b to 0x006e (107 to 110) give four consecutive values, 2131427435 through
   * 2131427438.
   */
  public static int res7f0b006b = 2131427435;
  
  public static int res7f0b006c = 2131427436;
  
  public static int res7f0b006d = 2131427437;
  
  public static int res7f0b006e = 2131427438;
  
  /**
   * The single entry 0x0072 is 114, so 2131427328 + 114 = 2131427442.
   */
  public static int res7f0b0072 = 2131427442;
  
  /**
   * Entries 0x0076 to 0x0079 map to 2131427446 through 2131427449, and 0x007a is skipped before
   * the next run.
   */
  public static int res7f0b0076 = 2131427446;
  
  public static int res7f0b0077 = 2131427447;
  
  public static int res7f0b0078 = 2131427448;
  
  public static int res7f0b0079 = 2131427449;
  
  /**
   * Entries 0x007b to 0x007e (123 to 126) hold 2131427451 to 2131427454.
   */
  public static int res7f0b007b = 2131427451;
  
  public static int res7f0b007c = 2131427452;
  
  public static int res7f0b007d = 2131427453;
  
  public static int res7f0b007e = 2131427454;
  
  /**
   * Entries 0x0081 and 0x0082 give 2131427457 and 2131427458, three above the previous run's end.
   */
  public static int res7f0b0081 = 2131427457;
  
  public static int res7f0b0082 = 2131427458;
  
  /**
   * Entries 0x00b4 to 0x00b7 (180 to 183) give 2131427508 to 2131427511.
   */
  public static int res7f0b00b4 = 2131427508;
  
  public static int res7f0b00b5 = 2131427509;
  
  public static int res7f0b00b6 = 2131427510;
  
  public static int res7f0b00b7 = 2131427511;
  
  /**
   * Fifteen consecutive entries, 0x00ba (186) to 0x00c8 (200), run from 2131427514 to 2131427528.
   */
  public static int res7f0b00ba = 2131427514;
  
  public static int res7f0b00bb = 2131427515;
  
  public static int res7f0b00bc = 2131427516;
  
  public static int res7f0b00bd = 2131427517;
  
  public static int res7f0b00be = 2131427518;
  
  public static int res7f0b00bf = 2131427519;
  
  public static int res7f0b00c0 = 2131427520;
  
  public static int res7f0b00c1 = 2131427521;
  
  public static int res7f0b00c2 = 2131427522;
  
  public static int res7f0b00c3 = 2131427523;
  
  public static int res7f0b00c4 = 2131427524;
  
  public static int res7f0b00c5 = 2131427525;
  
  public static int res7f0b00c6 = 2131427526;
  
  public static int res7f0b00c7 = 2131427527;
  
  public static int res7f0b00c8 = 2131427528;
  
  /**
   * Entry 0x00c9 is not declared, so this run restarts at 0x00ca (2131427530) and ends at 0x00ce
   * (2131427534).
   */
  public static int res7f0b00ca = 2131427530;
  
  public static int res7f0b00cb = 2131427531;
  
  public static int res7f0b00cc = 2131427532;
  
  public static int res7f0b00cd = 2131427533;
  
  public static int res7f0b00ce = 2131427534;
  
  /**
   * The lone entry 0x00da is 218, giving 2131427546.
   */
  public static int res7f0b00da = 2131427546;
  
  /**
   * Entries 0x00fa to 0x00fd (250 to 253) hold 2131427578 to 2131427581.
   */
  public static int res7f0b00fa = 2131427578;
  
  public static int res7f0b00fb = 2131427579;
  
  public static int res7f0b00fc = 2131427580;
  
  public static int res7f0b00fd = 2131427581;
  
  /**
   * 0x0103 and 0x0104 are 259 and 260, so these fields hold 2131427587 and 2131427588.
   */
  public static int res7f0b0103 = 2131427587;
  
  public static int res7f0b0104 = 2131427588;
  
  /**
   * Three isolated entries follow: 0x010f (271), 0x011d (285) and 0x0124 (292), giving 2131427599,
   * 2131427613 and 2131427620.
   */
  public static int res7f0b010f = 2131427599;
  
  public static int res7f0b011d = 2131427613;
  
  public static int res7f0b0124 = 2131427620;
  
  /**
   * Entries 0x012d to 0x012f (301 to 303) give 2131427629 to 2131427631, then 0x0133 gives
   * 2131427635.
   */
  public static int res7f0b012d = 2131427629;
  
  public static int res7f0b012e = 2131427630;
  
  public static int res7f0b012f = 2131427631;
  
  public static int res7f0b0133 = 2131427635;
  
  /**
   * 0x0144 and 0x0145 (324 and 325) give 2131427652 and 2131427653.
   */
  public static int res7f0b0144 = 2131427652;
  
  public static int res7f0b0145 = 2131427653;
  
  /**
   * Entries 0x014f to 0x0153 (335 to 339) hold 2131427663 to 2131427667, and 0x0157 and 0x0158
   * below add 2131427671 and 2131427672.
   */
  public static int res7f0b014f = 2131427663;
  
  public static int res7f0b0150 = 2131427664;
  
  public static int res7f0b0151 = 2131427665;
  
  public static int res7f0b0152 = 2131427666;
  
  public static int res7f0b0153 = 2131427667;
  
  public static int res7f0b0157 = 2131427671;
  
  public static int res7f0b0158 = 2131427672;
  
  /**
   * Seven consecutive entries, 0x0172 (370) to 0x0178 (376), run from 2131427698 to 2131427704.
   */
  public static int res7f0b0172 = 2131427698;
  
  public static int res7f0b0173 = 2131427699;
  
  public static int res7f0b0174 = 2131427700;
  
  public static int res7f0b0175 = 2131427701;
  
  public static int res7f0b0176 = 2131427702;
  
  public static int res7f0b0177 = 2131427703;
  
  public static int res7f0b0178 = 2131427704;
  
  /**
   * Eleven consecutive entries from 0x01f9 (505) to 0x0203 (515) hold 2131427833 to 2131427843.
   */
  public static int res7f0b01f9 = 2131427833;
  
  public static int res7f0b01fa = 2131427834;
  
  public static int res7f0b01fb = 2131427835;
  
  public static int res7f0b01fc = 2131427836;
  
  public static int res7f0b01fd = 2131427837;
  
  public static int res7f0b01fe = 2131427838;
  
  public static int res7f0b01ff = 2131427839;
  
  public static int res7f0b0200 = 2131427840;
  
  public static int res7f0b0201 = 2131427841;
  
  public static int res7f0b0202 = 2131427842;
  
  public static int res7f0b0203 = 2131427843;
  
  /**
   * Entries 0x022c to 0x0231 (556 to 561) give six values, 2131427884 to 2131427889.
   */
  public static int res7f0b022c = 2131427884;
  
  public static int res7f0b022d = 2131427885;
  
  public static int res7f0b022e = 2131427886;
  
  public static int res7f0b022f = 2131427887;
  
  public static int res7f0b0230 = 2131427888;
  
  public static int res7f0b0231 = 2131427889;
  
  /**
   * 0x024b is 587, so this field holds 2131427915.
   */
  public static int res7f0b024b = 2131427915;
  
  /**
   * Sixteen consecutive entries, 0x0259 (601) to 0x0268 (616), give 2131427929 to 2131427944, and
   * 0x0269 and 0x026a are skipped.
   */
  public static int res7f0b0259 = 2131427929;
  
  public static int res7f0b025a = 2131427930;
  
  public static int res7f0b025b = 2131427931;
  
  public static int res7f0b025c = 2131427932;
  
  public static int res7f0b025d = 2131427933;
  
  public static int res7f0b025e = 2131427934;
  
  public static int res7f0b025f = 2131427935;
  
  public static int res7f0b0260 = 2131427936;
  
  public static int res7f0b0261 = 2131427937;
  
  public static int res7f0b0262 = 2131427938;
  
  public static int res7f0b0263 = 2131427939;
  
  public static int res7f0b0264 = 2131427940;
  
  public static int res7f0b0265 = 2131427941;
  
  public static int res7f0b0266 = 2131427942;
  
  public static int res7f0b0267 = 2131427943;
  
  public static int res7f0b0268 = 2131427944;
  
  public static int res7f0b026b = 2131427947;
  
  public static int res7f0b026c = 2131427948;
  
  /**
   * Entries 0x0291 to 0x0294 (657 to 660) give 2131427985 to 2131427988.
   */
  public static int res7f0b0291 = 2131427985;
  
  public static int res7f0b0292 = 2131427986;
  
  public static int res7f0b0293 = 2131427987;
  
  public static int res7f0b0294 = 2131427988;
  
  /**
   * The low part jumps to 0x02f4 (756), so this run holds 2131428084 to 2131428087.
   */
  public static int res7f0b02f4 = 2131428084;
  
  public static int res7f0b02f5 = 2131428085;
  
  public static int res7f0b02f6 = 2131428086;
  
  public static int res7f0b02f7 = 2131428087;
  
  /**
   * 0x030d and 0x030e (781 and 782) give 2131428109 and 2131428110.
   */
  public static int res7f0b030d = 2131428109;
  
  public static int res7f0b030e = 2131428110;
  
  /**
   * Eleven consecutive entries, 0x0315 (789) to 0x031f (799), run from 2131428117 to 2131428127.
   */
  public static int res7f0b0315 = 2131428117;
  
  public static int res7f0b0316 = 2131428118;
  
  public static int res7f0b0317 = 2131428119;
  
  public static int res7f0b0318 = 2131428120;
  
  public static int res7f0b0319 = 2131428121;
  
  public static int res7f0b031a = 2131428122;
  
  public static int res7f0b031b = 2131428123;
  
  public static int res7f0b031c = 2131428124;
  
  public static int res7f0b031d = 2131428125;
  
  public static int res7f0b031e = 2131428126;
  
  public static int res7f0b031f = 2131428127;
  
  /**
   * 0x032b (811) holds 2131428139, and the next two, 0x032e and 0x032f, hold 2131428142 and
   * 2131428143.
   */
  public static int res7f0b032b = 2131428139;
  
  public static int res7f0b032e = 2131428142;
  
  public static int res7f0b032f = 2131428143;
  
  /**
   * Entries 0x0331 to 0x0335 (817 to 821) give 2131428145 to 2131428149, and 0x0338 below gives
   * 2131428152.
   */
  public static int res7f0b0331 = 2131428145;
  
  public static int res7f0b0332 = 2131428146;
  
  public static int res7f0b0333 = 2131428147;
  
  public static int res7f0b0334 = 2131428148;
  
  public static int res7f0b0335 = 2131428149;
  
  public static int res7f0b0338 = 2131428152;
  
  /**
   * 0x035d and 0x035e (861 and 862) give 2131428189 and 2131428190, then 0x0362 gives 2131428194.
   */
  public static int res7f0b035d = 2131428189;
  
  public static int res7f0b035e = 2131428190;
  
  public static int res7f0b0362 = 2131428194;
  
  /**
   * Ten consecutive entries, 0x0371 (881) to 0x037a (890), run from 2131428209 to 2131428218.
   */
  public static int res7f0b0371 = 2131428209;
  
  public static int res7f0b0372 = 2131428210;
  
  public static int res7f0b0373 = 2131428211;
  
  public static int res7f0b0374 = 2131428212;
  
  public static int res7f0b0375 = 2131428213;
  
  public static int res7f0b0376 = 2131428214;
  
  public static int res7f0b0377 = 2131428215;
  
  public static int res7f0b0378 = 2131428216;
  
  public static int res7f0b0379 = 2131428217;
  
  public static int res7f0b037a = 2131428218;
  
  /**
   * 0x0385 is 901, giving 2131428229.
   */
  public static int res7f0b0385 = 2131428229;
  
  /**
   * Entries 0x03a2 to 0x03a4 give 2131428258 to 2131428260; 0x03a5 is skipped, so the next field
   * is 0x03a6, which holds 2131428262.
   */
  public static int res7f0b03a2 = 2131428258;
  
  public static int res7f0b03a3 = 2131428259;
  
  public static int res7f0b03a4 = 2131428260;
  
  public static int res7f0b03a6 = 2131428262;
  
  /**
   * 0x03d8 (984) gives 2131428312, and the fields below skip 0x03d9 and 0x03dd.
   */
  public static int res7f0b03d8 = 2131428312;
  
  public static int res7f0b03da = 2131428314;
  
  public static int res7f0b03db = 2131428315;
  
  public static int res7f0b03dc = 2131428316;
  
  public static int res7f0b03de = 2131428318;
  
  /**
   * Entries 0x03fa to 0x03fe (1018 to 1022) give 2131428346 to 2131428350.
   */
  public static int res7f0b03fa = 2131428346;
  
  public static int res7f0b03fb = 2131428347;
  
  public static int res7f0b03fc = 2131428348;
  
  public static int res7f0b03fd = 2131428349;
  
  public static int res7f0b03fe = 2131428350;
  
  /**
   * Entries 0x040b to 0x040e (1035 to 1038) give 2131428363 to 2131428366.
   */
  public static int res7f0b040b = 2131428363;
  
  public static int res7f0b040c = 2131428364;
  
  public static int res7f0b040d = 2131428365;
  
  public static int res7f0b040e = 2131428366;
  
  /**
   * 0x0491 (1169) and 0x0493 (1171) give 2131428497 and 2131428499.
   */
  public static int res7f0b0491 = 2131428497;
  
  public static int res7f0b0493 = 2131428499;
  
  /**
   * 0x04c6 is 1222, giving 2131428550.
   */
  public static int res7f0b04c6 = 2131428550;
  
  /**
   * Seven consecutive entries, 0x04c8 to 0x04ce, hold 2131428552 to 2131428558.
   */
  public static int res7f0b04c8 = 2131428552;
  
  public static int res7f0b04c9 = 2131428553;
  
  public static int res7f0b04ca = 2131428554;
  
  public static int res7f0b04cb = 2131428555;
  
  public static int res7f0b04cc = 2131428556;
  
  public static int res7f0b04cd = 2131428557;
  
  public static int res7f0b04ce = 2131428558;
  
  public static int res7f0b04d0 = 2131428560;
  
  public static int res7f0b04d1 = 2131428561;
  
  public static int res7f0b04d2 = 2131428562;
  
  public static int res7f0b04d3 = 2131428563;
  
  /**
   * Eight consecutive entries, 0x04d5 to 0x04dc, hold 2131428565 to 2131428572, then 0x04de gives
   * 2131428574.
   */
  public static int res7f0b04d5 = 2131428565;
  
  public static int res7f0b04d6 = 2131428566;
  
  public static int res7f0b04d7 = 2131428567;
  
  public static int res7f0b04d8 = 2131428568;
  
  public static int res7f0b04d9 = 2131428569;
  
  public static int res7f0b04da = 2131428570;
  
  public static int res7f0b04db = 2131428571;
  
  public static int res7f0b04dc = 2131428572;
  
  public static int res7f0b04de = 2131428574;
  
  /**
   * 0x04e0 to 0x04e3 give 2131428576 to 2131428579.
   */
  public static int res7f0b04e0 = 2131428576;
  
  public static int res7f0b04e1 = 2131428577;
  
  public static int res7f0b04e2 = 2131428578;
  
  public static int res7f0b04e3 = 2131428579;
  
  /**
   * This is the longest run in the class: 25 consecutive entries, 0x04e5 (1253) to 0x04fd (1277),
   * from 2131428581 to 2131428605.
   */
  public static int res7f0b04e5 = 2131428581;
  
  public static int res7f0b04e6 = 2131428582;
  
  public static int res7f0b04e7 = 2131428583;
  
  public static int res7f0b04e8 = 2131428584;
  
  public static int res7f0b04e9 = 2131428585;
  
  public static int res7f0b04ea = 2131428586;
  
  public static int res7f0b04eb = 2131428587;
  
  public static int res7f0b04ec = 2131428588;
  
  public static int res7f0b04ed = 2131428589;
  
  public static int res7f0b04ee = 2131428590;
  
  public static int res7f0b04ef = 2131428591;
  
  public static int res7f0b04f0 = 2131428592;
  
  public static int res7f0b04f1 = 2131428593;
  
  public static int res7f0b04f2 = 2131428594;
  
  public static int res7f0b04f3 = 2131428595;
  
  public static int res7f0b04f4 = 2131428596;
  
  public static int res7f0b04f5 = 2131428597;
  
  public static int res7f0b04f6 = 2131428598;
  
  public static int res7f0b04f7 = 2131428599;
  
  public static int res7f0b04f8 = 2131428600;
  
  public static int res7f0b04f9 = 2131428601;
  
  public static int res7f0b04fa = 2131428602;
  
  public static int res7f0b04fb = 2131428603;
  
  public static int res7f0b04fc = 2131428604;
  
  public static int res7f0b04fd = 2131428605;
  
  /**
   * Eleven entries, 0x04ff to 0x0509, give 2131428607 to 2131428617, and 0x04fe is skipped.
   */
  public static int res7f0b04ff = 2131428607;
  
  public static int res7f0b0500 = 2131428608;
  
  public static int res7f0b0501 = 2131428609;
  
  public static int res7f0b0502 = 2131428610;
  
  public static int res7f0b0503 = 2131428611;
  
  public static int res7f0b0504 = 2131428612;
  
  public static int res7f0b0505 = 2131428613;
  
  public static int res7f0b0506 = 2131428614;
  
  public static int res7f0b0507 = 2131428615;
  
  public static int res7f0b0508 = 2131428616;
  
  public static int res7f0b0509 = 2131428617;
  
  /**
   * 0x050c (1292) gives 2131428620.
   */
  public static int res7f0b050c = 2131428620;
  
  /**
   * 0x050e to 0x0512 give 2131428622 to 2131428626, and 0x0514 and 0x0515 below give 2131428628
   * and 2131428629.
   */
  public static int res7f0b050e = 2131428622;
  
  public static int res7f0b050f = 2131428623;
  
  public static int res7f0b0510 = 2131428624;
  
  public static int res7f0b0511 = 2131428625;
  
  public static int res7f0b0512 = 2131428626;
  
  public static int res7f0b0514 = 2131428628;
  
  public static int res7f0b0515 = 2131428629;
  
  /**
   * Seven consecutive entries, 0x0517 to 0x051d, hold 2131428631 to 2131428637.
   */
  public static int res7f0b0517 = 2131428631;
  
  public static int res7f0b0518 = 2131428632;
  
  public static int res7f0b0519 = 2131428633;
  
  public static int res7f0b051a = 2131428634;
  
  public static int res7f0b051b = 2131428635;
  
  public static int res7f0b051c = 2131428636;
  
  public static int res7f0b051d = 2131428637;
  
  /**
   * After a gap of ten entries, 0x0528 to 0x052d (1320 to 1325) give 2131428648 to 2131428653.
   */
  public static int res7f0b0528 = 2131428648;
  
  public static int res7f0b0529 = 2131428649;
  
  public static int res7f0b052a = 2131428650;
  
  public static int res7f0b052b = 2131428651;
  
  public static int res7f0b052c = 2131428652;
  
  public static int res7f0b052d = 2131428653;
  
  /**
   * 0x0531 and 0x0532 give 2131428657 and 2131428658.
   */
  public static int res7f0b0531 = 2131428657;
  
  public static int res7f0b0532 = 2131428658;
  
  /**
   * Seven consecutive entries, 0x0537 to 0x053d, hold 2131428663 to 2131428669.
   */
  public static int res7f0b0537 = 2131428663;
  
  public static int res7f0b0538 = 2131428664;
  
  public static int res7f0b0539 = 2131428665;
  
  public static int res7f0b053a = 2131428666;
  
  public static int res7f0b053b = 2131428667;
  
  public static int res7f0b053c = 2131428668;
  
  public static int res7f0b053d = 2131428669;
  
  /**
   * 0x0580 (1408) and 0x0581 give 2131428736 and 2131428737.
   */
  public static int res7f0b0580 = 2131428736;
  
  public static int res7f0b0581 = 2131428737;
  
  /**
   * 0x058f (1423) gives 2131428751, and 0x0591 gives 2131428753.
   */
  public static int res7f0b058f = 2131428751;
  
  public static int res7f0b0591 = 2131428753;
  
  /**
   * Eight consecutive entries, 0x0594 to 0x059b, hold 2131428756 to 2131428763.
   */
  public static int res7f0b0594 = 2131428756;
  
  public static int res7f0b0595 = 2131428757;
  
  public static int res7f0b0596 = 2131428758;
  
  public static int res7f0b0597 = 2131428759;
  
  public static int res7f0b0598 = 2131428760;
  
  public static int res7f0b0599 = 2131428761;
  
  public static int res7f0b059a = 2131428762;
  
  public static int res7f0b059b = 2131428763;
  
  /**
   * Three entries two apart, 0x05bc, 0x05be and 0x05c0, give 2131428796, 2131428798 and
   * 2131428800.
   */
  public static int res7f0b05bc = 2131428796;
  
  public static int res7f0b05be = 2131428798;
  
  public static int res7f0b05c0 = 2131428800;
  
  /**
   * 0x05cf (1487) gives 2131428815, and 0x05d1 to 0x05d5 below give 2131428817 to 2131428821.
   */
  public static int res7f0b05cf = 2131428815;
  
  public static int res7f0b05d1 = 2131428817;
  
  public static int res7f0b05d2 = 2131428818;
  
  public static int res7f0b05d3 = 2131428819;
  
  public static int res7f0b05d4 = 2131428820;
  
  public static int res7f0b05d5 = 2131428821;
  
  /**
   * 0x05d7 to 0x05dc give 2131428823 to 2131428828, then 0x05de gives 2131428830.
   */
  public static int res7f0b05d7 = 2131428823;
  
  public static int res7f0b05d8 = 2131428824;
  
  public static int res7f0b05d9 = 2131428825;
  
  public static int res7f0b05da = 2131428826;
  
  public static int res7f0b05db = 2131428827;
  
  public static int res7f0b05dc = 2131428828;
  
  public static int res7f0b05de = 2131428830;
  
  /**
   * Nine consecutive entries, 0x05e0 to 0x05e8, hold 2131428832 to 2131428840.
   */
  public static int res7f0b05e0 = 2131428832;
  
  public static int res7f0b05e1 = 2131428833;
  
  public static int res7f0b05e2 = 2131428834;
  
  public static int res7f0b05e3 = 2131428835;
  
  public static int res7f0b05e4 = 2131428836;
  
  public static int res7f0b05e5 = 2131428837;
  
  public static int res7f0b05e6 = 2131428838;
  
  public static int res7f0b05e7 = 2131428839;
  
  public static int res7f0b05e8 = 2131428840;
  
  /**
   * Four scattered entries follow: 0x05ea, 0x05ee, 0x05f5 and 0x05f7, giving 2131428842,
   * 2131428846, 2131428853 and 2131428855.
   */
  public static int res7f0b05ea = 2131428842;
  
  public static int res7f0b05ee = 2131428846;
  
  public static int res7f0b05f5 = 2131428853;
  
  public static int res7f0b05f7 = 2131428855;
  
  /**
   * 0x0603 (1539) and 0x0604 give 2131428867 and 2131428868, then 0x0607 gives 2131428871.
   */
  public static int res7f0b0603 = 2131428867;
  
  public static int res7f0b0604 = 2131428868;
  
  public static int res7f0b0607 = 2131428871;
  
  /**
   * 0x060e and 0x060f give 2131428878 and 2131428879, and 0x0611 below gives 2131428881.
   */
  public static int res7f0b060e = 2131428878;
  
  public static int res7f0b060f = 2131428879;
  
  public static int res7f0b0611 = 2131428881;
  
  /**
   * 0x0619 to 0x061b give 2131428889 to 2131428891, and 0x061d gives 2131428893.
   */
  public static int res7f0b0619 = 2131428889;
  
  public static int res7f0b061a = 2131428890;
  
  public static int res7f0b061b = 2131428891;
  
  public static int res7f0b061d = 2131428893;
  
  /**
   * 0x0644, 0x0646 and 0x0648 step by two: 2131428932, 2131428934 and 2131428936.
   */
  public static int res7f0b0644 = 2131428932;
  
  public static int res7f0b0646 = 2131428934;
  
  public static int res7f0b0648 = 2131428936;
  
  /**
   * The isolated entries 0x0650 (1616), 0x0659 (1625) and 0x067e (1662) give 2131428944,
   * 2131428953 and 2131428990.
   */
  public static int res7f0b0650 = 2131428944;
  
  public static int res7f0b0659 = 2131428953;
  
  public static int res7f0b067e = 2131428990;
  
  /**
   * 0x069f to 0x06a1 (1695 to 1697) give 2131429023 to 2131429025.
   */
  public static int res7f0b069f = 2131429023;
  
  public static int res7f0b06a0 = 2131429024;
  
  public static int res7f0b06a1 = 2131429025;
  
  /**
   * Seventeen consecutive entries, 0x06bc (1724) to 0x06cc (1740), run from 2131429052 to
   * 2131429068.
   */
  public static int res7f0b06bc = 2131429052;
  
  public static int res7f0b06bd = 2131429053;
  
  public static int res7f0b06be = 2131429054;
  
  public static int res7f0b06bf = 2131429055;
  
  public static int res7f0b06c0 = 2131429056;
  
  public static int res7f0b06c1 = 2131429057;
  
  public static int res7f0b06c2 = 2131429058;
  
  public static int res7f0b06c3 = 2131429059;
  
  public static int res7f0b06c4 = 2131429060;
  
  public static int res7f0b06c5 = 2131429061;
  
  public static int res7f0b06c6 = 2131429062;
  
  public static int res7f0b06c7 = 2131429063;
  
  public static int res7f0b06c8 = 2131429064;
  
  public static int res7f0b06c9 = 2131429065;
  
  public static int res7f0b06ca = 2131429066;
  
  public static int res7f0b06cb = 2131429067;
  
  public static int res7f0b06cc = 2131429068;
  
  /**
   * 0x06cd is skipped, and fourteen entries, 0x06ce to 0x06db, then hold 2131429070 to 2131429083.
   */
  public static int res7f0b06ce = 2131429070;
  
  public static int res7f0b06cf = 2131429071;
  
  public static int res7f0b06d0 = 2131429072;
  
  public static int res7f0b06d1 = 2131429073;
  
  public static int res7f0b06d2 = 2131429074;
  
  public static int res7f0b06d3 = 2131429075;
  
  public static int res7f0b06d4 = 2131429076;
  
  public static int res7f0b06d5 = 2131429077;
  
  public static int res7f0b06d6 = 2131429078;
  
  public static int res7f0b06d7 = 2131429079;
  
  public static int res7f0b06d8 = 2131429080;
  
  public static int res7f0b06d9 = 2131429081;
  
  public static int res7f0b06da = 2131429082;
  
  public static int res7f0b06db = 2131429083;
  
  /**
   * Six consecutive entries, 0x06df to 0x06e4, hold 2131429087 to 2131429092.
   */
  public static int res7f0b06df = 2131429087;
  
  public static int res7f0b06e0 = 2131429088;
  
  public static int res7f0b06e1 = 2131429089;
  
  public static int res7f0b06e2 = 2131429090;
  
  public static int res7f0b06e3 = 2131429091;
  
  public static int res7f0b06e4 = 2131429092;
  
  /**
   * 0x06e6 and 0x06e7 give 2131429094 and 2131429095, and 0x06e9, 0x06eb and 0x06ee below give
   * 2131429097, 2131429099 and 2131429102.
   */
  public static int res7f0b06e6 = 2131429094;
  
  public static int res7f0b06e7 = 2131429095;
  
  public static int res7f0b06e9 = 2131429097;
  
  public static int res7f0b06eb = 2131429099;
  
  public static int res7f0b06ee = 2131429102;
  
  /**
   * 0x06f0 to 0x06f4 give 2131429104 to 2131429108.
   */
  public static int res7f0b06f0 = 2131429104;
  
  public static int res7f0b06f1 = 2131429105;
  
  public static int res7f0b06f2 = 2131429106;
  
  public static int res7f0b06f3 = 2131429107;
  
  public static int res7f0b06f4 = 2131429108;
  
  /**
   * Twelve consecutive entries, 0x06f7 to 0x0702, hold 2131429111 to 2131429122.
   */
  public static int res7f0b06f7 = 2131429111;
  
  public static int res7f0b06f8 = 2131429112;
  
  public static int res7f0b06f9 = 2131429113;
  
  public static int res7f0b06fa = 2131429114;
  
  public static int res7f0b06fb = 2131429115;
  
  public static int res7f0b06fc = 2131429116;
  
  public static int res7f0b06fd = 2131429117;
  
  public static int res7f0b06fe = 2131429118;
  
  public static int res7f0b06ff = 2131429119;
  
  public static int res7f0b0700 = 2131429120;
  
  public static int res7f0b0701 = 2131429121;
  
  public static int res7f0b0702 = 2131429122;
  
  /**
   * 0x0704 and 0x0705 give 2131429124 and 2131429125, and 0x0706 is skipped.
   */
  public static int res7f0b0704 = 2131429124;
  
  public static int res7f0b0705 = 2131429125;
  
  /**
   * Fifteen consecutive entries, 0x0707 to 0x0715, hold 2131429127 to 2131429141.
   */
  public static int res7f0b0707 = 2131429127;
  
  public static int res7f0b0708 = 2131429128;
  
  public static int res7f0b0709 = 2131429129;
  
  public static int res7f0b070a = 2131429130;
  
  public static int res7f0b070b = 2131429131;
  
  public static int res7f0b070c = 2131429132;
  
  public static int res7f0b070d = 2131429133;
  
  public static int res7f0b070e = 2131429134;
  
  public static int res7f0b070f = 2131429135;
  
  public static int res7f0b0710 = 2131429136;
  
  public static int res7f0b0711 = 2131429137;
  
  public static int res7f0b0712 = 2131429138;
  
  public static int res7f0b0713 = 2131429139;
  
  public static int res7f0b0714 = 2131429140;
  
  public static int res7f0b0715 = 2131429141;
  
  /**
   * 0x072c (1836) gives 2131429164, and 0x0733 and 0x0734 below give 2131429171 and 2131429172.
   */
  public static int res7f0b072c = 2131429164;
  
  public static int res7f0b0733 = 2131429171;
  
  public static int res7f0b0734 = 2131429172;
  
  /**
   * Twenty-two consecutive entries, 0x0736 to 0x074b, hold 2131429174 to 2131429195.
   */
  public static int res7f0b0736 = 2131429174;
  
  public static int res7f0b0737 = 2131429175;
  
  public static int res7f0b0738 = 2131429176;
  
  public static int res7f0b0739 = 2131429177;
  
  public static int res7f0b073a = 2131429178;
  
  public static int res7f0b073b = 2131429179;
  
  public static int res7f0b073c = 2131429180;
  
  public static int res7f0b073d = 2131429181;
  
  public static int res7f0b073e = 2131429182;
  
  public static int res7f0b073f = 2131429183;
  
  public static int res7f0b0740 = 2131429184;
  
  public static int res7f0b0741 = 2131429185;
  
  public static int res7f0b0742 = 2131429186;
  
  public static int res7f0b0743 = 2131429187;
  
  public static int res7f0b0744 = 2131429188;
  
  public static int res7f0b0745 = 2131429189;
  
  public static int res7f0b0746 = 2131429190;
  
  public static int res7f0b0747 = 2131429191;
  
  public static int res7f0b0748 = 2131429192;
  
  public static int res7f0b0749 = 2131429193;
  
  public static int res7f0b074a = 2131429194;
  
  public static int res7f0b074b = 2131429195;
  
  /**
   * 0x074d gives 2131429197, and 0x074f to 0x0751 below give 2131429199 to 2131429201.
   */
  public static int res7f0b074d = 2131429197;
  
  public static int res7f0b074f = 2131429199;
  
  public static int res7f0b0750 = 2131429200;
  
  public static int res7f0b0751 = 2131429201;
  
  /**
   * 0x0756 to 0x075a give 2131429206 to 2131429210.
   */
  public static int res7f0b0756 = 2131429206;
  
  public static int res7f0b0757 = 2131429207;
  
  public static int res7f0b0758 = 2131429208;
  
  public static int res7f0b0759 = 2131429209;
  
  public static int res7f0b075a = 2131429210;
  
  /**
   * Six consecutive entries, 0x0760 to 0x0765, hold 2131429216 to 2131429221, and 0x076e below
   * gives 2131429230.
   */
  public static int res7f0b0760 = 2131429216;
  
  public static int res7f0b0761 = 2131429217;
  
  public static int res7f0b0762 = 2131429218;
  
  public static int res7f0b0763 = 2131429219;
  
  public static int res7f0b0764 = 2131429220;
  
  public static int res7f0b0765 = 2131429221;
  
  public static int res7f0b076e = 2131429230;
  
  /**
   * 0x077c to 0x077e give 2131429244 to 2131429246, and 0x077f is skipped.
   */
  public static int res7f0b077c = 2131429244;
  
  public static int res7f0b077d = 2131429245;
  
  public static int res7f0b077e = 2131429246;
  
  /**
   * The last two, 0x0780 (1920) and 0x0781 (1921), give 2131429248 and 2131429249, the largest
   * values in the class.
   */
  public static int res7f0b0780 = 2131429248;
  
  public static int res7f0b0781 = 2131429249;
}
