package com.fenrario.dortano;

import dispatch.CharReader;
import dispatch.CharTable;
import dispatch.Cipher2;
import dispatch.Cipher3;
import dispatch.Cipher4;
import dispatch.Cipher5;
import dispatch.Cipher6;
import dispatch.KeyProvider;
import dispatch.KeyTable;
import dispatch.Scrambler;
import dispatch.SeedFive;
import dispatch.SeedFour;
import dispatch.SeedOne;
import dispatch.SeedSeven;
import dispatch.SeedSix;
import dispatch.SeedThree;
import dispatch.SeedTwo;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID;
  public static final String BUILD_TYPE;
  public static final String FLAVOR;
  public static final int VERSION_CODE = 222011300;
  public static final String VERSION_NAME;
  public static final long ANR_TIMEOUT = 60000L;
  public static final String DECRYPTION_KEY;
  public static final String FLAVOR_audience;
  public static final String FLAVOR_environment;
  public static final String FLAVOR_partner;
  public static final String FLAVOR_platform;
  public static final String FLAVOR_proposition;
  public static final String GitHash;
  public static final String IV;
  public static final int MAX_RETRY_ATTEMPTS = 3;
  public static final String NewRelicAppID;
  public static final String URL_OVERRIDE = "";

  // Each value is decoded from an obfuscated string when the class is loaded.
  static {
    int versionSeed = SeedOne.next() ^ 0x938c0be;
    short versionOffset = (short) (SeedTwo.next() ^ ((0x19a503f0 | 0x43722169) & (~430244848 | ~1131553129) ^ 0x5ad74f83));
    short versionShift = (short) (SeedTwo.next() ^ versionSeed);
    int[] versionChars = new int["".length()];
    CharReader versionReader = new CharReader("");
    int versionLength = 0;
    while (versionReader.hasNext()) {
      int codePoint = versionReader.next();
      CharTable table = CharTable.of(codePoint);
      versionChars[versionLength] = table.toChar((versionOffset & versionLength) + (versionOffset | versionLength) + table.width(codePoint) - versionShift);
      int carry = 1;
      while (carry != 0) {
        int sum = versionLength ^ carry;
        carry = (versionLength & carry) << 1;
        versionLength = sum;
      }
    }
    VERSION_NAME = new String(versionChars, 0, versionLength);

    int relicSeed = SeedTwo.next();
    int relicMask = ~-547999317 & 0x4065275d | ~1080371037 & 0xdf5631ab;
    int relicSalt = SeedThree.next();
    int relicXor = 0x6e198c8b ^ 0xacf6f69a;
    int relicKey = (relicSalt | relicXor) & (~relicSalt | ~relicXor);
    short relicFirst = (short) (SeedFour.next() ^ (~relicMask & relicSeed | ~relicSeed & relicMask));
    int relicSecondSeed = SeedFour.next();
    NewRelicAppID = Cipher2.decode("",
        relicFirst, (short) (~relicKey & relicSecondSeed | ~relicSecondSeed & relicKey));

    int ivMask = 0x45fce9fa ^ 0x45fc8f56;
    int ivSeed = SeedFour.next();
    IV = Cipher3.decode("", (short) ((ivSeed | ivMask) & (~ivSeed | ~ivMask)));

    int hashMask = 0x79d782b ^ 0xf862eac1;
    int hashSeed = SeedOne.next();
    GitHash = Cipher4.decode("", (short) (~hashMask & hashSeed | ~hashSeed & hashMask));

    int propositionMask = (0x2fd1256 | 0x2fd48ba) & (~50139734 | ~50153658);
    int propositionSeed = SeedThree.next();
    short propositionKey = (short) ((propositionSeed | propositionMask) & (~propositionSeed | ~propositionMask));
    int[] propositionChars = new int["".length()];
    CharReader propositionReader = new CharReader("");
    int propositionLength = 0;
    while (propositionReader.hasNext()) {
      int codePoint = propositionReader.next();
      CharTable table = CharTable.of(codePoint);
      int value = table.width(codePoint);
      short[] keys = KeyTable.KEYS;
      short tableKey = keys[propositionLength % keys.length];
      int shift = propositionKey;
      int carry = propositionLength;
      while (carry != 0) {
        int sum = shift ^ carry;
        carry = (shift & carry) << 1;
        shift = sum;
      }
      propositionChars[propositionLength] = table.toChar(value - ((tableKey | shift) & (~tableKey | ~shift)));
      propositionLength = (propositionLength & 1) + (propositionLength | 1);
    }
    FLAVOR_proposition = new String(propositionChars, 0, propositionLength);

    int platformMask = 0x70e3a3d7 ^ 0x7b646b91 ^ 0xb87c7ad;
    int platformSeed = SeedFive.next();
    int platformXor = ~905629914 & 0x328cdd56 | ~848092502 & 0x35fad0da;
    int platformStep = (platformSeed | platformXor) & (~platformSeed | ~platformXor);
    int platformBaseSeed = SeedSix.next();
    short platformBase = (short) (~platformMask & platformBaseSeed | ~platformBaseSeed & platformMask);
    int platformFactorSeed = SeedSix.next();
    short platformFactor = (short) (~platformStep & platformFactorSeed | ~platformFactorSeed & platformStep);
    int[] platformChars = new int["".length()];
    CharReader platformReader = new CharReader("");
    int platformLength = 0;
    while (platformReader.hasNext()) {
      int codePoint = platformReader.next();
      CharTable table = CharTable.of(codePoint);
      int value = table.width(codePoint);
      short[] keys = KeyTable.KEYS;
      short tableKey = keys[platformLength % keys.length];
      int shift = platformLength * platformFactor + platformBase;
      platformChars[platformLength] = table.toChar(value - ((tableKey | shift) & (~tableKey | ~shift)));
      int carry = 1;
      while (carry != 0) {
        int sum = platformLength ^ carry;
        carry = (platformLength & carry) << 1;
        platformLength = sum;
      }
    }
    FLAVOR_platform = new String(platformChars, 0, platformLength);

    int partnerMask = 0x914808d ^ 0x48caa630 ^ 0x41de6f1b;
    int partnerSeed = SeedThree.next();
    FLAVOR_partner = Cipher5.decode("", (short) ((partnerSeed | partnerMask) & (~partnerSeed | ~partnerMask)));

    int environmentSeed = SeedSeven.next();
    int environmentMask = ~1248192600 & environmentSeed | ~environmentSeed & 0x4a65e858;
    int environmentSalt = SeedTwo.next();
    FLAVOR_environment = Cipher6.decode("", (short) ((environmentSalt | environmentMask) & (~environmentSalt | ~environmentMask)));

    int audienceMask = SeedTwo.next() ^ (~1992798257 & 0x160b4fc3 | ~369840067 & 0x76c7b031);
    int audienceSeed = KeyProvider.next();
    short audienceKey = (short) (~audienceMask & audienceSeed | ~audienceSeed & audienceMask);
    int[] audienceChars = new int["".length()];
    CharReader audienceReader = new CharReader("");
    int audienceLength = 0;
    while (audienceReader.hasNext()) {
      int codePoint = audienceReader.next();
      CharTable table = CharTable.of(codePoint);
      int value = table.width(codePoint);
      int result = audienceKey;
      int carry = audienceKey;
      while (carry != 0) {
        int sum = result ^ carry;
        carry = (result & carry) << 1;
        result = sum;
      }
      int indexCarry = audienceLength;
      while (indexCarry != 0) {
        int sum = result ^ indexCarry;
        indexCarry = (result & indexCarry) << 1;
        result = sum;
      }
      while (value != 0) {
        int sum = result ^ value;
        value = (result & value) << 1;
        result = sum;
      }
      audienceChars[audienceLength] = table.toChar(result);
      audienceLength++;
    }
    FLAVOR_audience = new String(audienceChars, 0, audienceLength);

    int flavorSeed = SeedFour.next();
    int flavorXor = 0x6067e345 ^ 0x9d2d0c01;
    int flavorMask = (flavorSeed | flavorXor) & (~flavorSeed | ~flavorXor);
    int flavorSalt = SeedOne.next();
    short flavorKey = (short) (~flavorMask & flavorSalt | ~flavorSalt & flavorMask);
    int[] flavorChars = new int[""
        .length()];
    CharReader flavorReader = new CharReader("");
    int flavorLength = 0;
    while (flavorReader.hasNext()) {
      int codePoint = flavorReader.next();
      CharTable table = CharTable.of(codePoint);
      int value = table.width(codePoint);
      int shift = flavorKey;
      int carry = flavorLength;
      while (carry != 0) {
        int sum = shift ^ carry;
        carry = (shift & carry) << 1;
        shift = sum;
      }
      flavorChars[flavorLength] = table.toChar((shift & value) + (shift | value));
      flavorLength = (flavorLength & 1) + (flavorLength | 1);
    }
    FLAVOR = new String(flavorChars, 0, flavorLength);

    int keyMask = 0x2ff9d50 ^ 0xfd003913;
    int keySeed = SeedOne.next();
    short keyOffset = (short) ((keySeed | keyMask) & (~keySeed | ~keyMask));
    int[] keyChars = new int["".length()];
    CharReader keyReader = new CharReader("");
    int keyLength = 0;
    while (keyReader.hasNext()) {
      int codePoint = keyReader.next();
      CharTable table = CharTable.of(codePoint);
      int value = table.width(codePoint);
      int shift = keyOffset;
      int carry = keyOffset;
      while (carry != 0) {
        int sum = shift ^ carry;
        carry = (shift & carry) << 1;
        shift = sum;
      }
      int secondCarry = keyOffset;
      while (secondCarry != 0) {
        int sum = shift ^ secondCarry;
        secondCarry = (shift & secondCarry) << 1;
        shift = sum;
      }
      int indexCarry = keyLength;
      while (indexCarry != 0) {
        int sum = shift ^ indexCarry;
        indexCarry = (shift & indexCarry) << 1;
        shift = sum;
      }
      keyChars[keyLength] = table.toChar(shift + value);
      int step = 1;
      while (step != 0) {
        int sum = keyLength ^ step;
        step = (keyLength & step) << 1;
        keyLength = sum;
      }
    }
    DECRYPTION_KEY = new String(keyChars, 0, keyLength);

    int buildMask = (0x119421da | 0x1194466e) & (~294920666 | ~294930030);
    int buildXor = 0x5a9c855f ^ 0x44a80543;
    int buildSeed = SeedFour.next();
    short buildOffset = (short) ((buildSeed | buildMask) & (~buildSeed | ~buildMask));
    short buildShift = (short) (SeedFour.next() ^ (~506773735 & buildXor | ~buildXor & 0x1e34c0e7));
    int[] buildChars = new int["".length()];
    CharReader buildReader = new CharReader("");
    int buildLength = 0;
    while (buildReader.hasNext()) {
      int codePoint = buildReader.next();
      CharTable table = CharTable.of(codePoint);
      int result = table.width(codePoint) - (buildOffset + buildLength);
      int carry = buildShift;
      while (carry != 0) {
        int sum = result ^ carry;
        carry = (result & carry) << 1;
        result = sum;
      }
      buildChars[buildLength] = table.toChar(result);
      buildLength++;
    }
    BUILD_TYPE = new String(buildChars, 0, buildLength);

    int applicationMask = KeyProvider.next() ^ 0x73e31e35;
    int applicationSeed = SeedOne.next();
    APPLICATION_ID = Scrambler.decode("",
        (short) (~applicationMask & applicationSeed | ~applicationSeed & applicationMask), (short) (SeedOne.next() ^ (0x2e549bac ^ 0xd1ab40f7)));
  }
}
