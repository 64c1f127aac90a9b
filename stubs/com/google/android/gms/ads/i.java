/*
 * Stand-in for the Google Mobile Ads SDK's start, under the name MainActivity calls: there is no
 * service to reach, so it does nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class i
{
  public static void a(Context context, String publisherId)
  {
  }
}
