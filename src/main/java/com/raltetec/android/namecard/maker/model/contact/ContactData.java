/*
 * Base for the typed detail rows of a contact: it maps a data row's MIME type to a Type, keeps the
 * columns every row shares, and picks one row from a list by its primary and super-primary flags.
 * The fields are package-private and are set by ContactUtils after it builds the matching
 * subclass.
 */
package com.raltetec.android.namecard.maker.model.contact;

import android.provider.ContactsContract.CommonDataKinds;

import java.util.Iterator;
import java.util.List;

/**
 * 連絡先のデータ
 * 全ての連絡先のデータの基礎
 */
public class ContactData{

    /**
     * コンタクトのデータタイプ
     */
    public enum Type {
        /** 不明 */
        Unknown,
        /** 構造化された名前 */
        StructuredName,
        /** 電話番号 */
        Phone,
        /** メールアドレス */
        Email,
        /** 組織 */
        Organization,
        /** 郵便番号など住所欄 */
        StructuredPostal,
        /** WebURL */
        Website
    }

    /** 全てのデータ共通の情報 */
    /** 自動割り振りID */
    long            id;
    /** このレコードが属するContactのRAW_CONTACT_ID */
    long            rawContactId;
    /** データのタイプ */
    Type            dataType;
    /** デフォルトフラグ */
    int             isPrimary;
    /** スーパーデフォルトフラグ */
    int             isSuperPrimary;
    /** データのバージョン */
    int             dataVersion;

    /**
     * StringからTypeへ変換
     */
    public static Type stringToType(String mimetype) {

        // A missing MIME type is treated like an unrecognised one.
        if (mimetype == null) {
            return Type.Unknown;
        }

        if (CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE.equals(mimetype)) {
            return Type.StructuredName;
        } else if (CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equals(mimetype)) {
            return Type.Phone;
        } else if (CommonDataKinds.Email.CONTENT_ITEM_TYPE.equals(mimetype)) {
            return Type.Email;
        } else if (CommonDataKinds.Organization.CONTENT_ITEM_TYPE.equals(mimetype)) {
            return Type.Organization;
        } else if (CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE.equals(mimetype)) {
            return Type.StructuredPostal;
        } else if (CommonDataKinds.Website.CONTENT_ITEM_TYPE.equals(mimetype)) {
            return Type.Website;
        } else {
            // Any other kind of row lands here, and ContactUtils then builds no data object for
            // it, so such rows are dropped.
            return Type.Unknown;
        }
    }

    /**
     * リストから優先すべきコンタクトのデータを選択して返す。
     */
    public static <T extends ContactData> T searchPreferredData(List<? extends ContactData> contactDataList) {
        // The first row is always taken; a later row replaces it only if it is super-primary, or
        // if it is primary while the current pick is not, and the first super-primary row ends the
        // search. Example: [plain A, primary B, primary C, super-primary D] takes A, then B, skips
        // C, then takes D and stops.
        if (contactDataList != null) {
            T preferredData = null;
            for (ContactData data : contactDataList) {
                if (preferredData != null && !data.isSuperPrimary()) {
                    if (!(data.isPrimary() && !preferredData.isPrimary())) {
                        continue;
                    }
                }
                @SuppressWarnings("unchecked")
                T t = (T) data;
                preferredData = t;
                if (preferredData.isSuperPrimary()) {
                    break;
                }
            }
            // Null here when the list is empty.
            return preferredData;
        } else {
            return null;
        }
    }

    /** データのタイプを取得する。*/
    public Type getDataType() {
        return dataType;
    }

    /**
     * デフォルトかどうか
     *
     * @return デフォルト: TRUE 否: FALSE
     */
    public boolean isPrimary() {
        // Any non-zero flag value counts as true.
        return isPrimary == 0 ? false : true;
    }

    /**
     * スーパーデフォルトかどうか
     *
     * @return スーパーデフォルト: TRUE 否: FALSE
     */
    public boolean isSuperPrimary() {
        return isSuperPrimary == 0 ? false : true;
    }
}
