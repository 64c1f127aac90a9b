/*
 * Chooses the default page's text by querying the NFC adapter afresh on each call, so it never
 * depends on NfcManager's stored status. A missing adapter is checked before the enabled flag.
 */
package cache.wind.nfc.ui;

import android.content.Context;
import android.nfc.NfcAdapter;

import cache.wind.nfc.R;

public final class MainPage
{
  /**
   * Tells what the NFC state asks of the user: no NFC, NFC off (the button opens its settings) or
   * ready for a card.
   */
  public static CharSequence getContent(Context context)
  {
    NfcAdapter adapter = NfcAdapter.getDefaultAdapter(context);
    if (adapter == null) {
      return context.getText(R.string.info_nfc_notsupport);
    }
    if (!adapter.isEnabled()) {
      return context.getText(R.string.info_nfc_disabled);
    }
    return context.getText(R.string.info_nfc_enabled);
  }
}
