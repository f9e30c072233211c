/*
 * Holds the fields of a shop-style card in the inherited properties map, each keyed by a
 * CardPropertyType, and moves them to and from JSON on top of what CardData already handles.
 * fromJsonObject and toJsonObject each call the CardData version first and then handle sixteen
 * shop keys, and each key is read into and written from the same property through the matching
 * setter and getter. JSONObject.put drops a key whose value is null, and reading skips absent
 * keys, so a property that was never set stays unset after a JSON round trip.
 */
package com.raltetec.android.namecard.maker.model;

import com.raltetec.android.namecard.maker.util.DebugLog;

import java.io.Serializable;

import org.json.JSONObject;

public class ShopData extends CardData implements Serializable {
    /**
     * Pinned explicitly; changing it makes ShopData objects serialized with the old value fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -8628248459721077448L;

    public ShopData() {
        // Passes 2 as the card type to CardData; it must stay matched to the cardType for which
        // CardData.createFromJsonString builds a ShopData.
        super(2);
    }

    @Override
    protected void fromJsonObject(JSONObject src) {
        // The CardData fields are read first; below, only keys present in src are applied, so a
        // key missing from the JSON leaves the property's current value in place rather than
        // clearing it.
        super.fromJsonObject(src);
        // One try covers every key, so the first exception ends the parse: later keys are not
        // read, earlier ones stay set, and the error is only logged.
        try {
            if (src.has("familyName")) {
                setFamilyName(src.getString("familyName"));
            }
            if (src.has("firstName")) {
                setFirstName(src.getString("firstName"));
            }
            if (src.has("company")) {
                setCompany(src.getString("company"));
            }
            if (src.has("companyYomi")) {
                setCompanyYomi(src.getString("companyYomi"));
            }
            if (src.has("post")) {
                setPost(src.getString("post"));
            }
            if (src.has("zipCode")) {
                setZipCode(src.getString("zipCode"));
            }
            if (src.has("addressState")) {
                setAddressState(src.getString("addressState"));
            }
            if (src.has("addressCity")) {
                setAddressCity(src.getString("addressCity"));
            }
            if (src.has("addressTown")) {
                setAddressTown(src.getString("addressTown"));
            }
            if (src.has("addressRoom")) {
                setAddressRoom(src.getString("addressRoom"));
            }
            if (src.has("addressPhoneNo")) {
                setAddressPhoneNo(src.getString("addressPhoneNo"));
            }
            if (src.has("mobilePhoneNo")) {
                setMobilePhoneNo(src.getString("mobilePhoneNo"));
            }
            // The "email" key feeds the eMail property and "open" below feeds Open; these
            // key/property pairs must stay the same as in toJsonObject or values are lost on a
            // round trip.
            if (src.has("email")) {
                setEmail(src.getString("email"));
            }
            if (src.has("web")) {
                setWeb(src.getString("web"));
            }
            if (src.has("open")) {
                setOpen(src.getString("open"));
            }
            if (src.has("holiday")) {
                setHoliday(src.getString("holiday"));
            }
        } catch (Exception e) {
            DebugLog.debugWithError(getClass(), "fromJsonObject", e);
        }
    }

    /**
     * 市区町村を取得します.
     * 
     * @return 市区町村
     */
    public String getAddressCity() {
        // The cast assumes a String under AddressCity; the setters in this class only store
        // Strings, and any other type there would throw ClassCastException here.
        return (String) properties.get(CardPropertyType.AddressCity);
    }

    /**
     * 電話番号を取得します.
     * 
     * @return 電話番号
     */
    public String getAddressPhoneNo() {
        return (String) properties.get(CardPropertyType.AddressPhoneNo);
    }

    /**
     * 番地を取得します.
     * 
     * @return 番地
     */
    public String getAddressRoom() {
        return (String) properties.get(CardPropertyType.AddressRoom);
    }

    /**
     * 都道府県を取得します.
     * 
     * @return 都道府県
     */
    public String getAddressState() {
        return (String) properties.get(CardPropertyType.AddressState);
    }

    /**
     * 町域を取得します.
     * 
     * @return 町域
     */
    public String getAddressTown() {
        return (String) properties.get(CardPropertyType.AddressTown);
    }

    /**
     * 会社名を取得します.
     * 
     * @return 会社名
     */
    public String getCompany() {
        return (String) properties.get(CardPropertyType.Company);
    }

    /**
     * 会社名のよみを取得します.
     * 
     * @return 会社名のよみ
     */
    public String getCompanyYomi() {
        return (String) properties.get(CardPropertyType.CompanyYomi);
    }

    /**
     * E-mail.
     * 
     * @return E-mail
     */
    public String getEmail() {
        // Backed by the eMail property, which toJsonObject writes under the "email" key.
        return (String) properties.get(CardPropertyType.eMail);
    }

    /**
     * 姓を取得します.
     * 
     * @return 姓
     */
    public String getFamilyName() {
        return (String) properties.get(CardPropertyType.FamilyName);
    }

    /**
     * 名を取得します.
     * 
     * @return 名
     */
    public String getFirstName() {
        return (String) properties.get(CardPropertyType.FirstName);
    }

    /**
     * 定休日を取得します.
     * 
     * @return 定休日
     */
    public String getHoliday() {
        return (String) properties.get(CardPropertyType.Holiday);
    }

    /**
     * 携帯電話番号を取得します.
     * 
     * @return 携帯電話番号
     */
    public String getMobilePhoneNo() {
        return (String) properties.get(CardPropertyType.MobilePhoneNo);
    }

