/*
 * Dismisses the owning fragment's save popup when its cancel button is clicked, without saving
 * anything.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class CancelClickListener3
  implements View.OnClickListener
{
  final PortraitBrowserFragment owner;

  CancelClickListener3(PortraitBrowserFragment paramPortraitBrowser)
  {
    this.owner = paramPortraitBrowser;
  }

  public void onClick(View paramView)
  {
    this.owner.savePopup.dismiss();
  }
}
