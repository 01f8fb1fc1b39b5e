package com.velnefen.urbanabeta.responses;

/**
 * The answer to adding or removing a favourite point: its status only.
 */
public class ToogleFavPOIResponse extends Response {
}
