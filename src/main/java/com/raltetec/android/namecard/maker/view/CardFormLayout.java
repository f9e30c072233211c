/*
 * Builds and manages a vertical form of single-line StyledEditText fields, one for each card
 * property that the current card type allows and that a text item in the card's template or body
 * refers to. bindData must run first: it clears the form, records the card type, collects the
 * referenced property types, and creates the fields in CardPropertyType declaration order. It
 * fills each field from profile or shop data and registers it in views. fillFromContact then
 * reuses cardType and views to overwrite those fields from a device contact, and isEmpty checks
 * whether every registered field is blank.
 */
package com.raltetec.android.namecard.maker.view;

import android.provider.ContactsContract.CommonDataKinds;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.raltetec.android.namecard.maker.ActivityLayoutConfig;
import com.raltetec.android.namecard.maker.R;
import com.raltetec.android.namecard.maker.model.CardBodyData;
import com.raltetec.android.namecard.maker.model.CardData;
import com.raltetec.android.namecard.maker.model.CardPropertyType;
import com.raltetec.android.namecard.maker.model.ProfileData;
import com.raltetec.android.namecard.maker.model.ShopData;
import com.raltetec.android.namecard.maker.model.TemplateData;
import com.raltetec.android.namecard.maker.model.TextItemData;
import com.raltetec.android.namecard.maker.model.TextItemFormatType;
import com.raltetec.android.namecard.maker.model.contact.Contact;
import com.raltetec.android.namecard.maker.model.contact.ContactData;
import com.raltetec.android.namecard.maker.model.contact.Email;
import com.raltetec.android.namecard.maker.model.contact.Organization;
import com.raltetec.android.namecard.maker.model.contact.Phone;
import com.raltetec.android.namecard.maker.model.contact.StructuredName;
import com.raltetec.android.namecard.maker.model.contact.StructuredPostal;
import com.raltetec.android.namecard.maker.model.contact.Website;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * 名刺フォームレイアウト
 */
public final class CardFormLayout extends LinearLayout
{
	/**
	 * Layout configuration that supplies the activity, resources and padding; kept so that
	 * bindData can create new fields with it.
	 */
	private ActivityLayoutConfig context;

	/**
	 * Fields currently in the form, keyed by property; rebuilt by each bindData call and read by
	 * fillFromContact and isEmpty. An EnumMap iterates in enum declaration order, which matches
	 * the order in which the rows were added.
	 */
	public final EnumMap<CardPropertyType, StyledEditText> views =
			new EnumMap<CardPropertyType, StyledEditText>(CardPropertyType.class);

	/**
	 * Vertical gap in pixels placed above every row except the first.
	 */
	private final int rowMargin;

	/**
	 * Passed with spaces to TextUtils.replace, which replaces each entry of lineBreaks with the
	 * entry at the same index in spaces; the two-character CRLF sequence is listed before its
	 * single characters.
	 */
	private static final String[] lineBreaks = { "\r\n", "\r", "\n" };
	private static final String[] spaces = { " ", " ", " " };

	public CardFormLayout(final ActivityLayoutConfig context)
	{
		super(context.activity);
		this.context = context;

		setId(3000);
		setOrientation(VERTICAL);

		// The same horizontal padding goes on left and right, and the same vertical padding on top
		// and bottom.
		int actPaddingLr = context.actPaddingLr, actPaddingTb = context.actPaddingTb;
		setPadding(actPaddingLr, actPaddingTb, actPaddingLr, actPaddingTb);

		rowMargin = context.resources.getDimensionPixelSize(R.dimen.editprofile_rowmargin);
	}

	/**
	 * Keeps only the phones whose getType() equals one of preferredTypes, then lets
	 * ContactData.searchPreferredData choose among them. The list passed on keeps the phones' own
	 * order, not the order of preferredTypes. For example, with {HOME, WORK} a MOBILE phone is
	 * dropped and every HOME and WORK phone is passed on.
	 */
	private static Phone findPreferredPhone(List<Phone> phones, int[] preferredTypes)
	{
		// 3 is only the initial capacity; the list grows if more phones match.
		ArrayList<Phone> preferredPhones = new ArrayList<Phone>(3);
		for (Phone phone : phones)
		{
			final int itemType = phone.getType();
			for (int type : preferredTypes)
			{
				if (itemType == type)
				{
					preferredPhones.add(phone);
					// A phone is added at most once, even if preferredTypes repeats its type.
					break;
				}
			}
		}

		return (Phone) ContactData.searchPreferredData(preferredPhones);
	}

