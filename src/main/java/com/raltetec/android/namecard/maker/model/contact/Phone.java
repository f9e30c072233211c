/*
 * One phone row of a contact, filled by ContactUtils; getType returns the provider's integer type
 * code unchanged.
 */
package com.raltetec.android.namecard.maker.model.contact;

/** 連絡先の電話データ */
public class Phone extends ContactData {
    /** 電話番号 */
    String number;
    /** タイプ */
    int    type;
    /** ラベル */
    String label;

    Phone() {}

    /** 電話番号を取得する。*/
    public String getNumber() {
        return number;
    }

    /** タイプを取得する。*/
    public int getType() {
        return type;
    }
}
