package com.belrebex.hospital.shengzhong.sheet;

import android.widget.TextView;

/**
 * Row view holder tied to the SheetJsonListAdapter that created it.
 */
public final class SheetJsonListHolder
{
  public TextView indexText;
  public TextView typeText;
  public TextView statusText;
  public TextView dateText;
  final SheetJsonListAdapter owner;

  public SheetJsonListHolder(SheetJsonListAdapter adapter)
  {
    this.owner = adapter;
  }
}
