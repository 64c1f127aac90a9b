/*
 * Robolectric tests that drive MainActivity through its lifecycle with ActivityController, then
 * check the text area, the toolbar menu, the banner and the NFC adapter shadow. Helpers start the
 * activity, read the page, check the copy, share and clear items together, switch NFC on through
 * the shadow package manager and build tag intents from mock tags. Unless a test calls nfc(), the
 * device has no NFC feature, so the default page is the no-NFC text. Several tests rely on that
 * when the activity returns to the default page.
 */
package cache.wind.nfc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.ads.AdView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cache.wind.nfc.ui.AboutPage;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
  /**
   * This is the same application the built activities run in, so shadows set through it reach the
   * activity.
   */
  private final Context context = RuntimeEnvironment.getApplication();
  
  private ActivityController<MainActivity> start(Intent intent)
  {
    // setup() takes the activity through create, start and resume and makes it visible, so each
    // test begins with a shown, resumed activity.
    return Robolectric.buildActivity(MainActivity.class, intent).setup();
  }
  
  private String page(Activity activity)
  {
    return ((TextView)activity.findViewById(R.id.textArea)).getText().toString();
  }
  
  private boolean itemsShown(Activity activity)
  {
    // Runs posted main-thread work first, so the menu is read after any pending update.
    shadowOf(Looper.getMainLooper()).idle();
    Toolbar toolbar = (Toolbar)activity.findViewById(R.id.supportToolbar);
    boolean copy = toolbar.getMenu().findItem(R.id.action_copy).isVisible();
    // Copy, share and clear must show and hide together, so the one return value stands for all
    // three.
    assertEquals(copy, toolbar.getMenu().findItem(R.id.action_share).isVisible());
    assertEquals(copy, toolbar.getMenu().findItem(R.id.action_clear).isVisible());
    return copy;
  }
  
  private NfcAdapter nfc(boolean enabled)
  {
    // Without FEATURE_NFC, Robolectric's getDefaultAdapter gives null, which is the no-NFC case
    // the other tests see.
    shadowOf(this.context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
    NfcAdapter adapter = NfcAdapter.getDefaultAdapter(this.context);
    // The shadow's enabled flag is what isEnabled reports, so a test can switch NFC on or off.
    shadowOf(adapter).setEnabled(enabled);
    return adapter;
  }
  
  // 1 is NfcA, 3 IsoDep and 6 Ndef, as TagTechnology numbers them
  private static Intent tagIntent(String action, byte[] id, int tech, NdefMessage message)
  {
    // Each technology needs its own extras bundle, in the same order as the tech numbers.
    Tag tag = Tag.createMockTag(id, new int[] { tech }, new Bundle[] { new Bundle() }, 0L);
    if (message != null)
    {
      Bundle ndef = new Bundle();
      // Ndef.get reads the cached message from this key in the Ndef extras. This is how records
      // reach readCard when the intent has no message extra.
      ndef.putParcelable("ndefmsg", message);
      // The message adds Ndef after the given technology, so the tech list reads, for example,
      // NfcA, Ndef.
      tag = Tag.createMockTag(id, new int[] { tech, 6 }, new Bundle[] { new Bundle(), ndef }, 0L);
    }
    return new Intent(action).putExtra(NfcAdapter.EXTRA_TAG, tag);
  }
  
  @Test
  public void startShowsToolbarDefaultPageAndBanner() throws InterruptedException
  {
    Intent launcher = this.context.getPackageManager().getLaunchIntentForPackage("cache.wind.nfc");
    MainActivity activity = start(launcher).get();
    assertEquals("NFC Reader", ((Toolbar)activity.findViewById(R.id.supportToolbar)).getTitle());
    // No nfc() call here, so the default page is the no-NFC text.
    assertEquals(this.context.getString(R.string.info_nfc_notsupport), page(activity));
    // The banner is the root's third child.
    assertTrue(((LinearLayout)activity.findViewById(R.id.root)).getChildAt(2) instanceof AdView);
    assertFalse(itemsShown(activity));
    // Starting the app has made the application the default uncaught exception handler.
    assertSame(activity.getApplication(), Thread.getDefaultUncaughtExceptionHandler());
    // A one-slot array lets the lambda record the error, since a lambda can only capture
    // effectively final locals.
    Throwable[] reported = new Throwable[1];
    Thread.setDefaultUncaughtExceptionHandler((thread, error) -> reported[0] = error);
    // Running onCreate again installs the application over this lambda. The assertion below shows
    // that the application passes the error on to the handler that was default before it.
    activity.getApplication().onCreate();
    Thread worker = new Thread(() -> { throw new IllegalStateException("fault"); });
    worker.start();
    // join returns only after the worker has died, which includes handling its uncaught exception,
    // so reported[0] is set by then.
    worker.join();
    assertEquals("fault", reported[0].getMessage());
  }
  
  @Test
  public void bannerFollowsNetworkAndLifecycle()
  {
    ActivityController<MainActivity> controller = start(new Intent(Intent.ACTION_MAIN));
    MainActivity activity = controller.get();
    LinearLayout root = (LinearLayout)activity.findViewById(R.id.root);
    AdView ad = (AdView)root.getChildAt(2);
    ConnectivityManager connectivity = (ConnectivityManager)this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo network = connectivity.getActiveNetworkInfo();
    // A null active network stands for being offline. The original is kept so it can be restored
    // below.
    shadowOf(connectivity).setActiveNetworkInfo(null);
    activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    // The broadcast receiver runs on the main looper, so idling delivers it before the check.
    shadowOf(Looper.getMainLooper()).idle();
    // Offline, the banner is removed from the root; -1 means it is no longer a child.
    assertEquals(-1, root.indexOfChild(ad));
    shadowOf(connectivity).setActiveNetworkInfo(network);
    activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    // Two broadcasts while online check that the banner is added back only once: it is again at
    // index 2, and the root still has three children.
    activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(2, root.indexOfChild(ad));
    assertEquals(3, root.getChildCount());
    // Pause and resume reach the banner, which the stub AdView shows through its enabled flag.
    controller.pause();
    assertFalse(ad.isEnabled());
    controller.resume();
    assertTrue(ad.isEnabled());
    controller.pause().stop().destroy();
    // After destroy the banner's text is empty, which shows that destroy reached the banner.
    assertEquals("", ad.getText().toString());
  }
  
  @Test
  public void pagesFollowNfcState()
  {
    // NFC is present but off, so the first page asks the user to turn it on.
    NfcAdapter adapter = nfc(false);
    ActivityController<MainActivity> controller = start(new Intent(Intent.ACTION_MAIN));
    assertEquals(this.context.getString(R.string.info_nfc_disabled), page(controller.get()));
    shadowOf(adapter).setEnabled(true);
    // The page is checked after the window gains focus, which is when the activity picks up the
    // changed adapter state.
    controller.windowFocusChanged(true);
    assertEquals(this.context.getString(R.string.info_nfc_enabled), page(controller.get()));
  }
  
  @Test
  public void dispatchFollowsResumeAndPause()
  {
    NfcAdapter adapter = nfc(true);
    ActivityController<MainActivity> controller = start(new Intent(Intent.ACTION_MAIN));
    assertEquals(this.context.getString(R.string.info_nfc_enabled), page(controller.get()));
    // Resuming enables foreground dispatch for this activity, and pausing disables it again.
    assertSame(controller.get(), shadowOf(adapter).getEnabledActivity());
    controller.pause();
    assertSame(controller.get(), shadowOf(adapter).getDisabledActivity());
  }
  
  @Test
  public void settingsButtonOpensNfcSettingsAndReturnsToDefaultPage()
  {
    // A card intent is used, so the button is pressed while a card page is shown.
    MainActivity activity = start(tagIntent(NfcAdapter.ACTION_TAG_DISCOVERED, new byte[] { 1 }, 3, null)).get();
    activity.findViewById(R.id.fab).performClick();
    // The button starts NFC settings for a result, not as a plain start.
    Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
    assertEquals("android.settings.NFC_SETTINGS", settings.getAction());
    // Coming back from settings redraws the default page. Without nfc() that is the no-NFC text,
    // and the card's items are gone.
    shadowOf(activity).receiveResult(settings, Activity.RESULT_OK, null);
    assertEquals(this.context.getString(R.string.info_nfc_notsupport), page(activity));
    assertFalse(itemsShown(activity));
  }
  
  @Test
  public void backIsIgnoredUntilFocusHasLasted800Ms()
  {
    ActivityController<MainActivity> controller = start(new Intent(Intent.ACTION_MAIN));
    // Losing and then regaining focus restarts the 800 ms wait before back is honoured.
    controller.windowFocusChanged(false).windowFocusChanged(true);
    controller.get().onBackPressed();
    assertFalse(controller.get().isFinishing());
    // idleFor moves the main looper's clock 800 ms ahead, so the next back press finishes the
    // activity.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
    controller.get().onBackPressed();
    assertTrue(controller.get().isFinishing());
  }
  
  @Test
  public void cardsShowAtLaunchAndOnNewIntent()
  {
    // A text record and a URI record. They are read from the tag's cached NDEF message, since the
    // intent has no message extra.
    NdefMessage message = new NdefMessage(NdefRecord.createTextRecord("en", "Hello"), NdefRecord.createUri("https://example.org/card"));
    ActivityController<MainActivity> controller = start(tagIntent(NfcAdapter.ACTION_TAG_DISCOVERED, new byte[] { 0x04, (byte)0xA1, 0x0F }, 1, message));
    controller.windowFocusChanged(true);
    MainActivity activity = controller.get();
    // Bytes 04, A1 and 0F give ID 04A10F, and the records follow in message order after a blank
    // line.
    assertEquals("ID: 04A10F\nTechnologies: NfcA, Ndef\n\nNDEF records:\nHello\nhttps://example.org/card", page(activity));
    // Card pages are left aligned; message pages are centred, as a later test checks.
    assertEquals(Gravity.LEFT, ((TextView)activity.findViewById(R.id.textArea)).getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
    assertTrue(itemsShown(activity));
    // newIntent replaces the card, and a card without a message leaves out the NDEF section
    // entirely.
    controller.newIntent(tagIntent(NfcAdapter.ACTION_TECH_DISCOVERED, new byte[] { 0x7F }, 3, null));
    assertEquals("ID: 7F\nTechnologies: IsoDep", page(activity));
  }
  
  @Test
  public void recordsAreReadFromTheIntentAsTextUriOrMimeType()
  {
    NdefMessage message = new NdefMessage(NdefRecord.createTextRecord("de", "Karte"), NdefRecord.createUri("tel:123"), NdefRecord.createMime("application/x-card", new byte[] { 1 }));
    // The message sits in the intent extra while the tag lacks the Ndef technology, so the records
    // can only come from the intent.
    Intent intent = tagIntent(NfcAdapter.ACTION_NDEF_DISCOVERED, new byte[] { 0x10 }, 1, null).putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new NdefMessage[] { message });
    // The text record gives Karte, the URI record gives tel:123, and the MIME record gives its
    // type, application/x-card.
    assertEquals("ID: 10\nTechnologies: NfcA\n\nNDEF records:\nKarte\ntel:123\napplication/x-card", page(start(intent).get()));
  }
  
  @Test
  public void nfcIntentWithoutTagShowsMessageWithItemsHidden()
  {
    // An NFC action with no tag extra.
    MainActivity activity = start(new Intent(NfcAdapter.ACTION_TAG_DISCOVERED)).get();
    assertEquals(this.context.getString(R.string.info_nfc_notag), page(activity));
    assertEquals(Gravity.CENTER, ((TextView)activity.findViewById(R.id.textArea)).getGravity());
    assertFalse(itemsShown(activity));
  }
  
  @Test
  public void copyShareAndClearWorkOnTheCard()
  {
    MainActivity activity = start(tagIntent(NfcAdapter.ACTION_TAG_DISCOVERED, new byte[] { 0x2A }, 3, null)).get();
    String card = page(activity);
    // Copy puts the page text on the clipboard and confirms with a toast.
    shadowOf(activity).clickMenuItem(R.id.action_copy);
    assertEquals(card, ((ClipboardManager)this.context.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
    assertEquals(this.context.getString(R.string.info_main_copied), ShadowToast.getTextOfLatestToast());
    shadowOf(activity).clickMenuItem(R.id.action_share);
    // Share starts a plain-text send, with the app name as subject and the page as text.
    Intent share = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_SEND, share.getAction());
    assertEquals("text/plain", share.getType());
    assertEquals("NFC Reader", share.getStringExtra(Intent.EXTRA_SUBJECT));
    assertEquals(card, share.getStringExtra(Intent.EXTRA_TEXT));
    // Clear returns to the default page and hides the card items.
    shadowOf(activity).clickMenuItem(R.id.action_clear);
    assertEquals(this.context.getString(R.string.info_nfc_notsupport), page(activity));
    assertFalse(itemsShown(activity));
  }
  
  @Test
  public void aboutOpensDialogFromMenuAndFromAboutIntent()
  {
    MainActivity activity = start(new Intent(Intent.ACTION_MAIN)).get();
    // The about item opens a MaterialDialog titled with the app name and version and holding the
    // about text.
    shadowOf(activity).clickMenuItem(R.id.action_about);
    MaterialDialog dialog = (MaterialDialog)ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    assertEquals("NFC Reader 1.0.5", dialog.getTitleView().getText().toString());
    assertEquals(this.context.getString(R.string.info_about), dialog.getContentView().getText().toString());
    dialog.getActionButton(DialogAction.POSITIVE).performClick();
    assertFalse(dialog.isShowing());
    // Setting an about intent on the activity opens a new dialog, not the dismissed one.
    activity.setIntent(new Intent(AboutPage.ACTION_ABOUT));
    assertTrue(ShadowDialog.getLatestDialog().isShowing());
    assertTrue(ShadowDialog.getLatestDialog() != dialog);
  }
}
