/*
 * A profile card whose personal and contact fields live in the inherited properties map, keyed by
 * CardPropertyType and stored as strings. fromJsonObject and toJsonObject use the same JSON key
 * for each field, so a saved profile reads back into the same properties. Both methods run the
 * parent's conversion first.
 */
package com.raltetec.android.namecard.maker.model;

import com.raltetec.android.namecard.maker.util.DebugLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ProfileData extends CardData implements Serializable {
	private static final long serialVersionUID = 1;

	public ProfileData() {
		super(1);
	}

	/**
	 * Ten profiles with no fields set.
	 */
	public static List<ProfileData> createTestData() {
		List<ProfileData> list = new ArrayList<ProfileData>();
		for (int i = 0; i < 10; i++) {
			list.add(new ProfileData());
		}
		return list;
	}

	@Override
	protected void fromJsonObject(JSONObject json) {
		super.fromJsonObject(json);
		// One try wraps every field, so an exception stops the remaining fields while those
		// already set stay set.
		try {
			if (json.has("familyName")) {
				setFamilyName(json.getString("familyName"));
			}
			if (json.has("familyNameYomi")) {
				setFamilyNameYomi(json.getString("familyNameYomi"));
			}
			if (json.has("firstName")) {
				setFirstName(json.getString("firstName"));
			}
			if (json.has("firstNameYomi")) {
				setFirstNameYomi(json.getString("firstNameYomi"));
			}
			if (json.has("company")) {
				setCompany(json.getString("company"));
			}
			if (json.has("companyYomi")) {
				setCompanyYomi(json.getString("companyYomi"));
			}
			if (json.has("post")) {
				setPost(json.getString("post"));
			}
			if (json.has("zipCode")) {
				setZipCode(json.getString("zipCode"));
			}
			if (json.has("addressState")) {
				setAddressState(json.getString("addressState"));
			}
			if (json.has("addressCity")) {
				setAddressCity(json.getString("addressCity"));
			}
			if (json.has("addressTown")) {
				setAddressTown(json.getString("addressTown"));
			}
			if (json.has("addressRoom")) {
				setAddressRoom(json.getString("addressRoom"));
			}
			if (json.has("addressPhoneNo")) {
				setAddressPhoneNo(json.getString("addressPhoneNo"));
			}
			if (json.has("mobilePhoneNo")) {
				setMobilePhoneNo(json.getString("mobilePhoneNo"));
			}
			// The JSON key "email" maps to CardPropertyType.eMail.
			if (json.has("email")) {
				setEmail(json.getString("email"));
			}
			if (json.has("web")) {
				setWeb(json.getString("web"));
			}
		} catch (Exception e) {
			DebugLog.debugWithError(getClass(), "fromJsonObject", e);
		}
	}

	/**
	 * These getters cast the stored value, so a non-String value under one of these keys throws
	 * ClassCastException.
	 */
	public String getAddressCity() {
		return (String) properties.get(CardPropertyType.AddressCity);
	}

	public String getAddressPhoneNo() {
		return (String) properties.get(CardPropertyType.AddressPhoneNo);
	}

	public String getAddressRoom() {
		return (String) properties.get(CardPropertyType.AddressRoom);
	}

	public String getAddressState() {
		return (String) properties.get(CardPropertyType.AddressState);
	}

	public String getAddressTown() {
		return (String) properties.get(CardPropertyType.AddressTown);
	}

	public String getCompany() {
		return (String) properties.get(CardPropertyType.Company);
	}

	public String getCompanyYomi() {
		return (String) properties.get(CardPropertyType.CompanyYomi);
	}

	public String getEmail() {
		return (String) properties.get(CardPropertyType.eMail);
	}

	public String getFamilyName() {
		return (String) properties.get(CardPropertyType.FamilyName);
	}

	public String getFamilyNameYomi() {
		return (String) properties.get(CardPropertyType.FamilyNameYomi);
	}

	public String getFirstName() {
		return (String) properties.get(CardPropertyType.FirstName);
	}

	public String getFirstNameYomi() {
		return (String) properties.get(CardPropertyType.FirstNameYomi);
	}

	public String getMobilePhoneNo() {
		return (String) properties.get(CardPropertyType.MobilePhoneNo);
	}

	public String getPost() {
		return (String) properties.get(CardPropertyType.Post);
	}

	public String getWeb() {
		return (String) properties.get(CardPropertyType.Web);
	}

	public String getZipCode() {
		return (String) properties.get(CardPropertyType.ZipCode);
	}

	public void setAddressCity(String addressCity) {
		properties.put(CardPropertyType.AddressCity, addressCity);
	}

	public void setAddressPhoneNo(String addressPhoneNo) {
		properties.put(CardPropertyType.AddressPhoneNo, addressPhoneNo);
	}

	public void setAddressRoom(String addressRoom) {
		properties.put(CardPropertyType.AddressRoom, addressRoom);
	}

	public void setAddressState(String addressState) {
		properties.put(CardPropertyType.AddressState, addressState);
	}

	public void setAddressTown(String addressTown) {
		properties.put(CardPropertyType.AddressTown, addressTown);
	}

	public void setCompany(String company) {
		properties.put(CardPropertyType.Company, company);
	}

	public void setCompanyYomi(String companyYomi) {
		properties.put(CardPropertyType.CompanyYomi, companyYomi);
	}

	public void setEmail(String email) {
		properties.put(CardPropertyType.eMail, email);
	}

	public void setFamilyName(String familyName) {
		properties.put(CardPropertyType.FamilyName, familyName);
	}

	public void setFamilyNameYomi(String familyNameYomi) {
		properties.put(CardPropertyType.FamilyNameYomi, familyNameYomi);
	}

	public void setFirstName(String firstName) {
		properties.put(CardPropertyType.FirstName, firstName);
	}

	public void setFirstNameYomi(String firstNameYomi) {
		properties.put(CardPropertyType.FirstNameYomi, firstNameYomi);
	}

	public void setMobilePhoneNo(String mobilePhoneNo) {
		properties.put(CardPropertyType.MobilePhoneNo, mobilePhoneNo);
	}

	public void setPost(String post) {
		properties.put(CardPropertyType.Post, post);
	}

	public void setWeb(String web) {
		properties.put(CardPropertyType.Web, web);
	}

	public void setZipCode(String zipCode) {
		properties.put(CardPropertyType.ZipCode, zipCode);
	}

	/**
	 * Writes the same keys fromJsonObject reads, on top of the parent's JSON.
	 */
	public JSONObject toJsonObject() {
		JSONObject json = super.toJsonObject();
		// JSONObject.put removes the key for a null value, so unset fields are left out and
		// reading the JSON back keeps whatever those properties held.
		try {
			json.put("familyName", getFamilyName());
			json.put("familyNameYomi", getFamilyNameYomi());
			json.put("firstName", getFirstName());
			json.put("firstNameYomi", getFirstNameYomi());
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
		} catch (Exception e) {
			// A failure is logged, and the partly filled object is still returned.
			DebugLog.debugWithError(getClass(), "toJsonObject", e);
		}
		return json;
	}
}
