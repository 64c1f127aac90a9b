/*
 * Ties one activity to the device's NFC adapter: it tracks whether NFC is missing, off or on,
 * routes discovered tags to that activity while it is in the foreground, and turns a tag into text
 * for an InfoPage. onResume and onPause must be called from the activity's own callbacks, so that
 * foreground dispatch is enabled only while the activity is resumed. readCard takes the tag id,
 * tech names and NDEF records and hands them to InfoPage.showCard, which sets them on the
 * activity's intent. It prefers messages carried in the intent and otherwise uses the tag's cached
 * NDEF message.
 */
package cache.wind.nfc.reader;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.os.Parcelable;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cache.wind.nfc.R;
import cache.wind.nfc.ui.InfoPage;

public final class NfcManager
{
  /**
   * What the text area shows, kept as its tag.
   */
  public enum ContentType
  {
    DEFAULT, INFO, ABOUT
  }
  
  private static final int STATUS_NO_NFC = -1;
  private static final int STATUS_OFF = 0;
  private static final int STATUS_ON = 1;
  private final Activity activity;
  private final NfcAdapter nfcAdapter;
  /**
   * The last state read: STATUS_NO_NFC, STATUS_OFF or STATUS_ON. The constructor sets it first,
   * and updateStatus compares against it so it reports only changes.
   */
  private int status;
  
  public NfcManager(Activity activity)
  {
    this.activity = activity;
    // Null when the device has no NFC; every later use checks for that first.
    this.nfcAdapter = NfcAdapter.getDefaultAdapter(activity);
    this.status = readStatus();
  }
  
  private int readStatus()
  {
    if (this.nfcAdapter == null) {
      return STATUS_NO_NFC;
    }
    return this.nfcAdapter.isEnabled() ? STATUS_ON : STATUS_OFF;
  }
  
  // True only when the NFC state changed since the last reading
  public boolean updateStatus()
  {
    int status = readStatus();
    boolean changed = status != this.status;
    this.status = status;
    return changed;
  }
  
  public void onResume()
  {
    if (this.nfcAdapter != null)
    {
      // SINGLE_TOP lets a dispatched tag reach this same activity as a new intent, instead of
      // starting another instance on top of it.
      Intent intent = new Intent(this.activity, this.activity.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
      // With null filters and null tech lists, every discovered tag is sent to this activity while
      // it is in the foreground.
      this.nfcAdapter.enableForegroundDispatch(this.activity, PendingIntent.getActivity(this.activity, 0, intent, 0), null, null);
    }
  }
  
  public void onPause()
  {
    if (this.nfcAdapter != null) {
      this.nfcAdapter.disableForegroundDispatch(this.activity);
    }
  }
  
  /**
   * Returns false for an intent that is not an NFC discovery. Otherwise the card it carries goes to
   * the page: its id in hex, its technologies and its NDEF records.
   */
  public boolean readCard(Intent intent, InfoPage page)
  {
    String action = intent.getAction();
    // All three discovery actions are read the same way, so a card is shown whichever dispatch
    // delivered it.
    if (!NfcAdapter.ACTION_TAG_DISCOVERED.equals(action) && !NfcAdapter.ACTION_TECH_DISCOVERED.equals(action) && !NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action)) {
      return false;
    }
    Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
    // A discovery intent without a tag shows a message instead, yet still counts as handled.
    if (tag == null)
    {
      page.showMessage(R.string.info_nfc_notag);
      return true;
    }
    String[] techs = tag.getTechList();
    for (int i = 0; i < techs.length; i++) {
      // Keeps only the short class name: android.nfc.tech.NfcA becomes NfcA.
      techs[i] = techs[i].substring(techs[i].lastIndexOf('.') + 1);
    }
    List<String> records = new ArrayList<String>();
    for (NdefMessage message : getMessages(tag, intent)) {
      for (NdefRecord record : message.getRecords())
      {
        // readRecord returns null for records that give no text, URI or MIME type, and those
        // records are left out.
        String text = readRecord(record);
        if (text != null) {
          records.add(text);
        }
      }
    }
    StringBuilder id = new StringBuilder();
    for (byte b : tag.getId()) {
      // Each byte gives two uppercase hex digits, negative bytes included, so {0x04, (byte)0xA1,
      // 0x0F} gives 04A10F.
      id.append(String.format("%02X", b));
    }
    page.showCard(id.toString(), techs, records.toArray(new String[0]));
    return true;
  }
  
  // The intent's messages, else the one the tag holds
  private static List<NdefMessage> getMessages(Tag tag, Intent intent)
  {
    List<NdefMessage> messages = new ArrayList<NdefMessage>();
    // When the intent carries this extra, the tag itself is not read for messages at all.
    Parcelable[] extras = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
    if (extras != null)
    {
      for (Parcelable extra : extras) {
        messages.add((NdefMessage)extra);
      }
    }
    else
    {
      Ndef ndef = Ndef.get(tag);
      // Ndef.get is null when the tag lacks the Ndef technology, and the cached message is null
      // for an empty tag. In either case the list stays empty.
      if ((ndef != null) && (ndef.getCachedNdefMessage() != null)) {
        messages.add(ndef.getCachedNdefMessage());
      }
    }
    return messages;
  }
  
  // A text record's text, else the record's URI, else its MIME type
  private static String readRecord(NdefRecord record)
  {
    if ((record.getTnf() == NdefRecord.TNF_WELL_KNOWN) && (Arrays.equals(record.getType(), NdefRecord.RTD_TEXT)))
    {
      byte[] payload = record.getPayload();
      // The status byte's low six bits give the language code length, and its top bit picks UTF-16
      // over UTF-8. For language "de" with "Karte", payload[0] is 2, so the text is payload[3..]
      // decoded as UTF-8.
      int languageLength = payload[0] & 0x3F;
      return new String(payload, 1 + languageLength, payload.length - 1 - languageLength, (payload[0] & 0x80) == 0 ? StandardCharsets.UTF_8 : StandardCharsets.UTF_16);
    }
    // A URI record gives its URI, such as tel:123. A MIME record has no URI, so it gives its type,
    // such as application/x-card. When both are null, readCard drops the record.
    Uri uri = record.toUri();
    return uri != null ? uri.toString() : record.toMimeType();
  }
}
