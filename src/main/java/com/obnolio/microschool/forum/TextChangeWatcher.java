/*
 * Makes the owning alias screen recompute its confirm state after every text edit, storing the
 * latest text; the before and after callbacks do nothing.
 */
package com.obnolio.microschool.forum;

import android.text.Editable;
import android.text.TextWatcher;

class TextChangeWatcher implements TextWatcher
{
  private CharSequence lastText;
  final ChangeContactAliasScreen owner;

  TextChangeWatcher(ChangeContactAliasScreen paramChangeContactAliasScreen)
  {
    this.owner = paramChangeContactAliasScreen;
  }

  public void afterTextChanged(Editable paramEditable)
  {
  }

  public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }

  public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
    this.lastText = paramCharSequence;
    // Called on every change, so the confirm state follows the text keystroke by keystroke.
    this.owner.updateConfirmState();
  }
}
