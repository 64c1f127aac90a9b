/*
 * Keeps the running Application in a static field, so the static helpers can reach resources,
 * strings, toasts and display metrics without a Context. Every helper reads instance, so none
 * works before onCreate has run. The class also puts itself in front of the default uncaught
 * exception handler.
 */
package cache.wind.nfc;

import android.app.Application;
import android.util.DisplayMetrics;
import android.widget.Toast;

import java.io.InputStream;

public final class NfcReaderApplication
  extends Application
  implements Thread.UncaughtExceptionHandler
{
  private static NfcReaderApplication instance;
  private Thread.UncaughtExceptionHandler defaultHandler;
  
  public static int getDimensionPixelSize(int id)
  {
    return instance.getResources().getDimensionPixelSize(id);
  }
  
  public static String getAppName()
  {
    return getStringResource(R.string.app_name);
  }
  
  /**
   * The string resource is a format pattern filled with args; the long toast is shown on the
   * application context.
   */
  public static void showToast(int formatId, Object... args)
  {
    String message = String.format(getStringResource(formatId), args);
    Toast.makeText(instance, message, Toast.LENGTH_LONG).show();
  }
  
  public static int getColorResource(int id)
  {
    return instance.getResources().getColor(id);
  }
  
  /**
   * Returns a fixed string rather than one read from the package.
   */
  public static String getVersionName()
  {
    return "1.0.5";
  }
  
  public static DisplayMetrics getDisplayMetrics()
  {
    return instance.getResources().getDisplayMetrics();
  }
  
  public static String getStringResource(int id)
  {
    return instance.getString(id);
  }
  
  /**
   * Reads a raw resource into a buffer sized by available(), and loops until the buffer is full or
   * the stream ends; if it ends early, the rest of the array stays zero. Any error gives null. The
   * stream is closed on both paths, and close failures are ignored.
   */
  public static byte[] readRawResource(int id)
  {
    InputStream stream = null;
    byte[] bytes;
    try
    {
      stream = instance.getResources().openRawResource(id);
      bytes = new byte[stream.available()];
      int read;
      for (int offset = 0; offset < bytes.length; offset += read)
      {
        read = stream.read(bytes, offset, bytes.length - offset);
        if (read < 0) {
          break;
        }
      }
    }
    catch (Throwable e)
    {
      try
      {
        stream.close();
      }
      catch (Throwable closeError) {}
      return null;
    }
    try
    {
      stream.close();
    }
    catch (Throwable e) {}
    return bytes;
  }
  
  @Override
  public void onCreate()
  {
    super.onCreate();
    // The handler is installed before instance is assigned, and keeps the one it replaces.
    this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    Thread.setDefaultUncaughtExceptionHandler(this);
    instance = this;
  }
  
  @Override
  public void uncaughtException(Thread thread, Throwable throwable)
  {
    // Any uncaught exception on any thread goes on to the handler that was there before, which
    // reports it and ends the process; without one, the process ends with status 1.
    if (this.defaultHandler != null)
    {
      this.defaultHandler.uncaughtException(thread, throwable);
    }
    else
    {
      throwable.printStackTrace();
      System.exit(1);
    }
  }
}
