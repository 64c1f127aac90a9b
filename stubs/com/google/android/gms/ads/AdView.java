/*
 * Stand-in for the Google Mobile Ads SDK's AdView: a plain placeholder banner that shows, with no
 * network. Paused or destroyed, it is disabled.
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
    // Only the height is set, from 50 scaled by density; unlike the SDK's AdView, no width comes
    // from the size.
    setHeight((int)(adSize.height * getResources().getDisplayMetrics().density));
  }
  
  public void loadAd(AdRequest adRequest)
  {
    setText("Ad");
  }
  
  public void resume()
  {
    setEnabled(true);
  }
  
  public void pause()
  {
    setEnabled(false);
  }
  
  public void destroy()
  {
    setEnabled(false);
    setText(null);
  }
}
