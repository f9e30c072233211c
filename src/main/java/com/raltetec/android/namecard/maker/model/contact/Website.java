/*
 * One website row of a contact, filled by ContactUtils; getUrl returns the stored text unchanged
 * and getType its integer type code.
 */
package com.raltetec.android.namecard.maker.model.contact;

/**
 * 連絡先のWebサイトデータ
 */
public class Website extends ContactData{
    /** URL */
    String url;
    /** タイプ */
    int    type;
    /** ラベル */
    String label;

    Website() {}

    /** URLタイプを取得する。*/
    public int getType() {
        return type;
    }
    /** URLを取得する。*/
    public String getUrl() {
        return url;
    }
}
