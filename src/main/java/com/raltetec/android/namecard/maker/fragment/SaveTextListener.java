/*
 * Adds the text typed in the dialog's field to the designer fragment's card when the dialog button
 * is clicked.
 */
package com.raltetec.android.namecard.maker.fragment;

import android.content.DialogInterface;

import com.raltetec.android.namecard.maker.util.StringUtils;
import com.raltetec.android.namecard.maker.view.StyledEditText;

/**
 * 入力されたテキストをカードへ追加するダイアログボタンのリスナ
 */
final class SaveTextListener implements DialogInterface.OnClickListener
{
  /**
   * テキストの入力欄
   */
  private final StyledEditText editField;
  private DesignerFragment fragment;

  /**
   * 入力されたテキストをカードへ追加するリスナを構築します。
   * 
   * @param editField テキストの入力欄
   */
  SaveTextListener(DesignerFragment fragment, StyledEditText editField)
  {
    this.fragment = fragment;
    this.editField = editField;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    final String text = editField.getText().toString();
    // Input for which trimToNull returns null adds nothing; otherwise the original, untrimmed text
    // is added.
    if (StringUtils.trimToNull(text) != null)
    {
      fragment.cardView.getController().addText(text);
    }
  }
}