	/**
	 * Adds to types every property that a referencing text item draws from: the format's
	 * sourceType entries when the item has a format, otherwise the item's own type, skipping None
	 * in both cases. Non-referencing items, a null body and a null or empty item list add nothing.
	 * bindData only tests keys, so the stored value just marks presence and duplicates collapse.
	 */
	private static void collectReferencedTypes(CardBodyData cardBodyData, Map<CardPropertyType, Object> types)
	{
		if (cardBodyData != null)
		{
			List<TextItemData> textItems = cardBodyData.getTextItems();
			if (textItems != null && textItems.size() > 0)
			{
				for (TextItemData textItem : textItems)
				{
					final CardPropertyType type = textItem.getType();
					final TextItemFormatType format = textItem.getFormatType();
					if (textItem.isRefference() == true)
					{
						if (format != TextItemFormatType.None)
						{
							for (CardPropertyType sourceType : format.sourceType)
							{
								if (sourceType != CardPropertyType.None)
								{
									types.put(sourceType, sourceType);
								}
							}
						}
						else if (type != CardPropertyType.None)
						{
							types.put(type, type);
						}
					}
				}
			}
		}
	}

	/**
	 * Bit mask of the card type given to the last bindData call; a property is used only when its
	 * cardTypeFlg shares a bit with it. It stays 0 until bindData runs, which makes
	 * fillFromContact skip every property.
	 */
	private int cardType;

	/**
	 * Lazily built table from CardPropertyType ordinal to the fixed case number used by the
	 * switches below; it is static, so all instances share it.
	 */
	private static int[] typeCodes;

	/**
	 * Returns the cached table after the first call. The array is sized to the enum, so any
	 * constant not assigned here keeps 0, which no case matches: bindData skips it through its
	 * default branch and fillFromContact assigns it nothing. None maps to 1, which has no case
	 * either.
	 */
	private static int[] buildTypeCodes()
	{
		if (typeCodes != null) return typeCodes;

		typeCodes = new int[CardPropertyType.values().length];

		typeCodes[CardPropertyType.None.ordinal()] = 1;

		typeCodes[CardPropertyType.FamilyName.ordinal()] = 2;

		typeCodes[CardPropertyType.FamilyNameYomi.ordinal()] = 3;

		typeCodes[CardPropertyType.FirstName.ordinal()] = 4;

		typeCodes[CardPropertyType.FirstNameYomi.ordinal()] = 5;

		typeCodes[CardPropertyType.Company.ordinal()] = 6;

		typeCodes[CardPropertyType.CompanyYomi.ordinal()] = 7;

		typeCodes[CardPropertyType.Post.ordinal()] = 8;

		typeCodes[CardPropertyType.ZipCode.ordinal()] = 9;

		typeCodes[CardPropertyType.AddressState.ordinal()] = 10;

		typeCodes[CardPropertyType.AddressCity.ordinal()] = 11;

		typeCodes[CardPropertyType.AddressTown.ordinal()] = 12;

		typeCodes[CardPropertyType.AddressRoom.ordinal()] = 13;

		typeCodes[CardPropertyType.AddressPhoneNo.ordinal()] = 14;

		typeCodes[CardPropertyType.MobilePhoneNo.ordinal()] = 15;

		typeCodes[CardPropertyType.eMail.ordinal()] = 16;

		typeCodes[CardPropertyType.Web.ordinal()] = 17;

		typeCodes[CardPropertyType.Open.ordinal()] = 18;

		typeCodes[CardPropertyType.Holiday.ordinal()] = 19;

		return typeCodes;
	}

	/**
	 * Returns source with each line-break sequence replaced by the matching entry of spaces, so
	 * the text fits a single-line field.
	 */
	public static String replaceLineBreaks(String source)
	{
		return TextUtils.replace(source, lineBreaks, spaces).toString();
	}

