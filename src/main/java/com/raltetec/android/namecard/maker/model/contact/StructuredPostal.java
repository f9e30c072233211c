/*
 * Holds one contact address split into parts. The fields are package-visible, so only code in this
 * package can set them, and the public getters expose five of them.
 */
package com.raltetec.android.namecard.maker.model.contact;

/** 連絡先の住所データ */
public class StructuredPostal extends ContactData {
    /** 整形済みの住所 */
    String formattedAddress;
    /** タイプ */
    int    type;
    /** ラベル */
    String label;
    /** 番地 */
    String street;
    /** 私書箱 */
    String pobox;
    /** 地域 */
    String neighborhood;
    /** 市区町村 */
    String city;
    /** 都道府県 */
    String region;
    /** 郵便番号 */
    String postCode;
    /** 国 */
    String country;

    /**
     * Package-private, so instances can be made only within this package.
     */
    StructuredPostal() {}

    /** 郵便番号を取得する。*/
    public String getPostCode() {
        return postCode;
    }
    /** 都道府県を取得する。*/
    public String getRegion() {
        return region;
    }
    /** 市区町村を取得する。*/
    public String getCity() {
        return city;
    }
    /** 番地を取得する。*/
    public String getStreet() {
        return street;
    }
    /** 地域を取得する。*/
    public String getNeighborhood() {
        return neighborhood;
    }
}
