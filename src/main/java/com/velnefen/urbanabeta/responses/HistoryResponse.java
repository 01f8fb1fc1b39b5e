/*
 * Response payload that lists HistoryLine entries in lines, alongside the inherited status.
 */
package com.velnefen.urbanabeta.responses;

import com.velnefen.urbanabeta.data.HistoryLine;

import java.util.List;

public class HistoryResponse extends Response{
    public List<HistoryLine> lines;
}
