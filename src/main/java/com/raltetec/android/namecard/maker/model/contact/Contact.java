/*
 * Holds one contact's summary columns, filled by ContactUtils from a contacts query, plus its
 * detail rows grouped by type in dataMap, which only ContactUtils.loadAdditionalData fills; until
 * that load runs, every accessor below sees no data.
 */
package com.raltetec.android.namecard.maker.model.contact;

import java.util.EnumMap;
import java.util.List;

/** 連絡先 */
public class Contact {

    /** 自動割り振りID */
    long                              id;
    /** 連絡先表示名 */
    String                            displayName;
    /** ルックアップキー */
    String                            lookupKey;
    /** 写真ID */
    long                              photoId;
    /** 可視グループ */
    int                               inVisibleGroup;
    /** 電話番号有無 */
    int                               hasPhoneNumber;
    /** 電話を使用した回数 */
    int                               timesContacted;
    /** 最終連絡日 */
    long                              lastTimeContacted;
    /** 表示状態（お気に入り） */
    int                               starred;
    /** 個別着信音 */
    String                            customRingtone;
    /** ボイスメール直通 */
    int                               sendToVoiceMail;
    /** 通信方法表示状態 */
    int                               contactPresence;
    /** ステータス */
    String                            contactStatus;
    /** ステータス更新時間（UNIX時間）*/
    long                              contactStatusTimestamp;
    /** アイコン・ラベルのパッケージ */
    String                            contactStatusResPackage;
    /** ステータスのラベル */
    long                              contactStatusLabel;
    /** 表示ステータスのカスタマイズアイコン */
    long                              contactStatusIcon;
    /** 連絡先に設定されているデータ一覧 */
    EnumMap<ContactData.Type, List<ContactData>> dataMap = new EnumMap<>(ContactData.Type.class);

    /**
     * Package-private, so instances are built inside this package, as ContactUtils does.
     */
    Contact() {}

    /** 各データを取得する。*/
    @SuppressWarnings("unchecked")
    public <T extends ContactData> List<T> getDataList(ContactData.Type dataType) {
        // Returns null, not an empty list, for a type with no rows; the cast is unchecked, so T
        // must match the subclass built for that type, for example Phone for Type.Phone.
        return (List<T>) dataMap.get(dataType);
    }

    /** 氏名を取得する。*/
    public String getDisplayName() {
        return displayName;
    }

    /**
     * 優先するデータを取得する。
     */
    public <T extends ContactData> T getPreferredData(ContactData.Type dataType) {
        // Chooses by the primary flags through ContactData.searchPreferredData, which gives null
        // when the type has no list.
        return ContactData.searchPreferredData(dataMap.get(dataType));
    }

    /** 指定のタイプのデータがあるか */
    public boolean hasData(ContactData.Type dataType) {
        // A key is put only together with the row being added, so true also means the list holds
        // at least one entry.
        return dataMap.containsKey(dataType);
    }
}
