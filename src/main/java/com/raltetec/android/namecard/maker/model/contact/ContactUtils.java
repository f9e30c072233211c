/*
 * Reads contacts from the Android contacts provider in two stages. Summary rows from the Contacts
 * table become Contact objects by matching each cursor column name to a field in
 * createContactFromCursor, which the list reader and the single-contact reader share.
 * loadAdditionalData then queries the Data table by that contact's id, turns each row into the
 * ContactData subclass chosen by its MIME type, and appends it to the contact's dataMap, so the
 * contact must first come from the summary stage to carry its id. Exceptions thrown while reading
 * a cursor are logged and end in an empty, partial, null or false result, and the cursors these
 * methods open themselves are closed in finally blocks.
 */
package com.raltetec.android.namecard.maker.model.contact;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;

import com.raltetec.android.namecard.maker.util.DebugLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 連絡先データに関わるユーティリティ
 */
public class ContactUtils {

    /**
     * Columns requested in the Data query. The builders find each column by name with
     * getColumnIndex, which gives -1 for a column not listed, so every column a builder reads has
     * to be here; the order of the list does not matter.
     */
    private static String[] contactDataProjection   = new String[] { Data._ID, Data.MIMETYPE, Data.RAW_CONTACT_ID,
            Data.IS_PRIMARY, Data.IS_SUPER_PRIMARY, Data.DATA_VERSION, Data.DATA1, Data.DATA2, Data.DATA3, Data.DATA4,
            Data.DATA5, Data.DATA6, Data.DATA7, Data.DATA8, Data.DATA9, Data.DATA10, Data.DATA11, Data.DATA12,
            Data.DATA13, Data.DATA14, Data.DATA15, Data.SYNC1, Data.SYNC2, Data.SYNC3, Data.SYNC4 };

    /** 全ての連絡先をプロパティ有りで取得(Data以外)*/
    public static List<Contact> createAllContactList(ContentResolver resolver) {

        // A null projection returns every Contacts column; createContactFromCursor picks out the
        // ones it knows by name.
        Cursor cursor = resolver.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
        // Passing true makes the list builder close the cursor, and a null cursor from the query
        // yields an empty list.
        return createContactListFromCursor(cursor, true);
    }

