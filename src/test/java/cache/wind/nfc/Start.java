/*
 * Builds MainActivity with setup(), which takes it through create, start and resume, then looks up
 * the root layout, toolbar and text area by id and prints their text. This gives a quick view of
 * the launch screen without a device.
 */
package cache.wind.nfc;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in Robolectric from the launcher intent, as Android does, and prints what the
 * screen shows: mvn test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start
{
  @Test
  public void start()
  {
    Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("cache.wind.nfc");
    MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    LinearLayout root = (LinearLayout)activity.findViewById(R.id.root);
    System.out.println("Toolbar: " + ((Toolbar)activity.findViewById(R.id.supportToolbar)).getTitle());
    System.out.println("Page: " + ((TextView)activity.findViewById(R.id.textArea)).getText());
    // The banner is taken as the root's third child, index 2, and read as a TextView, which the
    // stubbed AdView extends. With fewer than three children, for example when the banner was
    // removed offline, it prints none.
    System.out.println("Banner: " + (root.getChildCount() > 2 ? ((TextView)root.getChildAt(2)).getText() : "none"));
  }
}
