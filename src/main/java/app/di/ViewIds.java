package app.di;

/**
 * These fields are not final, so javac never copies their values into callers. Every use reads the
 * field at runtime, and an assignment here is seen by all later readers. For the same reason none
 * of them can be a switch case label or an annotation value.
 */
public abstract class ViewIds {
    /**
     * All values here sit below 0x80000000, so they are positive ints and compare in the same
     * order whether treated as signed or unsigned. Printed in decimal, as in logs, 0x7f0900d9
     * reads 2131296473.
     */
    public static int view1 = 0x7f0900d9;
    public static int view2 = 0x7f0901b6;
    /**
     * Values do not rise with the field number: view3 holds more than view4. Nothing may treat the
     * declaration order as a sorted list or binary-search it.
     */
    public static int view3 = 0x7f09034d;
    public static int view4 = 0x7f0900da;
    public static int view5 = 0x7f0901b7;
    public static int view6 = 0x7f09034e;
    public static int view7 = 0x7f0900db;
    public static int view8 = 0x7f0901b8;
    public static int view9 = 0x7f09034f;
    public static int view10 = 0x7f0900dc;
    public static int view11 = 0x7f0901bc;
    public static int view12 = 0x7f090350;
    public static int view13 = 0x7f0900dd;
    public static int view14 = 0x7f0901dd;
    public static int view15 = 0x7f090351;
    public static int view16 = 0x7f0900de;
    public static int view17 = 0x7f0901de;
    public static int view18 = 0x7f090352;
    public static int view19 = 0x7f0900df;
    public static int view20 = 0x7f0901e0;
    public static int view21 = 0x7f090353;
    public static int view22 = 0x7f0900e5;
    public static int view23 = 0x7f09022d;
    public static int view24 = 0x7f090354;
    public static int view25 = 0x7f0900ec;
    public static int view26 = 0x7f090263;
    public static int view27 = 0x7f090369;
    public static int view28 = 0x7f0900ed;
    public static int view29 = 0x7f090267;
    public static int view30 = 0x7f09036a;
    public static int view31 = 0x7f0900f1;
    public static int view32 = 0x7f09026d;
    public static int view33 = 0x7f09036b;
    public static int view34 = 0x7f090110;
    public static int view35 = 0x7f09027e;
    public static int view36 = 0x7f09036c;
    public static int view37 = 0x7f090124;
    public static int view38 = 0x7f090282;
    public static int view39 = 0x7f090375;
    public static int view40 = 0x7f090127;
    public static int view41 = 0x7f090283;
    public static int view42 = 0x7f090376;
    public static int view43 = 0x7f090128;
    public static int view44 = 0x7f090286;
    public static int view45 = 0x7f090129;
    public static int view46 = 0x7f090287;
    public static int view47 = 0x7f09012a;
    public static int view48 = 0x7f090289;
    public static int view49 = 0x7f09012b;
    public static int view50 = 0x7f09028a;
    public static int view51 = 0x7f090133;
    public static int view52 = 0x7f09028b;
    public static int view53 = 0x7f09014e;
    public static int view54 = 0x7f09028e;
    public static int view55 = 0x7f09014f;
    public static int view56 = 0x7f09028f;
    public static int view57 = 0x7f090150;
    public static int view58 = 0x7f090290;
    public static int view59 = 0x7f090151;
    public static int view60 = 0x7f090291;
    public static int view61 = 0x7f090155;
    public static int view62 = 0x7f090292;
    public static int view63 = 0x7f090156;
    public static int view64 = 0x7f090293;
    public static int view65 = 0x7f09015a;
    public static int view66 = 0x7f090294;
    /**
     * view67 holds the smallest value in the class, 0x7f090059, though it is declared midway. This
     * is one more reason lookups must go by field name, not by position.
     */
    public static int view67 = 0x7f090059;
    public static int view68 = 0x7f090168;
    public static int view69 = 0x7f090295;
    public static int view70 = 0x7f090087;
    public static int view71 = 0x7f090182;
    public static int view72 = 0x7f090296;
    public static int view73 = 0x7f090088;
    public static int view74 = 0x7f090183;
    public static int view75 = 0x7f090297;
    public static int view76 = 0x7f09008c;
    public static int view77 = 0x7f090184;
    public static int view78 = 0x7f0902a4;
    public static int view79 = 0x7f09008e;
    public static int view80 = 0x7f090185;
    public static int view81 = 0x7f0902a6;
    public static int view82 = 0x7f09008f;
    public static int view83 = 0x7f090186;
    public static int view84 = 0x7f0902c7;
    public static int view85 = 0x7f090095;
    public static int view86 = 0x7f090187;
    public static int view87 = 0x7f0902ca;
    public static int view88 = 0x7f090096;
    public static int view89 = 0x7f090188;
    public static int view90 = 0x7f09030d;
    public static int view91 = 0x7f090097;
    public static int view92 = 0x7f090189;
    public static int view93 = 0x7f09030e;
    public static int view94 = 0x7f090098;
    public static int view95 = 0x7f0901a5;
    public static int view96 = 0x7f09030f;
    public static int view97 = 0x7f090099;
    public static int view98 = 0x7f0901a6;
    public static int view99 = 0x7f090329;
    public static int view100 = 0x7f09009a;
    public static int view101 = 0x7f0901a7;
    public static int view102 = 0x7f09032a;
    public static int view103 = 0x7f0900a9;
    public static int view104 = 0x7f0901a8;
    public static int view105 = 0x7f09032b;
    public static int view106 = 0x7f0900c2;
    public static int view107 = 0x7f0901a9;
    public static int view108 = 0x7f09032c;
    public static int view109 = 0x7f0900c3;
    public static int view110 = 0x7f0901aa;
    public static int view111 = 0x7f09032d;
    public static int view112 = 0x7f0900ce;
    public static int view113 = 0x7f0901ab;
    public static int view114 = 0x7f090334;
    public static int view115 = 0x7f0900cf;
    public static int view116 = 0x7f0901ac;
    public static int view117 = 0x7f090343;
    public static int view118 = 0x7f0900d0;
    public static int view119 = 0x7f0901ad;
    public static int view120 = 0x7f090344;
    public static int view121 = 0x7f0900d1;
    public static int view122 = 0x7f0901ae;
    public static int view123 = 0x7f090345;
    public static int view124 = 0x7f0900d2;
    public static int view125 = 0x7f0901af;
    public static int view126 = 0x7f090346;
    public static int view127 = 0x7f0900d3;
    public static int view128 = 0x7f0901b0;
    public static int view129 = 0x7f090347;
    public static int view130 = 0x7f0900d4;
    public static int view131 = 0x7f0901b1;
    public static int view132 = 0x7f090348;
    public static int view133 = 0x7f0900d5;
    public static int view134 = 0x7f0901b2;
    public static int view135 = 0x7f090349;
    public static int view136 = 0x7f0900d6;
    public static int view137 = 0x7f0901b3;
    public static int view138 = 0x7f09034a;
    public static int view139 = 0x7f0900d7;
    public static int view140 = 0x7f0901b4;
    public static int view141 = 0x7f09034b;
    public static int view142 = 0x7f0900d8;
    public static int view143 = 0x7f0901b5;
    public static int view144 = 0x7f09034c;

