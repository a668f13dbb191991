package app.di;

/**
 * These fields are not final, so javac does not inline them. Each use reads the field when it
 * runs, and changing one here affects every later reader. None can be a switch case label, an
 * annotation value or another constant expression.
 */
public abstract class StringResIds {
    /**
     * Every value is below 0x80000000 and so is a positive int, with signed and unsigned
     * comparison agreeing. In decimal, as logs print it, 0x7f130076 is 2131951734.
     */
    public static int stringRes1 = 0x7f130076;
    public static int stringRes2 = 0x7f130150;
    public static int stringRes3 = 0x7f1301a3;
    /**
     * stringRes4 is only one above stringRes1, while stringRes2 and stringRes3 lie far above both.
     * Declaration order is not value order, so no code may assume the list is sorted.
     */
    public static int stringRes4 = 0x7f130077;
    public static int stringRes5 = 0x7f130151;
    public static int stringRes6 = 0x7f1301a6;
    public static int stringRes7 = 0x7f13007a;
    public static int stringRes8 = 0x7f130154;
    public static int stringRes9 = 0x7f1301ac;
    public static int stringRes10 = 0x7f13007b;
    public static int stringRes11 = 0x7f130156;
    public static int stringRes12 = 0x7f1301af;
    public static int stringRes13 = 0x7f13007f;
    public static int stringRes14 = 0x7f130157;
    public static int stringRes15 = 0x7f1301b0;
    public static int stringRes16 = 0x7f130080;
    public static int stringRes17 = 0x7f130159;
    public static int stringRes18 = 0x7f1301b1;
    public static int stringRes19 = 0x7f13008b;
    public static int stringRes20 = 0x7f13015a;
    public static int stringRes21 = 0x7f1301b2;
    public static int stringRes22 = 0x7f130092;
    public static int stringRes23 = 0x7f13015b;
    public static int stringRes24 = 0x7f1301b3;
    public static int stringRes25 = 0x7f130093;
    public static int stringRes26 = 0x7f13015c;
    public static int stringRes27 = 0x7f1301b4;
    public static int stringRes28 = 0x7f130094;
    public static int stringRes29 = 0x7f13015d;
    public static int stringRes30 = 0x7f1301b5;
    public static int stringRes31 = 0x7f130095;
    public static int stringRes32 = 0x7f13015f;
    public static int stringRes33 = 0x7f1301b6;
    public static int stringRes34 = 0x7f13009d;
    public static int stringRes35 = 0x7f130160;
    public static int stringRes36 = 0x7f1301b7;
    public static int stringRes37 = 0x7f13009e;
    public static int stringRes38 = 0x7f130161;
    public static int stringRes39 = 0x7f1301b8;
    public static int stringRes40 = 0x7f1300a3;
    public static int stringRes41 = 0x7f130162;
    public static int stringRes42 = 0x7f1301b9;
    public static int stringRes43 = 0x7f1300a4;
    public static int stringRes44 = 0x7f130163;
    public static int stringRes45 = 0x7f1301ba;
    public static int stringRes46 = 0x7f1300a5;
    public static int stringRes47 = 0x7f130164;
    public static int stringRes48 = 0x7f1301bb;
    public static int stringRes49 = 0x7f1300a6;
    public static int stringRes50 = 0x7f13016b;
    public static int stringRes51 = 0x7f1301bc;
    public static int stringRes52 = 0x7f1300a7;
    public static int stringRes53 = 0x7f13016c;
    public static int stringRes54 = 0x7f1301bd;
    public static int stringRes55 = 0x7f1300a8;
    public static int stringRes56 = 0x7f13016e;
    public static int stringRes57 = 0x7f1301be;
    public static int stringRes58 = 0x7f1300a9;
    public static int stringRes59 = 0x7f13016f;
    public static int stringRes60 = 0x7f1301bf;
    public static int stringRes61 = 0x7f1300aa;
    public static int stringRes62 = 0x7f130173;
    public static int stringRes63 = 0x7f1301c1;
    public static int stringRes64 = 0x7f1300ab;
    public static int stringRes65 = 0x7f130178;
    public static int stringRes66 = 0x7f1301c2;
    public static int stringRes67 = 0x7f1300ac;
    public static int stringRes68 = 0x7f13017b;
    public static int stringRes69 = 0x7f1301c3;
    public static int stringRes70 = 0x7f1300d3;
    public static int stringRes71 = 0x7f13017c;
    public static int stringRes72 = 0x7f1301c4;
    public static int stringRes73 = 0x7f1300d4;
    public static int stringRes74 = 0x7f13017d;
    public static int stringRes75 = 0x7f1301c5;
    public static int stringRes76 = 0x7f1300d5;
    public static int stringRes77 = 0x7f13017e;
    public static int stringRes78 = 0x7f1301c7;
    /**
     * stringRes79 holds the smallest value in this class, 0x7f130004, yet it follows 78 larger
     * ones. Searching these values as a sorted sequence would miss it.
     */
    public static int stringRes79 = 0x7f130004;
    public static int stringRes80 = 0x7f1300d6;
    public static int stringRes81 = 0x7f13017f;
    public static int stringRes82 = 0x7f1301c9;
    public static int stringRes83 = 0x7f130020;
    public static int stringRes84 = 0x7f1300d7;
    public static int stringRes85 = 0x7f130182;
    public static int stringRes86 = 0x7f1301ca;
    public static int stringRes87 = 0x7f130021;
    public static int stringRes88 = 0x7f1300d8;
    public static int stringRes89 = 0x7f130185;
    public static int stringRes90 = 0x7f1301cb;
    public static int stringRes91 = 0x7f130022;
    public static int stringRes92 = 0x7f1300d9;
    public static int stringRes93 = 0x7f130186;
    public static int stringRes94 = 0x7f1301ce;
    public static int stringRes95 = 0x7f130023;
    public static int stringRes96 = 0x7f1300da;
    public static int stringRes97 = 0x7f130187;
    public static int stringRes98 = 0x7f130027;
    public static int stringRes99 = 0x7f1300db;
    public static int stringRes100 = 0x7f130188;
    public static int stringRes101 = 0x7f130028;
    public static int stringRes102 = 0x7f1300dc;
    public static int stringRes103 = 0x7f130189;
    public static int stringRes104 = 0x7f130029;
    public static int stringRes105 = 0x7f1300dd;
    public static int stringRes106 = 0x7f13018b;
    public static int stringRes107 = 0x7f13002a;
    public static int stringRes108 = 0x7f1300de;
    public static int stringRes109 = 0x7f13018c;
    public static int stringRes110 = 0x7f13002c;
    public static int stringRes111 = 0x7f1300df;
    public static int stringRes112 = 0x7f13018d;
    public static int stringRes113 = 0x7f13002e;
    public static int stringRes114 = 0x7f130134;
    public static int stringRes115 = 0x7f13018e;
    public static int stringRes116 = 0x7f13002f;
    public static int stringRes117 = 0x7f130135;
    public static int stringRes118 = 0x7f13018f;
    public static int stringRes119 = 0x7f130030;
    public static int stringRes120 = 0x7f130136;
    public static int stringRes121 = 0x7f130190;
    public static int stringRes122 = 0x7f130034;
    public static int stringRes123 = 0x7f130139;
    public static int stringRes124 = 0x7f130191;
    public static int stringRes125 = 0x7f130035;
    public static int stringRes126 = 0x7f13013b;
    public static int stringRes127 = 0x7f130192;
    public static int stringRes128 = 0x7f130036;
    public static int stringRes129 = 0x7f13013c;
    public static int stringRes130 = 0x7f130193;
    public static int stringRes131 = 0x7f130038;
    public static int stringRes132 = 0x7f13013d;
    public static int stringRes133 = 0x7f130194;
    public static int stringRes134 = 0x7f130039;
    public static int stringRes135 = 0x7f13013f;
    public static int stringRes136 = 0x7f130195;
    public static int stringRes137 = 0x7f13003a;
    public static int stringRes138 = 0x7f130142;
    public static int stringRes139 = 0x7f130196;
    public static int stringRes140 = 0x7f13003c;
    public static int stringRes141 = 0x7f130143;
    public static int stringRes142 = 0x7f130197;
    public static int stringRes143 = 0x7f13003d;
    public static int stringRes144 = 0x7f130144;
    public static int stringRes145 = 0x7f130198;
    public static int stringRes146 = 0x7f13003e;
    public static int stringRes147 = 0x7f13014b;
    public static int stringRes148 = 0x7f130199;
    public static int stringRes149 = 0x7f130054;
    public static int stringRes150 = 0x7f13014c;
    public static int stringRes151 = 0x7f13019a;
    public static int stringRes152 = 0x7f13006f;
    public static int stringRes153 = 0x7f13014d;
    public static int stringRes154 = 0x7f13019b;
    public static int stringRes155 = 0x7f130073;
    public static int stringRes156 = 0x7f13014e;
    public static int stringRes157 = 0x7f13019f;
    public static int stringRes158 = 0x7f130074;
    public static int stringRes159 = 0x7f13014f;
    public static int stringRes160 = 0x7f1301a0;
    public static int pictures_folder_name = R.string.pictures_folder_name;
    public static int updateAvailableTitle = R.string.updateAvailableTitle;
    public static int updateAvailableDescription = R.string.updateAvailableDescription;
    public static int notificationTitle = R.string.notificationTitle;
    public static int notificationText = R.string.notificationText;
    public static int mainForceUpdateDialogTitle = R.string.mainForceUpdateDialogTitle;
    public static int mainForceUpdateDialogText = R.string.mainForceUpdateDialogText;
    public static int mainForceUpdateDialogUpdateButton = R.string.mainForceUpdateDialogUpdateButton;
    public static int mainForceUpdateDialogExitButton = R.string.mainForceUpdateDialogExitButton;
    public static int mainTabVelleZoProductCustomizationSuccessTitle = R.string.mainTabVelleZoProductCustomizationSuccessTitle;
    public static int mainTabVelleZoProductCustomizationSuccessDefaultCaption = R.string.mainTabVelleZoProductCustomizationSuccessDefaultCaption;
    public static int rateOnStore = R.string.rateOnStore;
    public static int contactSupport = R.string.contactSupport;
    public static int picturesPermissionTitle = R.string.picturesPermissionTitle;
    public static int picturesPermissionText = R.string.picturesPermissionText;
    public static int yearlyButtonText = R.string.yearlyButtonText;
    public static int continueButtonText = R.string.continueButtonText;
    public static int errorMessage = R.string.errorMessage;
    public static int productsLoadError = R.string.productsLoadError;
    public static int photobookTitle = R.string.photobookTitle;
    public static int photobookSquareTitle = R.string.photobookSquareTitle;
    public static int photobookZineTitle = R.string.photobookZineTitle;
    public static int photobookSummary = R.string.photobookSummary;
    public static int photobookSquareSummary = R.string.photobookSquareSummary;
    public static int photobookZineSummary = R.string.photobookZineSummary;
}
