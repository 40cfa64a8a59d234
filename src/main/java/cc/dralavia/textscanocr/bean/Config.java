/*
 * Holds the AdMob app and ad unit IDs as shared static strings.
 */
package cc.dralavia.textscanocr.bean;

public class Config {
    public static String admobAppID="YOUR_ADMOB_APP_ID";
    public static String admobID="YOUR_ADMOB_AD_UNIT_ID";
}
