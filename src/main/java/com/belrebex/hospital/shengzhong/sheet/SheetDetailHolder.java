package com.belrebex.hospital.shengzhong.sheet;

import android.widget.TextView;

/**
 * Row view holder tied to the SheetListAdapter2 that created it.
 */
public final class SheetDetailHolder
{
  public TextView indexText;
  public TextView nameText;
  public TextView statusText;
  public TextView valueText;
  final SheetListAdapter2 owner;

  public SheetDetailHolder(SheetListAdapter2 adapter)
  {
    this.owner = adapter;
  }
}