	/**
	 * Copies the contact's preferred name, postal address, organization, email and website, plus a
	 * chosen phone, into the existing fields, and returns how many fields were assigned. A field
	 * counts whenever its source object exists, even if the copied value is empty; a null contact
	 * returns 0 without touching the form. Only fields from the last bindData whose properties
	 * cardType allows are visited, so calling this before bindData does nothing.
	 */
	@SuppressWarnings("incomplete-switch")
	public int fillFromContact(Contact contact)
	{
		int n = 0;
		if (contact == null)
		{
			return n;
		}

		StructuredName sName = (StructuredName) contact.getPreferredData(ContactData.Type.StructuredName);
		StructuredPostal sPostal = (StructuredPostal) contact.getPreferredData(ContactData.Type.StructuredPostal);
		// The full phone list is kept instead of one preferred entry, because the two phone fields
		// pick from different sets of types.
		List phones = contact.getDataList(ContactData.Type.Phone);
		Organization organization = (Organization) contact.getPreferredData(ContactData.Type.Organization);
		Email email = (Email) contact.getPreferredData(ContactData.Type.Email);
		Website website = (Website) contact.getPreferredData(ContactData.Type.Website);

		CardPropertyType[] propertyValues = CardPropertyType.values();
		final int length = propertyValues.length;
		for (int i = 0; i < length; i++)
		{
			CardPropertyType propType = propertyValues[i];
			// Skips properties not allowed for this card type; for example, a property whose
			// cardTypeFlg is 2 is skipped when cardType is 1, since 2 & 1 == 0.
			if ((propType.cardTypeFlg & cardType) == 0) continue;

			StyledEditText field = views.get(propType);
			// Fields exist only for referenced properties, so an allowed property can still have
			// no field.
			if (field == null) continue;

			// Open (18), Holiday (19) and None have no case here, so contact data never fills
			// them.
			switch (buildTypeCodes()[propType.ordinal()])
			{
				case 2: // FamilyName
					if (sName != null)
					{
						n++;
						field.setText(sName.getFamilyName());
					}
					break;
				case 3: // FamilyNameYomi
					if (sName != null)
					{
						n++;
						field.setText(sName.getPhoneticFamilyName());
					}
					break;
				case 4: // FirstName
					if (sName != null)
					{
						n++;
						field.setText(sName.getGivenName());
					}
					break;
				case 5: // FirstNameYomi
					if (sName != null)
					{
						n++;
						field.setText(sName.getPhoneticGivenName());
					}
					break;
				case 6: // Company
					if (organization != null)
					{
						n++;
						field.setText(organization.getCompany());
					}
					break;
				case 7: // CompanyYomi
					if (organization != null)
					{
						n++;
						field.setText(organization.getPhoneticName());
					}
					break;
				case 8: // Post
					if (organization != null)
					{
						n++;
						field.setText(organization.getTitle());
					}
					break;
				case 9: // ZipCode
					if (sPostal != null)
					{
						n++;
						field.setText(sPostal.getPostCode());
					}
					break;
				case 10: // AddressState
					if (sPostal != null)
					{
						n++;
						field.setText(sPostal.getRegion());
					}
					break;
				case 11: // AddressCity
					if (sPostal != null)
					{
						n++;
						field.setText(sPostal.getCity());
					}
					break;
				case 12: // AddressTown
					if (sPostal != null)
					{
						n++;
						field.setText(sPostal.getStreet());
					}
					break;
				case 13: // AddressRoom
					if (sPostal != null)
					{
						n++;
						field.setText(sPostal.getNeighborhood());
					}
					break;
				case 14: // AddressPhoneNo
					if (phones != null)
					{
						// phone types tried for the address phone number, in this order of acceptance
						Phone phoneNo = findPreferredPhone(phones, new int[] { CommonDataKinds.Phone.TYPE_HOME,
								CommonDataKinds.Phone.TYPE_WORK, CommonDataKinds.Phone.TYPE_COMPANY_MAIN,
								CommonDataKinds.Phone.TYPE_MAIN, CommonDataKinds.Phone.TYPE_MOBILE,
								CommonDataKinds.Phone.TYPE_WORK_MOBILE });
						// With no phone of the listed types, the field keeps its current text and
						// does not count.
						if (phoneNo != null)
						{
							n++;
							field.setText(phoneNo.getNumber());
						}
					}
					break;
				case 15: // MobilePhoneNo
					if (phones != null)
					{
						// Only mobile types qualify here, so a contact with only a home phone
						// fills the address phone field but not this one.
						Phone phoneNo = findPreferredPhone(phones, new int[] { CommonDataKinds.Phone.TYPE_MOBILE,
								CommonDataKinds.Phone.TYPE_WORK_MOBILE });
						if (phoneNo != null)
						{
							n++;
							field.setText(phoneNo.getNumber());
						}
					}
					break;
				case 16: // eMail
					if (email != null)
					{
						n++;
						field.setText(email.getAddress());
					}
					break;
				case 17: // Web
					if (website != null)
					{
						n++;
						field.setText(website.getUrl());
					}
					break;
			}

			// Runs for every visited field, including those no case assigned, so any text already
			// in Open or Holiday is flattened as well.
			if (field.getText() != null)
			{
				field.setText(replaceLineBreaks(field.getText().toString()));
			}
		}

		return n;
	}

