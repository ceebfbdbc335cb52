/*
 * Splits one line of text into indexed Column cells on a separator regex and exposes the cells by
 * position.
 */
package com.gi.net.text;

import java.util.ArrayList;
import java.util.List;

public class Row {
	
	List<Column> cells;
	
	public Row(String rowData, String separator ) {
		parseCells( rowData, separator );
	}
	
	private void parseCells( String rowData, String separator ) {
		cells = new ArrayList<Column>();

		// A null or empty line yields no cells, so getCell then throws for any index.
		if (rowData!=null && rowData.length()>0) {
			// split treats the separator as a regex, and the limit -1 keeps trailing empty fields,
			// so "a,,b," split on "," gives four cells.
			String[] data = rowData.trim().split(separator,-1);
			
			for (int i=0;i<data.length;i++) {
				String iCell = data[i];
				cells.add(new Column(i, iCell));
			}
		}
	}
	
	public List<Column> getCells() {
		return cells;
	}
	
	public String getCell(int index) {
		return cells.get(index).getValue();
	}
	
}
