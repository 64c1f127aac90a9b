/*
 * Stand-in for the Google Mobile Ads SDK's AdSize: only the banner size that MainActivity asks for.
 */
package com.google.android.gms.ads;

public final class AdSize
{
  public static final AdSize g = new AdSize(50);
  
  final int height;
  
  private AdSize(int height)
  {
    this.height = height;
  }
}
