/*
 * Lists the keys of a card's property map, each tagged with cardTypeFlg; per its comment, 1 means
 * profile-only and 2 shop-only, while None carries 0 and the rest 3.
 */
package com.raltetec.android.namecard.maker.model;

public enum CardPropertyType {
	
	None(0),
	
	FamilyName(3),
	
	FamilyNameYomi(1),
	
	FirstName(3),
	
	FirstNameYomi(1),
	
	Company(3),
	
	CompanyYomi(3),
	
	Post(3),
	
	ZipCode(3),
	
	AddressState(3),
	
	AddressCity(3),
	
	AddressTown(3),
	
	AddressRoom(3),
	
	AddressPhoneNo(3),
	MobilePhoneNo(3),
	eMail(3),
	Web(3),
	
	Open(2),
	Holiday(2);
	
	/**
	 * 1 = profile only
	 * 2 = shop only
	 */
	@SuppressWarnings("unused")
	public final int cardTypeFlg;
	
	CardPropertyType(int cardTypeFlg) {
		this.cardTypeFlg = cardTypeFlg;
	}
}
