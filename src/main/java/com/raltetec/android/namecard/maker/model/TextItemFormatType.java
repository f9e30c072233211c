/*
 * Lists the text formats a card text element can use, each with the set of card property types it
 * is built from. The constructor turns the given types into an EnumSet, and a format with no types
 * gets a set holding only CardPropertyType.None.
 */
package com.raltetec.android.namecard.maker.model;

import java.util.Arrays;
import java.util.EnumSet;

/**
 * テキスト配置フォーマットタイプ
 */
public enum TextItemFormatType {

	/**
	 * The lone null is passed as a null array, not as one null element, so the constructor takes
	 * its types == null branch.
	 */
	None(null),
	FullName(CardPropertyType.FamilyName, CardPropertyType.FirstName),
	FullNameYomi(CardPropertyType.FamilyNameYomi, CardPropertyType.FirstNameYomi),
	FullAddress(CardPropertyType.ZipCode, CardPropertyType.AddressState, CardPropertyType.AddressCity,
			CardPropertyType.AddressTown, CardPropertyType.AddressRoom),
	Address(CardPropertyType.AddressState, CardPropertyType.AddressCity,
			CardPropertyType.AddressTown, CardPropertyType.AddressRoom),
	ShopOpen(CardPropertyType.Open),
	ShopHoliday(CardPropertyType.Holiday),
	ShopOpenHoliday(CardPropertyType.Open, CardPropertyType.Holiday),
	TelMail(CardPropertyType.AddressPhoneNo,CardPropertyType.eMail),
	;
	
	public final EnumSet<CardPropertyType> sourceType;
	
	private TextItemFormatType(CardPropertyType... types) {
        // EnumSet.of has fixed-arity overloads up to five elements; longer lists go through copyOf
        // instead.
        if (types == null || types.length <= 0) {
            sourceType = EnumSet.of(CardPropertyType.None);
        } else {
            if (types.length == 1) {
                sourceType = EnumSet.of(types[0]);
            }  else if (types.length == 2) {
                sourceType = EnumSet.of(types[0], types[1]);
            }  else if (types.length == 3) {
                sourceType = EnumSet.of(types[0], types[1], types[2]);
            }  else if (types.length == 4) {
                sourceType = EnumSet.of(types[0], types[1], types[2], types[3]);
            }  else if (types.length == 5) {
                sourceType = EnumSet.of(types[0], types[1], types[2], types[3], types[4]);
            }  else {
            	sourceType = EnumSet.copyOf(Arrays.asList(types));
            }
        }
	}
}
