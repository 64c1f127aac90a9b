/*
 * Lets the activity recognise an about intent by its action, and supplies the about text through
 * NfcReaderApplication's string lookup, so no Context is needed.
 */
package cache.wind.nfc.ui;

import android.content.Intent;

import cache.wind.nfc.NfcReaderApplication;
import cache.wind.nfc.R;

public final class AboutPage
{
  /**
   * The action of an about intent, which MainActivity.setIntent shows as the about dialog.
   */
  public static final String ACTION_ABOUT = "cache.wind.nfc.action.ABOUT";
  
  public static CharSequence getContent()
  {
    return NfcReaderApplication.getStringResource(R.string.info_about);
  }
  
  public static boolean isAboutIntent(Intent intent)
  {
    return ACTION_ABOUT.equals(intent.getAction());
  }
}
