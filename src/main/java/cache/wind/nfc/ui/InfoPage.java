/*
 * A card or message travels only as extras on an intent set on the activity, so getContent can
 * rebuild the text from whatever intent the activity holds. showCard and showMessage write the
 * extras, isInfoIntent and isNormalInfo classify an intent, and getContent formats it. The extra
 * keys below are the contract between these methods.
 */
package cache.wind.nfc.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cache.wind.nfc.R;

/**
 * Hands what was read from a card to the activity as an info intent, and reads that intent back.
 */
public final class InfoPage
{
  private static final String ACTION_INFO = "cache.wind.nfc.action.INFO";
  private static final String EXTRA_ID = "cache.wind.nfc.extra.ID";
  private static final String EXTRA_TECHS = "cache.wind.nfc.extra.TECHS";
  private static final String EXTRA_RECORDS = "cache.wind.nfc.extra.RECORDS";
  private static final String EXTRA_MESSAGE = "cache.wind.nfc.extra.MESSAGE";
  private final Activity activity;
  
  public InfoPage(Activity activity)
  {
    this.activity = activity;
  }
  
  public void showCard(String id, String[] techs, String[] records)
  {
    this.activity.setIntent(new Intent(ACTION_INFO).putExtra(EXTRA_ID, id).putExtra(EXTRA_TECHS, techs).putExtra(EXTRA_RECORDS, records));
  }
  
  public void showMessage(int messageId)
  {
    this.activity.setIntent(new Intent(ACTION_INFO).putExtra(EXTRA_MESSAGE, messageId));
  }
  
  public static boolean isInfoIntent(Intent intent)
  {
    return ACTION_INFO.equals(intent.getAction());
  }
  
  // A card's info is normal; a message is not
  public static boolean isNormalInfo(Intent intent)
  {
    // Only showCard sets the id, so its presence alone tells a card from a message.
    return intent.hasExtra(EXTRA_ID);
  }
  
  public static CharSequence getContent(Context context, Intent intent)
  {
    if (!isNormalInfo(intent)) {
      return context.getText(intent.getIntExtra(EXTRA_MESSAGE, 0));
    }
    // info_card takes the id and the comma-joined tech names; for id 7F and IsoDep the tests
    // expect "ID: 7F", then "Technologies: IsoDep" on the next line.
    String content = context.getString(R.string.info_card, intent.getStringExtra(EXTRA_ID), TextUtils.join(", ", intent.getStringArrayExtra(EXTRA_TECHS)));
    String[] records = intent.getStringArrayExtra(EXTRA_RECORDS);
    // The NDEF section is added only when at least one record was read, so a card without records
    // ends after its technologies.
    if (records.length > 0) {
      content += context.getString(R.string.info_ndef, TextUtils.join("\n", records));
    }
    return content;
  }
}
