/*
 * Stand-in for the Google Mobile Ads SDK's MobileAds: there is no service to reach, so initialize
 * does nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds
{
  public static void initialize(Context context, String publisherId)
  {
  }
}