    /**
     * 開場時間を取得します.
     * 
     * @return 開場時間
     */
    public String getOpen() {
        // Read from the Open property, which the JSON carries under the "open" key.
        return (String) properties.get(CardPropertyType.Open);
    }

    /**
     * 会社でのポストを取得します.
     * 
     * @return 会社でのポスト
     */
    public String getPost() {
        return (String) properties.get(CardPropertyType.Post);
    }

    /**
     * Web.
     * 
     * @return Web
     */
    public String getWeb() {
        return (String) properties.get(CardPropertyType.Web);
    }

    /**
     * 郵便番号を取得します.
     * 
     * @return 郵便番号
     */
    public String getZipCode() {
        return (String) properties.get(CardPropertyType.ZipCode);
    }

    /**
     * 市区町村を設定します.
     * 
     * @param value
     *            市区町村
     */
    public void setAddressCity(final String value) {
        // Nothing is validated or trimmed; the string given here is exactly what toJsonObject
        // later writes under "addressCity".
        properties.put(CardPropertyType.AddressCity, value);
    }

    /**
     * 電話番号を設定します.
     * 
     * @param value
     *            電話番号
     */
    public void setAddressPhoneNo(final String value) {
        properties.put(CardPropertyType.AddressPhoneNo, value);
    }

    /**
     * 番地を設定します.
     * 
     * @param value
     *            番地
     */
    public void setAddressRoom(final String value) {
        properties.put(CardPropertyType.AddressRoom, value);
    }

    /**
     * 都道府県を設定します.
     * 
     * @param value
     *            都道府県
     */
    public void setAddressState(final String value) {
        properties.put(CardPropertyType.AddressState, value);
    }

    /**
     * 町域を設定します.
     * 
     * @param value
     *            町域
     */
    public void setAddressTown(final String value) {
        properties.put(CardPropertyType.AddressTown, value);
    }

    /**
     * 会社名を設定します.
     * 
     * @param value
     *            会社名
     */
    public void setCompany(final String value) {
        properties.put(CardPropertyType.Company, value);
    }

    /**
     * 会社名のよみを設定します.
     * 
     * @param value
     *            会社名のよみ
     */
    public void setCompanyYomi(final String value) {
        properties.put(CardPropertyType.CompanyYomi, value);
    }

    /**
     * E-mailを設定します.
     * 
     * @param value
     *            E-mail
     */
    public void setEmail(final String value) {
        // Stores under eMail, the same property getEmail reads, so email set here and email read
        // from JSON share one slot.
        properties.put(CardPropertyType.eMail, value);
    }

    /**
     * 姓を設定します.
     * 
     * @param value
     *            姓
     */
    public void setFamilyName(final String value) {
        properties.put(CardPropertyType.FamilyName, value);
    }

    /**
     * 名を設定します.
     * 
     * @param value
     *            名
     */
    public void setFirstName(final String value) {
        properties.put(CardPropertyType.FirstName, value);
    }

    /**
     * 定休日を設定します.
     * 
     * @param value
     *            定休日
     */
    public void setHoliday(final String value) {
        properties.put(CardPropertyType.Holiday, value);
    }

    /**
     * 携帯電話番号を設定します.
     * 
     * @param value
     *            携帯電話番号
     */
    public void setMobilePhoneNo(final String value) {
        properties.put(CardPropertyType.MobilePhoneNo, value);
    }

    /**
     * 開場時間を設定します.
     * 
     * @param value
     *            開場時間
     */
    public void setOpen(final String value) {
        properties.put(CardPropertyType.Open, value);
    }

    /**
     * 会社でのポストを設定します.
     * 
     * @param value
     *            会社でのポスト
     */
    public void setPost(final String value) {
        properties.put(CardPropertyType.Post, value);
    }

    /**
     * Webを設定します.
     * 
     * @param value
     *            Web
     */
    public void setWeb(final String value) {
        properties.put(CardPropertyType.Web, value);
    }

    /**
     * 郵便番号を設定します.
     * 
     * @param value
     *            郵便番号
     */
    public void setZipCode(final String value) {
        properties.put(CardPropertyType.ZipCode, value);
    }

    @Override
    public JSONObject toJsonObject() {
        // Starts from the CardData JSON so the shop keys are added beside the base fields in a
        // single object.
        JSONObject json = super.toJsonObject();
        try {
            // A null getter result makes put remove the key instead of writing JSON null, so unset
            // properties are simply absent from the output and fromJsonObject's has() checks skip
            // them.
            json.put("familyName", getFamilyName());
            json.put("firstName", getFirstName());
            json.put("company", getCompany());
            json.put("companyYomi", getCompanyYomi());
            json.put("post", getPost());
            json.put("zipCode", getZipCode());
            json.put("addressState", getAddressState());
            json.put("addressCity", getAddressCity());
            json.put("addressTown", getAddressTown());
            json.put("addressRoom", getAddressRoom());
            json.put("addressPhoneNo", getAddressPhoneNo());
            json.put("mobilePhoneNo", getMobilePhoneNo());
            json.put("email", getEmail());
            json.put("web", getWeb());
            json.put("open", getOpen());
            json.put("holiday", getHoliday());
        } catch (Exception e) {
            DebugLog.debugWithError(getClass(), "toJsonObject", e);
        }
        // Returned even after an exception, holding the base fields plus whichever shop keys were
        // put before the failure.
        return json;
    }
}
