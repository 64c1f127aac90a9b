/*
 * Stand-in for the Google Mobile Ads SDK's AdView, under the names MainActivity calls: a plain
 * placeholder banner that shows, with no network. Paused or destroyed, it is disabled.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView
  extends TextView
{
  public AdView(Context context)
  {
    super(context);
    setGravity(Gravity.CENTER);
    setBackgroundColor(Color.DKGRAY);
    setTextColor(Color.WHITE);
  }
  
  public void setAdUnitId(String adUnitId)
  {
    // No ads are fetched, so the id is not kept.
  }
  
  public void setAdSize(AdSize adSize)
  {
    setHeight((int)(adSize.height * getResources().getDisplayMetrics().density));
  }
  
  public void loadAd(AdRequest adRequest)
  {
    setText("Ad");
  }
  
  // resume
  public void a()
  {
    setEnabled(true);
  }
  
  // pause
  public void b()
  {
    setEnabled(false);
  }
  
  // destroy
  public void c()
  {
    setEnabled(false);
    setText(null);
  }
}
