/*
 * Parcelable creator that rebuilds a FullSpanItem through its Parcel constructor and allocates
 * typed FullSpanItem arrays of the requested length for the Android parcel framework.
 */
package android.support.v7.widget;

import android.os.Parcel;
import android.os.Parcelable;

final class MyLayoutManager$LazySpanLookup$FullSpanItem$1
  implements Parcelable.Creator<MyLayoutManager.LazySpanLookup.FullSpanItem>
{
  public MyLayoutManager.LazySpanLookup.FullSpanItem createFromParcel(Parcel paramParcel)
  {
    return new MyLayoutManager.LazySpanLookup.FullSpanItem(paramParcel);
  }
  
  public MyLayoutManager.LazySpanLookup.FullSpanItem[] newArray(int paramInt)
  {
    return new MyLayoutManager.LazySpanLookup.FullSpanItem[paramInt];
  }
}
