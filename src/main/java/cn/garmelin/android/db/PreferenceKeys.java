package cn.garmelin.android.db;

/**
 * 全局公用keys接口
 */
public interface PreferenceKeys {
    /**
     * Changing a key string leaves values saved under the old one unread.
     */
    String KEY_USER_ID = "userid";
    String KEY_COLUMNS_JSV = "preference_columns_jsv_4_0_0";
    String KEY_COLUMNS_JFN = "preference_columns_jfn_4_0_0";
    String KEY_REFUSED_FOREVER = "hasrefuseforever";//被勾选了“禁止后不再提示”
}
