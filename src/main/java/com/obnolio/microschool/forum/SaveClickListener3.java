/*
 * Saves the shown image, then dismisses the popup, when the popup's save button is clicked.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class SaveClickListener3
  implements View.OnClickListener
{
  final PortraitBrowserFragment owner;

  SaveClickListener3(PortraitBrowserFragment paramPortraitBrowser)
  {
    this.owner = paramPortraitBrowser;
  }

  public void onClick(View paramView)
  {
    this.owner.saveImage();
    this.owner.savePopup.dismiss();
  }
}
