/*
 * Shows the result of reading an NFC card in one text view, falls back to a default page, and
 * shows or hides a banner ad as network connectivity changes. Each incoming intent goes through
 * onNewIntent to NfcManager.readCard together with a new InfoPage. setIntent is overridden so that
 * info intents are shown in the text area and about intents open a dialog. The text view's tag
 * holds the ContentType of what it shows, which applyStyle sets and onPrepareOptionsMenu reads, so
 * each content change is followed by invalidateOptionsMenu. The ad view is created once, then
 * added to or removed from the root layout.
 */
package cache.wind.nfc;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import cache.wind.nfc.reader.NfcManager;
import cache.wind.nfc.ui.AboutPage;
import cache.wind.nfc.ui.InfoPage;
import cache.wind.nfc.ui.MainPage;

public class MainActivity
  extends AppCompatActivity
{
  /**
   * Starts false, so back is ignored until the delayed check in onWindowFocusChanged first sets
   * it.
   */
  private boolean backPressEnabled;
  private AdView adView;
  /**
   * Registered in onCreate and unregistered in onDestroy; on each connectivity broadcast it shows
   * the ad when a network is available and removes it from the layout otherwise.
   */
  private BroadcastReceiver connectivityReceiver = new BroadcastReceiver()
  {
    @Override
    public void onReceive(Context context, Intent intent)
    {
      // Checked against the same action the receiver is registered for in onCreate.
      if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
        if (MainActivity.this.isNetworkAvailable()) {
          MainActivity.this.showAd();
        } else {
          MainActivity.this.hideAd();
        }
      }
    }
  };
  /**
   * Must be created before onCreate calls onNewIntent, which uses it straight away.
   */
  private NfcManager nfcDispatcher;
  /**
   * The only view that content goes into; its tag records which ContentType it shows.
   */
  private TextView textArea;
  
  /**
   * Gravity.LEFT is what the RtlHardcoded check flags.
   */
  @SuppressLint({"RtlHardcoded"})
  private void showResult(Intent intent, TextView textView)
  {
    // Content is built first; normal info is left-aligned with window padding, and anything else
    // is centred, given default padding and tagged ABOUT, so the menu hides copy, share and clear
    // for it.
    CharSequence content = InfoPage.getContent(this, intent);
    if (InfoPage.isNormalInfo(intent))
    {
      applyStyle(textView, NfcManager.ContentType.INFO, Gravity.LEFT);
      int padding = getResources().getDimensionPixelSize(R.dimen.padding_window);
      textView.setPadding(padding, padding, padding, padding);
    }
    else
    {
      applyStyle(textView, NfcManager.ContentType.ABOUT, Gravity.CENTER);
      int padding = getResources().getDimensionPixelSize(R.dimen.padding_default);
      textView.setPadding(padding, padding, padding, padding);
    }
    textView.setText(content);
  }
  
  /**
   * Copies the whole text to the clipboard and confirms with a toast; empty text is skipped, with
   * no toast.
   */
  private void copyText(TextView textView)
  {
    CharSequence text = textView.getText();
    if (!TextUtils.isEmpty(text))
    {
      // API 11 and later take a ClipData labelled with the app name; older releases use the
      // text-only clipboard service.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        ((ClipboardManager)getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText(getString(R.string.app_name), text.toString()));
      } else {
        ((android.text.ClipboardManager)getSystemService("clipboard")).setText(text.toString());
      }
      NfcReaderApplication.showToast(R.string.info_main_copied);
    }
  }
  
  /**
   * Scrolls the parent back to the top so new content starts at its beginning, then records the
   * type that hasStyle reads.
   */
  private void applyStyle(TextView textView, NfcManager.ContentType type, int gravity)
  {
    ((View)textView.getParent()).scrollTo(0, 0);
    textView.setTag(type);
    textView.setGravity(gravity);
  }
  
  // An untagged view counts as showing the default content
  private boolean hasStyle(NfcManager.ContentType type, TextView textView)
  {
    Object tag = textView.getTag();
    return tag == null ? type.equals(NfcManager.ContentType.DEFAULT) : type.equals(tag);
  }
  
  /**
   * Sends the text as plain text with the app name as subject, started from the view's context;
   * empty text starts nothing.
   */
  private void shareText(TextView textView)
  {
    CharSequence text = textView.getText();
    if (!TextUtils.isEmpty(text))
    {
      Intent intent = new Intent();
      intent.setAction("android.intent.action.SEND");
      intent.putExtra("android.intent.extra.SUBJECT", NfcReaderApplication.getAppName());
      intent.putExtra("android.intent.extra.TEXT", text.toString());
      intent.setType("text/plain");
      textView.getContext().startActivity(intent);
    }
  }
  
  /**
   * Puts the main page back, centred and tagged DEFAULT, so the menu hides its content actions.
   */
  private void showDefaultText(TextView textView)
  {
    applyStyle(textView, NfcManager.ContentType.DEFAULT, Gravity.CENTER);
    textView.setText(MainPage.getContent(this));
    int padding = getResources().getDimensionPixelSize(R.dimen.padding_default);
    textView.setPadding(padding, padding, padding, padding);
  }
  
  private void showAboutDialog()
  {
    // The title joins app name and version with a space, so version 1.0.5 gives "<app name>
    // 1.0.5".
    new MaterialDialog.Builder(this).theme(Theme.LIGHT).content(AboutPage.getContent()).title(NfcReaderApplication.getAppName() + " " + NfcReaderApplication.getVersionName()).positiveText(android.R.string.ok).show();
  }
  
  /**
   * Does nothing while offline; the AdView is built once and reused, but a new request is loaded
   * on every call.
   */
  private void showAd()
  {
    if (isNetworkAvailable())
    {
      if (this.adView == null)
      {
        this.adView = new AdView(this);
        this.adView.setAdUnitId(Native.getAdUnitId(this));
        this.adView.setAdSize(AdSize.g);
      }
      this.adView.loadAd(new AdRequest.Builder().build());
      LinearLayout root = findViewById(R.id.root);
      // It is inserted at index 2 of the root only if absent, so repeated connectivity broadcasts
      // never add it twice.
      if (root.indexOfChild(this.adView) == -1) {
        root.addView(this.adView, 2);
      }
    }
  }
  
  /**
   * Only detaches the ad from the layout and keeps the AdView, so showAd can put it back;
   * onDestroy destroys it.
   */
  private void hideAd()
  {
    LinearLayout root = findViewById(R.id.root);
    if ((root.indexOfChild(this.adView) != -1) && (this.adView != null)) {
      root.removeView(this.adView);
    }
  }
  
  private boolean isNetworkAvailable()
  {
    // A null active network, meaning none is connected, counts as unavailable.
    NetworkInfo networkInfo = ((ConnectivityManager)getSystemService("connectivity")).getActiveNetworkInfo();
    return (networkInfo != null) && (networkInfo.isAvailable());
  }
  
  /**
   * Whatever the request and result codes are, this resets the view to the default page and
   * refreshes the menu.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    showDefaultText(this.textArea);
    invalidateOptionsMenu();
  }
  
  // Back is ignored until the window has kept focus for a short while
  @Override
  public void onBackPressed()
  {
    if (this.backPressEnabled) {
      super.onBackPressed();
    }
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
    setSupportActionBar(findViewById(R.id.supportToolbar));
    this.nfcDispatcher = new NfcManager(this);
    this.textArea = findViewById(R.id.textArea);
    this.textArea.setMovementMethod(LinkMovementMethod.getInstance());
    findViewById(R.id.fab).setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        try
        {
          // Request code 0 brings control back to onActivityResult; if the NFC settings screen
          // can't be started, the general settings screen is tried instead.
          MainActivity.this.startActivityForResult(new Intent("android.settings.NFC_SETTINGS"), 0);
        }
        catch (Exception e)
        {
          MainActivity.this.startActivityForResult(new Intent("android.settings.SETTINGS"), 0);
        }
      }
    });
    // Handles the launching intent the same way as the intents that arrive later.
    onNewIntent(getIntent());
    MobileAds.initialize(this, Native.getPublisherId(this));
    registerReceiver(this.connectivityReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    // Called directly for the state at start, apart from any later broadcast.
    showAd();
  }
  
  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    getMenuInflater().inflate(R.menu.main_menu, menu);
    return super.onCreateOptionsMenu(menu);
  }
  
  @Override
  protected void onDestroy()
  {
    // The ad is detached before it is destroyed; the receiver registered in onCreate is released
    // here.
    hideAd();
    unregisterReceiver(this.connectivityReceiver);
    if (this.adView != null) {
      this.adView.destroy();
    }
    super.onDestroy();
  }
  
  @Override
  protected void onNewIntent(Intent intent)
  {
    // Only a false return from readCard resets the view to the default page.
    if (!this.nfcDispatcher.readCard(intent, new InfoPage(this)))
    {
      showDefaultText(this.textArea);
      invalidateOptionsMenu();
    }
  }
  
  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    // Every case ends in the superclass call below; action_about needs no break since it is last.
    switch (item.getItemId())
    {
    case R.id.action_copy: 
      copyText(this.textArea);
      break;
    case R.id.action_share: 
      shareText(this.textArea);
      break;
    case R.id.action_clear: 
      showDefaultText(this.textArea);
      invalidateOptionsMenu();
      break;
    case R.id.action_about: 
      showAboutDialog();
    }
    return super.onOptionsItemSelected(item);
  }
  
  @Override
  protected void onPause()
  {
    // NfcManager is paused before super.onPause, while in onResume it resumes after
    // super.onResume.
    this.nfcDispatcher.onPause();
    if (this.adView != null) {
      this.adView.pause();
    }
    super.onPause();
  }
  
  @Override
  public boolean onPrepareOptionsMenu(Menu menu)
  {
    // Copy, share and clear are shown only for INFO; DEFAULT, ABOUT and an untagged view hide all
    // three.
    if (hasStyle(NfcManager.ContentType.INFO, this.textArea))
    {
      menu.findItem(R.id.action_copy).setVisible(true);
      menu.findItem(R.id.action_share).setVisible(true);
      menu.findItem(R.id.action_clear).setVisible(true);
    }
    else
    {
      menu.findItem(R.id.action_copy).setVisible(false);
      menu.findItem(R.id.action_share).setVisible(false);
      menu.findItem(R.id.action_clear).setVisible(false);
    }
    return super.onPrepareOptionsMenu(menu);
  }
  
  @Override
  protected void onResume()
  {
    super.onResume();
    this.nfcDispatcher.onResume();
    if (this.adView != null) {
      this.adView.resume();
    }
  }
  
  @Override
  public void onWindowFocusChanged(boolean hasFocus)
  {
    if (hasFocus)
    {
      // A true return from updateStatus resets the view to the default page.
      if (this.nfcDispatcher.updateStatus())
      {
        showDefaultText(this.textArea);
        invalidateOptionsMenu();
      }
      // Back stays disabled for 800 ms after focus is gained, and only comes on if focus is still
      // held then; it is disabled again at once when focus is lost.
      new Handler().postDelayed(new Runnable()
      {
        @Override
        public void run()
        {
          MainActivity.this.backPressEnabled = MainActivity.this.hasWindowFocus();
        }
      }, 800L);
    }
    else
    {
      this.backPressEnabled = false;
    }
  }
  
  @Override
  public void setIntent(Intent intent)
  {
    // Info and about intents are handled without replacing the stored intent; only other intents
    // reach super.setIntent, so getIntent returns the last of those.
    if (InfoPage.isInfoIntent(intent))
    {
      showResult(intent, this.textArea);
      invalidateOptionsMenu();
    }
    else if (AboutPage.isAboutIntent(intent))
    {
      showAboutDialog();
    }
    else
    {
      super.setIntent(intent);
    }
  }
}
