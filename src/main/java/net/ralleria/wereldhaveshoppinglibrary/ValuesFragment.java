/*
 * Assigns a distinct integer key to each fragment screen so code can tell which screen is meant by
 * number alone.
 */
package net.ralleria.wereldhaveshoppinglibrary;

/**
 * Class used to define keys identifying fragments
 */
public class ValuesFragment {
    /**
     * Keys are compared only by value, so each must stay unique, and a new key needs a number not
     * already listed.
     */
    public static final int InfoEtAnimationFragment = 1;
    public static final int CadeauCardFragment = 2;
    public static final int FidelityCardFragment = 3;
    public static final int FacebookFragment = 4;
    public static final int ListCoursesFragment = 5;
    public static final int CarFind = 6;
    public static final int OtherShoppingFragment = 7;
    public static final int EditorFragment = 8;
    public static final int MailFragment = 9;
    public static final int InfoTecFragment = 10;
    public static final int WebViewFragment = 11;
    /**
     * Numbering jumps from 11 to 18, leaving 12 through 17 unassigned.
     */
    public static final int PlanFragment = 18;
    public static final int ListShopFragment = 19;
    public static final int PointInfoFragment = 20;
    public static final int ListPromotionFragment = 21;
    public static final int EmplacementFragment = 22;
    public static final int ShopDetailFragment = 23;
    public static final int ListAnimationFragment = 24;
    public static final int InfoFragment = 25;
    public static final int AnimationDetailFragment = 26;
    public static final int PromotionDetailFragment = 27;
    public static final int InfoDetailFragment = 28;
    public static final int GetEmplacementFragment = 29;
    public static final int MainFragment = 30;
}
