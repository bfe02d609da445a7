/*
 * Holds a title and value pair set once in the constructor and only read afterwards.
 */
package com.calldorado.android.ui.debugDialogItems;

public final class DebugItem
{
  private String title;
  private String value;
// ---------------------- DebugItem ------------------- //

  public DebugItem(String title, String value)
  {
    this.title = title;
    this.value = value;

  }
// ---------------------- getTitle ------------------- //

  public final String getTitle()
  {
    return title;
  }
// ---------------------- getValue ------------------- //

  public final String getValue()
  {
    return value;
  }
}
