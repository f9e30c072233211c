/*
 * One structured-name row of a contact, filled by ContactUtils with the name parts and their
 * phonetic readings; each getter returns its field as read, with no joining or formatting between
 * parts.
 */
package com.raltetec.android.namecard.maker.model.contact;

/** 連絡先の構造化された氏名データ */
public class StructuredName extends ContactData {
    /** 表示名 */
    String displayName;
    /** 苗字 */
    String familyName;
    /** 名前 */
    String givenName;
    /** ミドルネーム */
    String middleName;
    /** 苗字（ふりがな） */
    String phoneticFamilyName;
    /** 名前（ふりがな） */
    String phoneticGivenName;
    /** ミドルネーム（ふりがな） */
    String phoneticMiddleName;
    /** プレフィックス「Mr.」など */
    String prefix;
    /** 接尾辞「Jr」など　*/
    String suffix;

    /**
     * Package-private; instances come from code in this package.
     */
    StructuredName() {}

    /** 表示名を取得する。*/
    public String getDisplayName() {
        // Read from the name row itself, separately from the display name that Contact keeps from
        // the summary row.
        return displayName;
    }

    /** 苗字を取得する。*/
    public String getFamilyName() {
        return familyName;
    }

    /** 名前を取得する。*/
    public String getGivenName() {
        return givenName;
    }

    /** ミドルネームを取得する。*/
    public String getMiddleName() {
        return middleName;
    }

    /** 苗字(フリガナ)を取得する。*/
    public String getPhoneticFamilyName() {
        return phoneticFamilyName;
    }

    /** 名前(フリガナ)を取得する。*/
    public String getPhoneticGivenName() {
        return phoneticGivenName;
    }

    /** ミドルネーム(フリガナ)を取得する。*/
    public String getPhoneticMiddleName() {
        return phoneticMiddleName;
    }

    /** プレフィックスを取得する。*/
    public String getPrefix() {
        return prefix;
    }

    /** 接尾辞を取得する。*/
    public String getSuffix() {
        return suffix;
    }
}
