package com.velnefen.urbanabeta.fragments;

import app.ui.PoiMenuDialog;
import app.ui.ResponseCode;

final class FragmentInfo$10
{
  /**
   * Each array maps an enum constant's ordinal to a fixed case number (1, 2, ...), so a switch on
   * these enums still works if constants are reordered; unlisted slots stay 0.
   */
  static final int[] $SwitchMap$app$ui$PoiMenuDialog$Option;
  static final int[] $SwitchMap$app$ui$ResponseCode;

  static
  {
    $SwitchMap$app$ui$PoiMenuDialog$Option = new int[PoiMenuDialog.Option.values().length];
    // A constant absent at run time leaves its slot 0 instead of failing class initialisation.
    try
    {
      $SwitchMap$app$ui$PoiMenuDialog$Option[PoiMenuDialog.Option.DETAILS.ordinal()] = 1;
    }
    catch (NoSuchFieldError localNoSuchFieldError)
    {
    }
    try
    {
      $SwitchMap$app$ui$PoiMenuDialog$Option[PoiMenuDialog.Option.DIRECTIONS.ordinal()] = 2;
    }
    catch (NoSuchFieldError localNoSuchFieldError)
    {
    }
    try
    {
      $SwitchMap$app$ui$PoiMenuDialog$Option[PoiMenuDialog.Option.MAP.ordinal()] = 3;
    }
    catch (NoSuchFieldError localNoSuchFieldError)
    {
    }
    try
    {
      $SwitchMap$app$ui$PoiMenuDialog$Option[PoiMenuDialog.Option.FAVOURITES.ordinal()] = 4;
    }
    catch (NoSuchFieldError localNoSuchFieldError)
    {
    }
    $SwitchMap$app$ui$ResponseCode = new int[ResponseCode.values().length];
    try
    {
      $SwitchMap$app$ui$ResponseCode[ResponseCode.OK.ordinal()] = 1;
    }
    catch (NoSuchFieldError localNoSuchFieldError)
    {
    }
    try
    {
      $SwitchMap$app$ui$ResponseCode[ResponseCode.ERROR_POI_SEARCH_NO_RESULTS.ordinal()] = 2;
    }
    catch (NoSuchFieldError localNoSuchFieldError)
    {
    }
  }
}
