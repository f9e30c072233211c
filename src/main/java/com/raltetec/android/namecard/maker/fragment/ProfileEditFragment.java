/*
 * Edits the fields of a personal or shop card in a CardFormLayout wrapped in a ScrollView. A card
 * given through setCard before the view exists is kept as pending and bound once createView has
 * built the form. saveInputs copies every form field back into the card, routing each property to
 * the ProfileData or ShopData setters, and records an analytics event for each non-null field.
 * importContact fills the form from a contact, and isEmpty reports true while no form exists.
 */
package com.raltetec.android.namecard.maker.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.raltetec.android.namecard.maker.analytics.AnalyticsEvents;
import com.raltetec.android.namecard.maker.analytics.AnalyticsSession;
import com.raltetec.android.namecard.maker.model.CardData;
import com.raltetec.android.namecard.maker.model.CardPropertyType;
import com.raltetec.android.namecard.maker.model.ProfileData;
import com.raltetec.android.namecard.maker.model.ShopData;
import com.raltetec.android.namecard.maker.model.contact.Contact;
import com.raltetec.android.namecard.maker.model.contact.ContactUtils;
import com.raltetec.android.namecard.maker.util.DebugLog;
import com.raltetec.android.namecard.maker.util.StringUtils;
import com.raltetec.android.namecard.maker.view.CardFormLayout;
import com.raltetec.android.namecard.maker.view.StyledEditText;

import java.util.Map;

/**
 * 名刺データを編集するフラグメント
 */
public class ProfileEditFragment extends BaseCardFragment
{

  public static final String TAG = ProfileEditFragment.class.getName();

  private CardFormLayout formView;
  /**
   * Card waiting to be bound because setCard was called while no form existed; createView applies
   * it and clears it.
   */
  private CardData pendingCard;

  public ProfileEditFragment()
  {
    super();
  }

  /**
   * 連絡先をインポートします。
   * 
   * @param uri 連絡先のURI
   * @return 更新対象のView数
   */
  public final int importContact(Uri uri)
  {
    // Returns 0 when the contact cannot be looked up or its extra data fails to load; otherwise
    // returns the count from fillFromContact. The form must exist, since formView is used
    // directly.
    final Contact contact = ContactUtils.createContactByLookUp(components.activity.getContentResolver(), uri);
    if (contact != null && ContactUtils.loadAdditionalData(components.activity.getContentResolver(), contact))
    {
      return formView.fillFromContact(contact);
    }
    return 0;
  }

