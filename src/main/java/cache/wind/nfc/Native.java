/*
 * Declares two native string lookups used in ad setup, and loads the nfc library before either is
 * called.
 */
package cache.wind.nfc;

import android.content.Context;

public class Native
{
  public static native String getAdUnitId(Context context);
  
  public static native String getPublisherId(Context context);
  
  static
  {
    System.loadLibrary("nfc");
  }
}
