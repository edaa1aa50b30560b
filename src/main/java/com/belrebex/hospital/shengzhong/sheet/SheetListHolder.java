/*
 * Caches the four text views of one report row, so SheetListAdapter can fill a recycled row
 * without looking them up again.
 */
package com.belrebex.hospital.shengzhong.sheet;

import android.widget.TextView;

public final class SheetListHolder
{
  public TextView indexView;
  public TextView typeView;
  public TextView dateView;
  public TextView statusView;
  final SheetListAdapter owner;

  public SheetListHolder(SheetListAdapter adapter)
  {
    this.owner = adapter;
  }
}
