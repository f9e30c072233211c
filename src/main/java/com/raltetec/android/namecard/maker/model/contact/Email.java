/*
 * One email row of a contact, filled by ContactUtils; type is the provider's integer type code,
 * stored as read.
 */
package com.raltetec.android.namecard.maker.model.contact;

/** 連絡先のEメールデータ */
public class Email extends ContactData {
    /** メールアドレス */
    String address;
    /** タイプ */
    int    type;
    /** ラベル */
    String label;
    /** 表示名 */
    String displayName;

    Email() {}

    /** メールアドレスを取得する。*/
    public String getAddress() {
        return address;
    }
    /** タイプを取得する。*/
    public int getType() {
        return type;
    }

}
