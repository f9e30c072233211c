/*
 * Holds the settings of one text element on a card (property or format it shows, font, size,
 * colour, spacing, direction) and works out the string it shows. getString asks the attached card
 * for a value: getProfileString or getShopString first builds a value for formatType, then falls
 * back to the single property named by type, and finally to the literal text. setText, setType and
 * setFormatType are exclusive: a literal text and a reference never stay set together. Font ids
 * are resolved lazily in getFontId, and fromJsonObject and toJsonObject map the fields to JSON
 * keys.
 */
package com.raltetec.android.namecard.maker.model;

import android.content.res.Resources;
import android.graphics.Color;

import com.raltetec.android.namecard.maker.R;
import com.raltetec.android.namecard.maker.util.DebugLog;
import com.raltetec.android.namecard.maker.util.StringUtils;

import java.io.Serializable;
import java.util.Locale;

import org.json.JSONObject;

public class TextItemData extends CardItemData implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * type and formatType pick which card value is shown; text is used only when neither of them
	 * yields a non-blank value.
	 */
	protected CardPropertyType type;			// プロパティータイプ
	protected TextItemFormatType formatType;	// 合成タイプ
	protected int direction;					// 文字の向き(縦or横)
	protected int alignment;					// アライメント(左揃え、中央寄せ、右揃え)
	/**
	 * fontface and weight are read only by getFontId, to derive fontId and variantId when fontId
	 * is blank; toJsonObject writes the resolved ids, not these two.
	 */
	protected int fontface;						// フォントファイス
	protected int weight;						// ウェイト
	/**
	 * Both ids start empty, so the first getFontId or getVariantId call fills them from the
	 * default font tables.
	 */
	protected String fontId;					// フォントID
	protected String variantId;      			// バリアントID
	protected int fontSizePx;					// フォントサイズ
	protected int colorType;					// 色の指定方法
	protected int fontColor;					// 文字色
	protected float fontMargin;					// 字間
	protected float lineMargin;					// 行間
	protected String text;						// 指定テキスト

	/**
	 * With no card body, getFontId falls back to the Japanese language when it picks a default
	 * font.
	 */
	public TextItemData() {
		this(null, null);
	}
	public TextItemData(CardData cardData, CardBodyData cardBodyData) {
		super(cardData, cardBodyData);
		
		type = CardPropertyType.None;
		formatType = TextItemFormatType.None;
		direction = 1;
		alignment = 0;
		fontface = 0;
		weight = 0;
		fontId = "";
		variantId = "";
		fontSizePx = 20;
		colorType = 0;
		fontColor = Color.BLACK;
		fontMargin = 0.0f;
		lineMargin = 0.0f;
	}

	/**
	 * Returns "" when item or data is null, and null when neither the format nor the type yields a
	 * value. getString treats both as empty after trimToNull.
	 */
	protected static String getProfileString(Resources res, TextItemData item, ProfileData data) {
		String ret = null;

		if (item != null && data != null) {

			// フォーマットの展開
			switch (item.formatType) {
			case FullName:
				ret = makeFullName(data.getLocale(),data.getFamilyName(), data.getFirstName());
				break;
			case FullNameYomi:
			{   StringBuilder buf = new StringBuilder();
				// In Japanese the family reading comes first, otherwise the first-name reading;
				// appendTrimmed is given no separator string.
				if (Locale.JAPANESE.getLanguage().equals(data.getLocale().getLanguage())) {
					// 日本語の場合：姓＋名
					StringUtils.appendTrimmed(buf, data.getFamilyNameYomi());
					StringUtils.appendTrimmed(buf, data.getFirstNameYomi());
				} else {
					// 日本語以外の場合：名＋姓
					StringUtils.appendTrimmed(buf, data.getFirstNameYomi());
					StringUtils.appendTrimmed(buf, data.getFamilyNameYomi());
				}
				ret = buf.toString();
			}
                break;
			case FullAddress:
				ret = makeFullAddress(data.getLocale(),data.getZipCode(),data.getAddressState(),data.getAddressCity(),data.getAddressTown(),data.getAddressRoom());
				break;
			// Phone and e-mail are joined with a four-space separator; the case then runs into
			// default, which only breaks.
			case TelMail:
			{   StringBuilder buf=new StringBuilder();
				StringUtils.appendTrimmed(buf,data.getAddressPhoneNo());
				StringUtils.appendWithSeparator(buf, data.getEmail(), "    ");
				ret=buf.toString();
			}
			default:
				break;
			}

			// フォーマットが正しくない場合
			if (StringUtils.isNotBlank(ret) == false) {
				// A blank format result, such as the empty string from an unused StringBuilder, is
				// dropped, so an item still shows its single property when its format yields
				// nothing.
				ret = null;

				// プロパティータイプからの展開
				switch (item.type) {
				case FamilyName:
					ret = data.getFamilyName();
					break;
				case FamilyNameYomi:
					ret = data.getFamilyNameYomi();
					break;

				case FirstName:
					ret = data.getFirstName();
					break;

				case FirstNameYomi:
					ret = data.getFirstNameYomi();
					break;

				case Company:
					ret = data.getCompany();
					break;

				case CompanyYomi:
					ret = data.getCompanyYomi();
					break;

				case Post:
					ret = data.getPost();
					break;

				case ZipCode:
					ret = data.getZipCode();
					break;

				case AddressState:
					ret = data.getAddressState();
					break;

				case AddressCity:
					ret = data.getAddressCity();
					break;

				case AddressTown:
					ret = data.getAddressTown();
					break;

				case AddressRoom:
					ret = data.getAddressRoom();
					break;

				case AddressPhoneNo:
					ret = data.getAddressPhoneNo();
					break;

				case MobilePhoneNo:
					ret = data.getMobilePhoneNo();
					break;

				case eMail:
					ret = data.getEmail();
					break;

				case Web:
					ret = data.getWeb();
					break;

				// Types with no profile getter, such as Open or Holiday, leave ret null, and
				// getString then uses item.text.
				default:
					break;
				}
			}
		} else {
			ret = "";
		}
		return ret;
	}

	/**
	 * Same contract as getProfileString, but for shop cards; FullNameYomi and TelMail have no case
	 * here, so they go straight to the property-type fallback.
	 */
	protected static String getShopString(Resources res, TextItemData item, ShopData data) {
		String ret = null;

		if (item != null && data != null) {
			// フォーマットの展開
			switch (item.formatType) {
			case FullName:
				ret = makeFullName(data.getLocale(),data.getFamilyName(), data.getFirstName());
				break;

			case FullAddress:
				ret = makeFullAddress(data.getLocale(),data.getZipCode(),data.getAddressState(),data.getAddressCity(),data.getAddressTown(),data.getAddressRoom());
				break;

			case Address:
				ret = makeAddress(data.getLocale(),data.getAddressState(),data.getAddressCity(),data.getAddressTown(),data.getAddressRoom());
				break;

			case ShopOpen: {
					// trimToNull makes a blank opening value leave ret null; otherwise the label
					// and the value are joined by one space.
					String open = StringUtils.trimToNull(data.getOpen());
                    if (open != null) {
                        ret = String.format("%s %s", res.getString(R.string.textitem_label_open), open);
                    }
            }   break;

			case ShopHoliday: {
					String holiday = StringUtils.trimToNull(data.getHoliday());
                    if (holiday != null) {
                        ret = String.format("%s %s", res.getString(R.string.textitem_label_holiday), holiday);
                    }
            }   break;

			case ShopOpenHoliday: {
                // Here each label is placed directly before its value with no space, and two
                // spaces go between the parts only when both exist, so a card with only a holiday
                // has no leading spaces.
                StringBuilder buf = new StringBuilder();
                String open = StringUtils.trimToNull(data.getOpen());
                if (open != null) {
                    buf.append(res.getString(R.string.textitem_label_open)).append(open);
                }
                String holiday = StringUtils.trimToNull(data.getHoliday());
                if (holiday != null) {
                    if (buf.length() > 0) {
                        buf.append("  ");
                    }
                    buf.append(res.getString(R.string.textitem_label_holiday)).append(holiday);
                }
                ret = buf.toString();
            } break;
			default:
				break;
			}

			// フォーマットが正しくない場合
			if (StringUtils.isNotBlank(ret) == false) {
				ret = null;

				// プロパティータイプからの展開
				switch (item.type) {
				case FamilyName:
					ret = data.getFamilyName();
					break;

				case FirstName:
					ret = data.getFirstName();
					break;

				case Company:
					ret = data.getCompany();
					break;


				case CompanyYomi:
					ret = data.getCompanyYomi();
					break;

				case Post:
					ret = data.getPost();
					break;

				case ZipCode:
					ret = data.getZipCode();
					break;

				case AddressState:
					ret = data.getAddressState();
					break;

				case AddressCity:
					ret = data.getAddressCity();
					break;

				case AddressTown:
					ret = data.getAddressTown();
					break;

				case AddressRoom:
					ret = data.getAddressRoom();
					break;

				case AddressPhoneNo:
					ret = data.getAddressPhoneNo();
					break;

				case MobilePhoneNo:
					ret = data.getMobilePhoneNo();
					break;

				case eMail:
					ret = data.getEmail();
					break;

				case Web:
					ret = data.getWeb();
					break;

				case Open:
					ret = data.getOpen();
					break;

				case Holiday:
					ret = data.getHoliday();
					break;

				default:
					break;
				}
			}
		} else {
			ret = "";
		}

		return ret;
	}

	/**
	 * 文字列に変換
	 */
	public static String getString(Resources res, TextItemData item) {
		// trimToNull turns both the "" and the null results into null, so each ends in the text
		// fallback; cards that are neither ProfileData nor ShopData also go straight to item.text.
		String ret = null;
		CardData cardData = item.getCardData();
		if (cardData != null) {
			if (cardData instanceof ProfileData) {
				ret = StringUtils.trimToNull(getProfileString(res, item, (ProfileData) cardData));
			} else if (cardData instanceof ShopData) {
				ret = StringUtils.trimToNull(getShopString(res, item, (ShopData) cardData));
			}
		}

		if (ret == null) {
			// text can itself be null, because setType(None) and setFormatType(None) clear it.
			ret = item.text; // 指定テキスト
		}

		return ret;
	}

	/**
	 * For Japanese, state, city and town are joined with no separator and the room follows after a
	 * space; for other languages the order runs from smallest unit to largest, with Room, Town,
	 * City, State joined by ", ".
	 */
	protected static String makeAddress(Locale locale,String addressState, String addressCity, String addressTown, String addressRoom) {

		StringBuilder buf = new StringBuilder();

		if (Locale.JAPANESE.getLanguage().equals(locale.getLanguage())) {
			// 日本語の場合
			StringUtils.appendTrimmed(buf, addressState);
			StringUtils.appendTrimmed(buf, addressCity);
			StringUtils.appendTrimmed(buf, addressTown);
			StringUtils.appendWithSeparator(buf, addressRoom, " ");
		} else {
			// 日本語以外の場合
			StringUtils.appendWithSeparator(buf, addressRoom, ", ");
			StringUtils.appendWithSeparator(buf, addressTown, ", ");
			StringUtils.appendWithSeparator(buf, addressCity, ", ");
			StringUtils.appendWithSeparator(buf, addressState, ", ");
		}

		return buf.toString();
	}

	/**
	 * Same as makeAddress plus the zip code: first for Japanese, last for other languages.
	 */
	protected static String makeFullAddress(Locale locale,String zipCode, String addressState, String addressCity, String addressTown, String addressRoom) {

		StringBuilder buf = new StringBuilder();

		if (Locale.JAPANESE.getLanguage().equals(locale.getLanguage())) {
			// 日本語の場合
			StringUtils.appendTrimmed(buf, zipCode);

			// The area parts are built in their own buffer so that state, city and town are added
			// to buf as one piece after the zip code, with a single space before it.
			StringBuilder areaBuf = new StringBuilder();
			StringUtils.appendTrimmed(areaBuf, addressState);
			StringUtils.appendTrimmed(areaBuf, addressCity);
			StringUtils.appendTrimmed(areaBuf, addressTown);
			StringUtils.appendWithSeparator(buf, areaBuf.toString(), " ");


			StringUtils.appendWithSeparator(buf, addressRoom, " ");
		} else {
			// 日本語以外の場合
			StringUtils.appendWithSeparator(buf, addressRoom, ", ");
			StringUtils.appendWithSeparator(buf, addressTown, ", ");
			StringUtils.appendWithSeparator(buf, addressCity, ", ");
			StringUtils.appendWithSeparator(buf, addressState, ", ");
			StringUtils.appendWithSeparator(buf, zipCode, ", ");
		}

		return buf.toString();
	}

	/**
	 * For Japanese, family and first name are joined with no separator; otherwise the first name
	 * comes first and the family name is added with a space.
	 */
	protected static String makeFullName(Locale locale,String familyName, String firstName) {

		StringBuilder buf = new StringBuilder();

		if (Locale.JAPANESE.getLanguage().equals(locale.getLanguage())) {
			// 日本語の場合：姓＋名
			StringUtils.appendTrimmed(buf, familyName);
			StringUtils.appendTrimmed(buf, firstName);
		} else {
			// 日本語以外の場合：名＋姓
			StringUtils.appendTrimmed(buf, firstName);
			StringUtils.appendWithSeparator(buf, familyName, " ");
		}
		return buf.toString();
	}
	
	@Override
	public void fromJsonObject(JSONObject json) {
		// A null json changes nothing; each key overrides its field only when present, so absent
		// keys keep the constructor defaults.
		if (json != null) {
			super.fromJsonObject(json);
			
			if (json.has("textType")) {
				// valueOf throws IllegalArgumentException when the stored name is not a constant
				// of the enum.
				setType(CardPropertyType.valueOf(json.optString("textType", type.toString())));
			}
			if (json.has("formatType")) {
				setFormatType(TextItemFormatType.valueOf(json.optString("formatType", formatType.toString())));
			}
			if (json.has("direction")) {
				direction = json.optInt("direction", direction);
			}
			if (json.has("alignment")) {
				alignment = json.optInt("alignment", alignment);
			}
			if (json.has("fontface")) {
				fontface = json.optInt("fontface", fontface);
			}
			if (json.has("weight")) {
				weight = json.optInt("weight", weight);
			}
			if (json.has("fontId")) {
				fontId = json.optString("fontId", fontId);
			}
			if (json.has("variantId")) {
				variantId = json.optString("variantId", variantId);
			}
			if (json.has("fontSizePx")) {
				fontSizePx = json.optInt("fontSizePx", fontSizePx);
			}
			if (json.has("colorType")) {
				colorType = json.optInt("colorType", colorType);
			}
			if (json.has("fontColor")) {
				fontColor = json.optInt("fontColor", fontColor);
			}
			if (json.has("fontMargin")) {
				fontMargin = (float)json.optDouble("fontMargin", fontMargin);
			}
			if (json.has("lineMargin")) {
				lineMargin = (float)json.optDouble("lineMargin", lineMargin);
			}
			// text is read last, and setText resets type and formatType to None, so when a "text"
			// key is present the item comes back as plain text even if textType or formatType were
			// set above.
			if (json.has("text")) {
				setText(json.optString("text", text));
			}
		}
	}
	
	/**
	 * アライメントの取得
	 * @return　アライメント
	 */
	public int getAlignment() {
		return alignment;
	}

	public int getColorType() {
		return colorType;
	}

	/**
	 * 文字の向き
	 * @return　文字の向き(縦行き、横書き)
	 */
	public int getDirection() {
		return direction;
	}

	/**
	 * 文字色を取得
	 * @return　文字色 
	 */
	public int getFontColor() {
		return fontColor;
	}

	/**
	 * フォントIDを取得
	 * @return フォントID
	 */
	public String getFontId() {
		// A getter that also writes fields: a blank fontId is replaced by the default font for the
		// card language and fontface, with variantId derived from weight.
		if (StringUtils.isBlank(fontId)) {
			// 既存のフォントへのセット
			String lang=Locale.JAPANESE.getLanguage();
			if(this.cardBody!=null && this.cardBody.cardData!=null) {
				lang=this.cardBody.cardData.getLocale().getLanguage();
			}
			fontId = FontData2.getFontIdInDefaultFont(lang, fontface);
			// バリエーションIDの指定
			variantId = FontData2.getVariantIdInDefaultFont(weight);
		}else if(FontData2.isFontDataDefaultId(fontId)){
			String lang=Locale.JAPANESE.getLanguage();
			if(this.cardBody!=null && this.cardBody.cardData!=null) {
				lang=this.cardBody.cardData.getLocale().getLanguage();
			}
			FontData2.FontVariant font= FontData2.getDefaultFromFontDataId(lang,fontId);
			if(font!=null) {
				this.variantId=font.getVariantId();
				this.fontId=font.getFontId();
			}
		}
		return fontId;
	}

	/**
	 *  字間を取得
	 * @return　文字間
	 */
	public float getFontMargin() {
		return fontMargin;
	}

	/**
	 *  フォントサイズの取得
	 * @return　フォントサイズ
	 */
	public int getFontSizePx() {
		return fontSizePx;
	}

	/**
	 *  フォーマットタイプの取得
	 * @return　フォーマットタイプ
	 */
	public TextItemFormatType getFormatType() {
		return formatType;
	}

	/**
	 *  行間を取得
	 * @return　行間
	 */
	public float getLineMargin() {
		return lineMargin;
	}

	/**
	 *  プロパティータイプの取得
	 * @return　プロパティータイプ
	 */
	public CardPropertyType getType() {
		return type;
	}

	/**
	 *  バリエーションIDを取得
	 * @return　バリエーションID
	 */
	public String getVariantId() {
		// getFontId is called only for its side effect of setting variantId; that happens only
		// when fontId is blank or a default id, so otherwise a blank variantId is returned
		// unchanged.
		if (StringUtils.isBlank(variantId)) {
			// 取得時にバリエーションIDを用意
			getFontId();
		}
		return variantId;
	}

	public boolean hasText() {
		return StringUtils.isNotBlank(text);
	}

	/**
	 * True when either a property type or a format type is set, meaning the shown string comes
	 * from the card data rather than from text.
	 */
	public boolean isRefference() {
		boolean ret = false;
		if (type.equals(CardPropertyType.None) == false ||
			formatType.equals(TextItemFormatType.None) == false) {
			ret = true;
		}
		return ret;
	}

	public void setAlignment(int alignment) {
		this.alignment = alignment;
	}


	public void setColorType(int colorType) {
		this.colorType = colorType;
	}

	/**
	 *  文字の向きを設定する
	 * @param direction　向き（縦、横）
	 */
	public void setDirection(int direction) {
		this.direction = direction;
	}

	/**
	 *  文字色を設定する
	 * @param fontColor　文字色
	 */
	public void setFontColor(int fontColor) {
		this.fontColor = fontColor;
	}

	/**
	 *　文字IDを設定する
	 * @param fontId　フォントID
	 */
	public void setFontId(String fontId) {
		this.fontId = fontId;
	}

	/**
	 * 文字間を設定する
	 * @param fontMargin　フォント間
	 */
	public void setFontMargin(float fontMargin) {
		this.fontMargin = fontMargin;
	}

	/**
	 *  フォントサイズを設定する
	 * @param fontSizePx　フォントサイズ
	 */
	public void setFontSizePx(int fontSizePx) {
		this.fontSizePx = fontSizePx;
	}

	/**
	 *  フォーマットタイプを設定する
	 * @param formatType　フォーマットタイプ
	 */
	public void setFormatType(TextItemFormatType formatType) {
		// Setting None clears text; other format types leave text as is.
		this.formatType = formatType;

		if (TextItemFormatType.None.equals(formatType)) {
			this.text = null; // 常にヌル
		}
	}

	/**
	 * 行間を設定する
	 * @param lineMargin　行間
	 */
	public void setLineMargin(float lineMargin) {
		this.lineMargin = lineMargin;
	}

	/**
	 * 指定の文字列を設定する
	 * @param text 表示する文字列
	 */
	public void setText(String text) {
		// Sets a literal text and drops any reference. For that reason setText must come before
		// setType or setFormatType, not after.
		type = CardPropertyType.None; // 常にNone
		formatType = TextItemFormatType.None; // 常にNone
		this.text = text;
	}

	/**
	 * プロパティータイプを設定する
	 * @param type　プロパティータイプ
	 */
	public void setType(CardPropertyType type) {
		// Setting None clears text; any other type leaves text as is.
		this.type = type;

		if (CardPropertyType.None.equals(type)) {
			this.text = null; // 常にヌル
		}
	}

	/**
	 *  バリエーションIDを設定する
	 * @param variantId　バリエーションID
	 */
	public void setVariantId(String variantId) {
		this.variantId = variantId;
	}

	/**
	 *  JSONObject形式に変換する
	 * @return　JSONObject表現
	 */
	@Override
	public JSONObject toJsonObject() {
		// Exceptions from put are logged and the object is returned with whatever keys were
		// written before the failure.
		JSONObject ret = super.toJsonObject();
		try {
			ret.put("textType", type.toString());
			ret.put("formatType", formatType.toString());
			ret.put("direction", direction);
			ret.put("alignment", alignment);
			ret.put("fontId", fontId);
			ret.put("variantId", variantId);
			ret.put("fontSizePx", fontSizePx);
			ret.put("colorType", colorType);
			ret.put("fontColor", fontColor);
			ret.put("fontMargin", fontMargin);
			ret.put("lineMargin", lineMargin);
			ret.put("text", text);
		} catch (Exception e) {
			DebugLog.debugWithError(getClass(), "toJsonObject", e);
		}
		return ret;
	}

}
