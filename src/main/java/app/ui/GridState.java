package app.ui;

import java.util.ArrayList;

public final class GridState {
	int leftMargin;
	int topMargin;
	
	int width;
	int height;
	
	ArrayList< GridItem > items = new ArrayList< GridItem >();

	/**
	 * Creates a grid state from a grid source.
	 * @param source The source of the grid layout.
	 */
	public GridState(GridSource source) {
		// Size and margins are copied once; later changes to the source are not seen.
		width = source.getWidth();
		height = source.getHeight();

		// a source with visibility 8 (gone) has no margins
		leftMargin = (source.visibility == 8) ? 0 : source.leftMargin;
		topMargin = (source.visibility == 8) ? 0 : source.topMargin;

		// One GridItem per cell, kept in the source's list order.
		ArrayList< GridCell > gridList = source.getCells();
		int listSize = gridList.size();
		for (int n = 0; n < listSize; ++n) {
			GridCell c = gridList.get(n);
			items.add(new GridItem(c));
		}
	}

	/**
	 * Holds a similar representation as GridCell. Only used for the GridState
	 */
	final static class GridItem {
		GridCell source;
		GridCell target;
		int index;
		GridCell.CellKind kind;
		int span;
		
		/**
		 * index, kind and span are copied values; source and target still refer to the live cells.
		 */
		public GridItem(GridCell cell) {
			source = cell;
			target = cell.target;
			index = cell.getIndex();
			kind = cell.kind;
			span = cell.span;
		}
	}
}