	/**
	 * Rebuilds the form for cardType: 1 treats data as ProfileData and 2 as ShopData, so data must
	 * be of the matching class or the cast throws. Any other type creates the referenced fields
	 * without values, and null data creates no fields at all. Properties outside cardType,
	 * unreferenced properties and properties without a case get no field.
	 */
	@SuppressWarnings("incomplete-switch")
	public void bindData(int cardType, CardData data)
	{
		// Old fields are removed from both the map and the layout so the two stay in step.
		views.clear();
		removeAllViews();
		this.cardType = cardType;

		ProfileData profile = null;
		ShopData shop = null;
		if (data != null)
		{
			if (cardType == 1) // profile card
			{
				profile = (ProfileData) data;
			}
			else if (cardType == 2) // shop card
			{
				shop = (ShopData) data;
			}
		}

		// Referenced properties from the template body and the card's own body, merged; a property
		// referenced by either one gets a field.
		final EnumMap<CardPropertyType, Object> referencedTypes =
				new EnumMap<CardPropertyType, Object>(CardPropertyType.class);
		if (data != null)
		{
			TemplateData templateData = data.getTemplate();
			if (templateData != null)
			{
				collectReferencedTypes(templateData.getCardBodyData(), referencedTypes);
			}

			collectReferencedTypes(data.getCardBodyData(), referencedTypes);
		}

		// Tracks whether a row has been added yet, so that only rows after the first get the top
		// margin.
		boolean isFirst = true;
		CardPropertyType[] propertyValues = CardPropertyType.values();
		final int length = propertyValues.length;
		for (int i = 0; i < length; i++)
		{
			CardPropertyType propType = propertyValues[i];
			if ((propType.cardTypeFlg & cardType) == 0) continue;

			// A property gets a field only when some referencing text item uses it.
			if (referencedTypes.containsKey(propType) == false) continue;

			StyledEditText field = new StyledEditText(context);
			field.setSingleLine();

			// Every case sets id and hint. value stays null when no matching data exists, and
			// inputType stays null except for email and web.
			int id = -1;
			String value = null;
			int hint = -1;
			Integer inputType = null;

			switch (buildTypeCodes()[propType.ordinal()])
			{
				case 2: // FamilyName
					id = 3001;
					hint = R.string.editprofile_field_familyname_hint;
					if (profile != null)
					{
						value = profile.getFamilyName();
					}
					else if (shop != null)
					{
						value = shop.getFamilyName();
					}
					break;
				// Shop data never supplies a value here, so on a shop card this field starts
				// empty.
				case 3: // FamilyNameYomi
					id = 3002;
					hint = R.string.editprofile_field_familynameyomi_hint;
					if (profile != null)
					{
						value = profile.getFamilyNameYomi();
					}
					break;
				case 4: // FirstName
					id = 3003;
					hint = R.string.editprofile_field_firstname_hint;
					if (profile != null)
					{
						value = profile.getFirstName();
					}
					else if (shop != null)
					{
						value = shop.getFirstName();
					}
					break;
				case 5: // FirstNameYomi
					id = 3004;
					hint = R.string.editprofile_field_firstnameyomi_hint;
					if (profile != null)
					{
						value = profile.getFirstNameYomi();
					}
					break;
				case 6: // Company
					id = 3005;
					// Company hints differ by card type; every type other than 1 gets the
					// shop-card hint.
					if (cardType == 1)
					{
						hint = R.string.editprofile_field_company_hint;
					}
					else
					{
						hint = R.string.editprofile_field_company_shopcard_hint;
					}
					if (profile != null)
					{
						value = profile.getCompany();
					}
					else if (shop != null)
					{
						value = shop.getCompany();
					}
					break;
				case 7: // CompanyYomi
					id = 3006;
					if (cardType == 1)
					{
						hint = R.string.editprofile_field_companyyomi_hint;
					}
					else
					{
						hint = R.string.editprofile_field_companyyomi_shopcard_hint;
					}
					if (profile != null)
					{
						value = profile.getCompanyYomi();
					}
					else if (shop != null)
					{
						value = shop.getCompanyYomi();
					}
					break;
				case 8: // Post
					id = 3007;
					hint = R.string.editprofile_field_post_hint;
					if (profile != null)
					{
						value = profile.getPost();
					}
					else if (shop != null)
					{
						value = shop.getPost();
					}
					break;
				case 9: // ZipCode
					id = 3008;
					hint = R.string.editprofile_field_zipcode_hint;
					if (profile != null)
					{
						value = profile.getZipCode();
					}
					else if (shop != null)
					{
						value = shop.getZipCode();
					}
					break;
				case 10: // AddressState
					id = 3009;
					hint = R.string.editprofile_field_address_state_hint;
					if (profile != null)
					{
						value = profile.getAddressState();
					}
					else if (shop != null)
					{
						value = shop.getAddressState();
					}
					break;
				case 11: // AddressCity
					id = 3010;
					hint = R.string.editprofile_field_address_city_hint;
					if (profile != null)
					{
						value = profile.getAddressCity();
					}
					else if (shop != null)
					{
						value = shop.getAddressCity();
					}
					break;
				case 12: // AddressTown
					id = 3011;
					hint = R.string.editprofile_field_address_town_hint;
					if (profile != null)
					{
						value = profile.getAddressTown();
					}
					else if (shop != null)
					{
						value = shop.getAddressTown();
					}
					break;
				case 13: // AddressRoom
					id = 3012;
					hint = R.string.editprofile_field_address_room_hint;
					if (profile != null)
					{
						value = profile.getAddressRoom();
					}
					else if (shop != null)
					{
						value = shop.getAddressRoom();
					}
					break;
				case 14: // AddressPhoneNo
					id = 3013;
					hint = R.string.editprofile_field_address_phoneno_hint;
					if (profile != null)
					{
						value = profile.getAddressPhoneNo();
					}
					else if (shop != null)
					{
						value = shop.getAddressPhoneNo();
					}
					break;
				// The mobile number also comes from profile data only.
				case 15: // MobilePhoneNo
					id = 3014;
					hint = R.string.editprofile_field_mobile_phoneno_hint;
					if (profile != null)
					{
						value = profile.getMobilePhoneNo();
					}
					break;
				case 16: // eMail
					id = 3015;
					hint = R.string.editprofile_field_email_hint;
					inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
					if (profile != null)
					{
						value = profile.getEmail();
					}
					else if (shop != null)
					{
						value = shop.getEmail();
					}
					break;
				case 17: // Web
					id = 3016;
					hint = R.string.editprofile_field_web_hint;
					inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI;
					if (profile != null)
					{
						value = profile.getWeb();
					}
					else if (shop != null)
					{
						value = shop.getWeb();
					}
					break;
				// Open and Holiday take values only from shop data.
				case 18: // Open
					id = 3018;
					hint = R.string.editprofile_field_open_hint;
					if (shop != null)
					{
						value = shop.getOpen();
					}
					break;
				case 19: // Holiday
					id = 3019;
					hint = R.string.editprofile_field_holiday_hint;
					if (shop != null)
					{
						value = shop.getHoliday();
					}
					break;
				default:
					continue;
			}

			field.setId(id);
			field.setHint(hint);
			// Stores the property on the field under R.integer.editprofile_tag_key, so code that
			// holds only the view can tell which property it edits.
			field.setTag(R.integer.editprofile_tag_key, propType);
			if (inputType != null)
			{
				field.setInputType(inputType);
			}
			// A null value leaves the field empty with its hint visible; non-null values are
			// flattened because the field is single-line.
			if (value != null)
			{
				field.setText(replaceLineBreaks(value));
			}

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			if (isFirst == false)
			{
				layoutParams.topMargin = rowMargin;
			}
			isFirst = false;
			addView(field, layoutParams);
			// Registered after the field is added, so views holds exactly the rows in the layout,
			// in the same order.
			views.put(propType, field);
		}
	}

	/**
	 * True when no field has text, including when the form has no fields at all; stops at the
	 * first non-empty field.
	 */
	public boolean isEmpty()
	{
		boolean empty = true;
		for (StyledEditText text : views.values())
		{
			Editable editable = text.getText();
			if (editable != null && editable.length() > 0)
			{
				empty = false;
				break;
			}
		}
		return empty;
	}
}