  @Override
  protected final View createView(LayoutInflater inflater,
      ViewGroup container, Bundle savedInstanceState)
  {
    // The form is created before the pending card is applied; setCard with a null form would store
    // the card as pending again, and the next line would then drop it.
    formView = new CardFormLayout(components);
    final ScrollView scrollView = new ScrollView(components.activity);
    if (pendingCard != null)
    {
      setCard(pendingCard);
      pendingCard = null;
    }
    ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT,
        ViewGroup.MarginLayoutParams.MATCH_PARENT);
    // The form fills the scroll view in both directions.
    scrollView.addView(formView, params);
    return scrollView;
  }

  @Override
  public final void onDestroyView()
  {
    super.onDestroyView();
    // With the form gone, setCard goes back to storing a pending card and isEmpty returns true.
    formView = null;
  }

  /**
   * 入力値を渡されたCardDataへ保存します。
   * 
   * @param outCard　入力値保存先となるCardData
   */
  public final void saveInputs(final CardData outCard)
  {
    if (outCard != null)
    {
      ProfileData profile = null;
      ShopData shop = null;
      // Card type 1 is handled as ProfileData and 2 as ShopData; any other type leaves both null,
      // and nothing is saved or tracked.
      switch (outCard.getCardType())
      {
        // 個人
        case 1:
        {
          profile = (ProfileData) outCard;
          break;
        }
        // 店舗
        case 2:
        {
          shop = (ShopData) outCard;
          break;
        }
      }
      if (profile != null || shop != null)
      {
        // Each form entry is written to the card, so the form must exist whenever a personal or
        // shop card is passed in.
        for (final Map.Entry<CardPropertyType, StyledEditText> entry : formView.views.entrySet())
        {
          // A null from trimToNull skips line-break replacement and is written through as null, so
          // the property is set to null rather than left unchanged.
          String valueString = StringUtils.trimToNull(entry.getValue().getText().toString());
          if (valueString != null)
          {
            valueString = CardFormLayout.replaceLineBreaks(valueString);
          }
          final CardPropertyType cardPropertyType = entry.getKey();
          // Most properties go to whichever card type is present; the yomi fields for family and
          // first name and the mobile number apply to profiles only, while Open and Holiday apply
          // to shops only.
          switch (cardPropertyType)
          {
            case FamilyName:
            {
              if (profile != null)
              {
                profile.setFamilyName(valueString);
              }
              else if (shop != null)
              {
                shop.setFamilyName(valueString);
              }
              break;
            }
            // Shop cards ignore this field.
            case FamilyNameYomi:
            {
              if (profile != null)
              {
                profile.setFamilyNameYomi(valueString);
              }
              break;
            }
            case FirstName:
            {
              if (profile != null)
              {
                profile.setFirstName(valueString);
              }
              else if (shop != null)
              {
                shop.setFirstName(valueString);
              }
              break;
            }
            case FirstNameYomi:
            {
              if (profile != null)
              {
                profile.setFirstNameYomi(valueString);
              }
              break;
            }
            case Company:
            {
              if (profile != null)
              {
                profile.setCompany(valueString);
              }
              else if (shop != null)
              {
                shop.setCompany(valueString);
              }
              break;
            }
            case CompanyYomi:
            {
              if (profile != null)
              {
                profile.setCompanyYomi(valueString);
              }
              else if (shop != null)
              {
                shop.setCompanyYomi(valueString);
              }
              break;
            }
            case Post:
            {
              if (profile != null)
              {
                profile.setPost(valueString);
              }
              else if (shop != null)
              {
                shop.setPost(valueString);
              }
              break;
            }
            case ZipCode:
            {
              if (profile != null)
              {
                profile.setZipCode(valueString);
              }
              else if (shop != null)
              {
                shop.setZipCode(valueString);
              }
              break;
            }
            case AddressState:
            {
              if (profile != null)
              {
                profile.setAddressState(valueString);
              }
              else if (shop != null)
              {
                shop.setAddressState(valueString);
              }
              break;
            }
            case AddressCity:
            {
              if (profile != null)
              {
                profile.setAddressCity(valueString);
              }
              else if (shop != null)
              {
                shop.setAddressCity(valueString);
              }
              break;
            }
            case AddressTown:
            {
              if (profile != null)
              {
                profile.setAddressTown(valueString);
              }
              else if (shop != null)
              {
                shop.setAddressTown(valueString);
              }
              break;
            }
            case AddressRoom:
            {
              if (profile != null)
              {
                profile.setAddressRoom(valueString);
              }
              else if (shop != null)
              {
                shop.setAddressRoom(valueString);
              }
              break;
            }
            case AddressPhoneNo:
            {
              if (profile != null)
              {
                profile.setAddressPhoneNo(valueString);
              }
              else if (shop != null)
              {
                shop.setAddressPhoneNo(valueString);
              }
              break;
            }
            // Shop cards have no mobile number setter here, so the value is dropped for them.
            case MobilePhoneNo:
            {
              if (profile != null)
              {
                profile.setMobilePhoneNo(valueString);
              }
              break;
            }
            case eMail:
            {
              if (profile != null)
              {
                profile.setEmail(valueString);
              }
              else if (shop != null)
              {
                shop.setEmail(valueString);
              }
              break;
            }
            case Web:
            {
              if (profile != null)
              {
                profile.setWeb(valueString);
              }
              else if (shop != null)
              {
                shop.setWeb(valueString);
              }
              break;
            }
            // Profile cards ignore Open and Holiday.
            case Open:
            {
              if (shop != null)
              {
                shop.setOpen(valueString);
              }
              break;
            }
            case Holiday:
            {
              if (shop != null)
              {
                shop.setHoliday(valueString);
              }
              break;
            }
          }
          // 入力された項目の種類を記録
          final AnalyticsSession session = components.analytics;
          // The enum name becomes the event label, and an event with value 1 is sent only for
          // non-null inputs, once per field per save.
          final String label = cardPropertyType.toString();
          try
          {
            if (valueString != null)
            {
              session.trackEvent("Profile", "Input", label, 1);
            }
          }
          catch (final Exception e)
          {
            // Analytics failures are logged and swallowed so the remaining fields are still saved.
            DebugLog.debugWithError(AnalyticsEvents.class, "trackInputtedProfile", e);
          }
        }
      }
    }
  }

  /**
   * 名刺データをViewへバインドします
   * 
   * @param card バインドする名刺データ
   */
  public final void setCard(final CardData card)
  {
    if (formView == null)
    {
      // Before the form exists the card, even a null one, replaces any pending card.
      pendingCard = card;
    }
    else if (card != null)
    {
      // A null card with an existing form leaves the form unchanged.
      formView.bindData(card.getCardType(), card);
    }
  }

  /**
   * 入力値が未入力かどうかを確認します。
   * 
   * @return 未入力であれば true
   */
  public final boolean isEmpty()
  {
    // No form means nothing has been entered, so true is returned.
    return formView != null ? formView.isEmpty() : true;
  }
}
