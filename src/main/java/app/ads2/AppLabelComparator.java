/*
 * Orders ResolveInfo entries by app label, loaded through the given PackageManager and compared
 * with String.compareTo, so the order is case-sensitive and follows char codes rather than locale
 * rules.
 */
package app.ads2;

import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.Comparator;

public final class AppLabelComparator
  implements Comparator
{
  public final int mode;
  public final PackageManager packageManager;
  
  public AppLabelComparator(PackageManager packageManager, int mode)
  {
    this.mode = mode;
    this.packageManager = packageManager;
  }
  
  @Override
  public final int compare(Object first, Object second)
  {
    ResolveInfo firstInfo = (ResolveInfo) first;
    ResolveInfo secondInfo = (ResolveInfo) second;
    // Both modes sort by the visible app label
    switch (this.mode)
    {
    case 0:
      return firstInfo.loadLabel(this.packageManager).toString().compareTo(secondInfo.loadLabel(this.packageManager).toString());
    // Every mode other than 0 lands here. Labels are loaded again on each comparison, so a sort
    // calls loadLabel twice per compare.
    default:
      return firstInfo.loadLabel(this.packageManager).toString().compareTo(secondInfo.loadLabel(this.packageManager).toString());
    }
  }
}