    public static int toolbar = R.id.toolbar;
    public static int toolbarTitle = R.id.toolbarTitle;
    public static int toolbarSubtitle = R.id.toolbarSubtitle;
    public static int overlayImage = R.id.overlayImage;
    public static int tvUpdateDescription = R.id.tvUpdateDescription;
    public static int btnUpdateApp = R.id.btnUpdateApp;
    public static int bottomMenuTabVelleZo = R.id.bottomMenuTabVelleZo;
    public static int bottomMenuTabSettings = R.id.bottomMenuTabSettings;
    public static int bottomMenuTabDefault = R.id.bottomMenuTabDefault;
    public static int bottomMenuTabOrder = R.id.bottomMenuTabOrder;
    public static int bottomMenuTabAccount = R.id.bottomMenuTabAccount;
    public static int bottomNavigation = R.id.bottomNavigation;
    public static int viewPager = R.id.viewPager;
    public static int progressBar = R.id.progressBar;
    public static int closeButton = R.id.closeButton;
    public static int actionButton = R.id.actionButton;
    public static int ratingBar = R.id.ratingBar;
    public static int orderButton = R.id.orderButton;
    public static int picturesList = R.id.picturesList;
    public static int thumbnail = R.id.thumbnail;
    public static int checkmark = R.id.checkmark;
    public static int faqLink = R.id.faqLink;
    public static int productTitle = R.id.productTitle;
    public static int productSummary = R.id.productSummary;
    public static int selectButton = R.id.selectButton;
    public static int retryButton = R.id.retryButton;
    public static int guideline = R.id.guideline;
}