    /** 連絡先を取得(Data以外)*/
    public static Contact createContactByLookUp(ContentResolver resolver, Uri uri) {
        // Stays null when the query gives no cursor, the cursor has no rows, or reading it throws.
        Contact result = null;

        Cursor cursor = resolver.query(uri, null, null, null, null);
        if (cursor != null) {
            try {
                // Only the first row becomes a Contact and later rows are ignored; the result
                // holds no Data rows until loadAdditionalData runs on it.
                if (cursor.moveToFirst()) {
                    int columnCount = cursor.getColumnCount();
                    result = createContactFromCursor(cursor, columnCount);
                }
            } catch (Exception e) {
                DebugLog.debugWithError(ContactUtils.class, "createContactByLookUp", e);
            } finally {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * カーソルから連絡先に設定されているテータを作成する。
     */
    private static ContactData createContactDataFromCursor(Cursor cursor, int columnCount) {

        // Stays null for rows whose MIME type maps to Unknown, and the caller skips null.
        ContactData result = null;

        // コンタクトのデータタイプを設定する。
        String mimetype = cursor.getString(cursor.getColumnIndex(Data.MIMETYPE));
        ContactData.Type type = ContactData.stringToType(mimetype);

        // Each builder reads only its own kind's columns; the fields shared by all kinds are
        // filled afterwards, below.
        switch (type) {
            case Unknown:
                // 未知のもの
                break;
            case StructuredName:
                result = createStructuredNameFromCursor(type, cursor, columnCount);
                break;
            case Phone:
                result = createPhoneFromCursor(type, cursor, columnCount);
                break;
            case Email:
                result = createEmailFromCursor(type, cursor, columnCount);
                break;
            case Organization:
                result = createOrganizationFromCursor(type, cursor, columnCount);
                break;
            case StructuredPostal:
                result = createStructuredPostalFromCursor(type, cursor, columnCount);
                break;
            case Website:
                result = createWebSiteFromCursor(type, cursor, columnCount);
                break;
        }

        // 最低限のコンタクトデータを作成する。
        if (result != null) {
            // Set here rather than in the builders, so the key loadAdditionalData groups by always
            // equals the type that chose the builder.
            result.dataType = type;

            result.id = cursor.getLong(cursor.getColumnIndex(Data._ID));
            result.rawContactId = cursor.getLong(cursor.getColumnIndex(Data.RAW_CONTACT_ID));
            result.isPrimary = cursor.getInt(cursor.getColumnIndex(Data.IS_PRIMARY));
            result.isSuperPrimary = cursor.getInt(cursor.getColumnIndex(Data.IS_SUPER_PRIMARY));
            result.dataVersion = cursor.getInt(cursor.getColumnIndex(Data.DATA_VERSION));
        }

        return result;
    }

    /** カーソルから連絡先を作成(Data以外)*/
    public static Contact createContactFromCursor(Cursor cursor, int columnCount) {
        // Columns are matched by name, so any projection works: columns not listed below are
        // ignored, and fields with no matching column keep their defaults of 0 or null.
        Contact contact = new Contact();
        for (int index = 0; index < columnCount; index++) {
            String colName = cursor.getColumnName(index);
            if (Contacts._ID.equals(colName)) {
                contact.id = cursor.getLong(index);
            } else if (Contacts.DISPLAY_NAME.equals(colName)) {
                contact.displayName = cursor.getString(index);
            } else if (Contacts.LOOKUP_KEY.equals(colName)) {
                contact.lookupKey = cursor.getString(index);
            } else if (Contacts.PHOTO_ID.equals(colName)) {
                contact.photoId = cursor.getLong(index);
            } else if (Contacts.IN_VISIBLE_GROUP.equals(colName)) {
                contact.inVisibleGroup = cursor.getInt(index);
            } else if (Contacts.HAS_PHONE_NUMBER.equals(colName)) {
                contact.hasPhoneNumber = cursor.getInt(index);
            } else if (Contacts.TIMES_CONTACTED.equals(colName)) {
                contact.timesContacted = cursor.getInt(index);
            } else if (Contacts.LAST_TIME_CONTACTED.equals(colName)) {
                // A time in milliseconds, so it is read as a long.
                contact.lastTimeContacted = cursor.getLong(index);
            } else if (Contacts.STARRED.equals(colName)) {
                contact.starred = cursor.getInt(index);
            } else if (Contacts.CUSTOM_RINGTONE.equals(colName)) {
                contact.customRingtone = cursor.getString(index);
            } else if (Contacts.SEND_TO_VOICEMAIL.equals(colName)) {
                contact.sendToVoiceMail = cursor.getInt(index);
            } else if (Contacts.CONTACT_PRESENCE.equals(colName)) {
                contact.contactPresence = cursor.getInt(index);
            } else if (Contacts.CONTACT_STATUS.equals(colName)) {
                contact.contactStatus = cursor.getString(index);
            } else if (Contacts.CONTACT_STATUS_TIMESTAMP.equals(colName)) {
                contact.contactStatusTimestamp = cursor.getLong(index);
            } else if (Contacts.CONTACT_STATUS_RES_PACKAGE.equals(colName)) {
                contact.contactStatusResPackage = cursor.getString(index);
            } else if (Contacts.CONTACT_STATUS_LABEL.equals(colName)) {
                contact.contactStatusLabel = cursor.getLong(index);
            } else if (Contacts.CONTACT_STATUS_ICON.equals(colName)) {
                contact.contactStatusIcon = cursor.getLong(index);
            }
        }
        return contact;
    }

    /** 連絡先のカーソルから連絡先リストを作成する(Data以外)*/
    public static List<Contact> createContactListFromCursor(Cursor cursor, boolean closeCursor) {
        // Returned even for a null or empty cursor, so callers get an empty list rather than null.
        List<Contact> contacts = new ArrayList<Contact>();

        if (cursor != null) {
            try {
                // An empty cursor returns here; the finally block still runs, so the cursor is
                // closed when closeCursor is true.
                if (!cursor.moveToFirst()) {
                    return contacts;
                }

                // Read once, since every row of one cursor has the same columns.
                int columnCount = cursor.getColumnCount();
                // Walks every row from the first; with closeCursor false the caller gets the
                // cursor back positioned past the last row.
                do {
                    Contact contact = createContactFromCursor(cursor, columnCount);
                    if (contact != null) {
                        contacts.add(contact);
                    }
                } while (cursor.moveToNext());
            } catch (Exception e) {
                // Contacts read before the failure stay in the list, so the result can be partial.
                DebugLog.debugWithError(ContactUtils.class, "createContactListFromCursor", e);
            } finally {
                // False leaves the cursor open for a caller that still owns it.
                if (closeCursor) {
                    cursor.close();
                }
            }
        }
        return contacts;
    }

    /** カーソルからメールアドレスを取得 */
    private static Email createEmailFromCursor(ContactData.Type type, Cursor cursor, int columnCount) {
        // Address, type code, label and display name come from the generic DATA1 to DATA4 columns
        // of an email row.
        Email email = new Email();
        email.address = cursor.getString(cursor.getColumnIndex(CommonDataKinds.Email.DATA1));
        email.type = cursor.getInt(cursor.getColumnIndex(CommonDataKinds.Email.DATA2));
        email.label = cursor.getString(cursor.getColumnIndex(CommonDataKinds.Email.DATA3));
        email.displayName = cursor.getString(cursor.getColumnIndex(CommonDataKinds.Email.DATA4));
        return email;
    }

    /** カーソルから所属を取得 */
    private static Organization createOrganizationFromCursor(ContactData.Type type, Cursor cursor, int columnCount) {
        // Company, type, label, title, department, job description, symbol, phonetic name and
        // office location come from DATA1 to DATA9, in that order.
        Organization organization = new Organization();
        organization.company = cursor.getString(cursor.getColumnIndex(CommonDataKinds.Organization.DATA1));
        organization.type = cursor.getInt(cursor.getColumnIndex(CommonDataKinds.Organization.DATA2));
        organization.label = cursor.getString(cursor.getColumnIndex(CommonDataKinds.Organization.DATA3));
        organization.title = cursor.getString(cursor.getColumnIndex(CommonDataKinds.Organization.DATA4));
        organization.department = cursor.getString(cursor.getColumnIndex(CommonDataKinds.Organization.DATA5));
        organization.jobDescription = cursor.getString(cursor.getColumnIndex(CommonDataKinds.Organization.DATA6));
        organization.symbol = cursor.getString(cursor.getColumnIndex(CommonDataKinds.Organization.DATA7));
        organization.phoneticName = cursor.getString(cursor.getColumnIndex(CommonDataKinds.Organization.DATA8));
        organization.officeLocation = cursor.getString(cursor.getColumnIndex(CommonDataKinds.Organization.DATA9));
        return organization;
    }

    /** カーソルから電話番号を取得 */
    private static Phone createPhoneFromCursor(ContactData.Type type, Cursor cursor, int columnCount) {
        // Number, type code and label come from DATA1 to DATA3; no other column of the row is
        // read.
        Phone phone = new Phone();
        phone.number = cursor.getString(cursor.getColumnIndex(CommonDataKinds.Phone.DATA1));
        phone.type = cursor.getInt(cursor.getColumnIndex(CommonDataKinds.Phone.DATA2));
        phone.label = cursor.getString(cursor.getColumnIndex(CommonDataKinds.Phone.DATA3));

        return phone;
    }

    /** カーソルから構造化されたテキスト型のデータの作成*/
    private static StructuredName createStructuredNameFromCursor(ContactData.Type type, Cursor cursor, int columnCount) {
        StructuredName structuredName = new StructuredName();
        structuredName.displayName = cursor.getString(cursor.getColumnIndex(CommonDataKinds.StructuredName.DISPLAY_NAME));
        structuredName.givenName = cursor.getString(cursor.getColumnIndex(CommonDataKinds.StructuredName.GIVEN_NAME));
        structuredName.familyName = cursor.getString(cursor.getColumnIndex(CommonDataKinds.StructuredName.FAMILY_NAME));
        structuredName.prefix = cursor.getString(cursor.getColumnIndex(CommonDataKinds.StructuredName.PREFIX));
        structuredName.middleName = cursor.getString(cursor.getColumnIndex(CommonDataKinds.StructuredName.MIDDLE_NAME));
        structuredName.suffix = cursor.getString(cursor.getColumnIndex(CommonDataKinds.StructuredName.SUFFIX));
        structuredName.phoneticGivenName = cursor.getString(cursor.getColumnIndex(CommonDataKinds.StructuredName.PHONETIC_GIVEN_NAME));
        structuredName.phoneticMiddleName = cursor.getString(cursor.getColumnIndex(CommonDataKinds.StructuredName.PHONETIC_MIDDLE_NAME));
        structuredName.phoneticFamilyName = cursor.getString(cursor.getColumnIndex(CommonDataKinds.StructuredName.PHONETIC_FAMILY_NAME));

        return structuredName;
    }

    /** カーソルから住所(郵便番号)を取得 */
    private static StructuredPostal createStructuredPostalFromCursor(ContactData.Type type, Cursor cursor, int columnCount) {
        StructuredPostal postal = new StructuredPostal();
        postal.formattedAddress = cursor.getString(cursor.getColumnIndex(CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS));
        // Like the name builder, this one reads by the kind's named constants, which must also be
        // in the projection.
        postal.type = cursor.getInt(cursor.getColumnIndex(CommonDataKinds.StructuredPostal.TYPE));
        postal.label = cursor.getString(cursor.getColumnIndex(CommonDataKinds.StructuredPostal.LABEL));
        postal.street = cursor.getString(cursor.getColumnIndex(CommonDataKinds.StructuredPostal.STREET));
        postal.pobox = cursor.getString(cursor.getColumnIndex(CommonDataKinds.StructuredPostal.POBOX));
        postal.neighborhood = cursor.getString(cursor.getColumnIndex(CommonDataKinds.StructuredPostal.NEIGHBORHOOD));
        postal.city = cursor.getString(cursor.getColumnIndex(CommonDataKinds.StructuredPostal.CITY));
        postal.region = cursor.getString(cursor.getColumnIndex(CommonDataKinds.StructuredPostal.REGION));
        postal.postCode = cursor.getString(cursor.getColumnIndex(CommonDataKinds.StructuredPostal.POSTCODE));
        postal.country = cursor.getString(cursor.getColumnIndex(CommonDataKinds.StructuredPostal.COUNTRY));
        return postal;
    }

    /**
     * カーソルからWebSiteの作成
     */
    private static Website createWebSiteFromCursor(ContactData.Type type, Cursor cursor, int columnCount) {
        // URL, type code and label come from DATA1 to DATA3.
        Website website = new Website();
        website.url = cursor.getString(cursor.getColumnIndex(CommonDataKinds.Website.DATA1));
        website.type = cursor.getInt(cursor.getColumnIndex(CommonDataKinds.Website.DATA2));
        website.label = cursor.getString(cursor.getColumnIndex(CommonDataKinds.Website.DATA3));

        return website;
    }

    /**
     * 追加データをロードする。
     */
    public static boolean loadAdditionalData(ContentResolver resolver, Contact contact) {

        if (contact == null) {
            return false;
        }

        // The contact's id is bound to the placeholder, so the Data rows of every raw contact
        // joined into that contact are returned.
        String selection = Data.CONTACT_ID + "= ?";
        String[] selectionArgs = new String[] { String.valueOf(contact.id) };

        // Uses the fixed projection above and no sort order, so rows arrive in the provider's
        // order and each list in dataMap keeps that order.
        Cursor cursor = resolver.query(Data.CONTENT_URI, contactDataProjection, selection, selectionArgs, null);

        if (cursor == null) {
            return false;
        } else {
            try {
                // No Data rows means false and nothing is added to the map; the finally block
                // still closes the cursor.
                if (cursor.moveToFirst() == false) {
                    return false;
                }

                // コンタクトに設定されているデータを取得する。
                final int columnCount = cursor.getColumnCount();
                // Example: rows for two phones, one email and one unrecognised type give dataMap
                // {Phone: [p1, p2], Email: [e1]}; the unrecognised row builds null and is skipped.
                do {
                    ContactData data = createContactDataFromCursor(cursor, columnCount);

                    if (data != null) {
                        // クラス毎にマッピングを作成する。（連絡先毎に読み込まれるため、データは追加になる）
                        if (contact.dataMap.containsKey(data.dataType) == false) {
                            contact.dataMap.put(data.dataType, new ArrayList<ContactData>());
                        }

                        // The map is never cleared here, so calling this twice on the same contact
                        // lists each row twice.
                        contact.dataMap.get(data.dataType).add(data);
                    }
                } while (cursor.moveToNext());
            } catch (Exception e) {
                // Rows added before the failure stay in dataMap even though the method reports
                // false.
                DebugLog.debugWithError(ContactUtils.class, "loadAdditionalData", e);
                return false;
            } finally {
                cursor.close();
            }

            // True means the cursor had at least one row, even if every row was of an unrecognised
            // type and nothing was added.
            return true;
        }
    }
}
