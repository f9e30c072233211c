/*
 * One organization row of a contact, filled field by field by ContactUtils; only company, phonetic
 * name, title and type have getters, and the other fields are package-private.
 */
package com.raltetec.android.namecard.maker.model.contact;

/** 連絡先の所属データ */
public class Organization extends ContactData {
    /** 会社 */
    String company;
    /** タイプ */
    int    type;
    /** ラベル */
    String label;
    /** 役職 */
    String title;
    /** 部署 */
    String department;
    /** 責務 */
    String jobDescription;
    /** シンボル */
    String symbol;
    /** 所属の読み */
    String phoneticName;
    /** 所属の場所 */
    String officeLocation;

    /**
     * Package-private, like the other data classes, so instances are built inside this package.
     */
    Organization() {}

    /** 会社を取得する。*/
    public String getCompany() {
        return company;
    }
    /** 所属の読みを取得する。*/
    public String getPhoneticName() {
        return phoneticName;
    }
    /** 役職を取得する。*/
    public String getTitle() {
        return title;
    }
    /** 会社登録のタイプを取得する。*/
    public int getType() {
        return type;
    }
}
