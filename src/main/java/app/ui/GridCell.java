/*
 * Plain holder of a label and an index; ExpandableGridItemView shows the header's label as a cell
 * text.
 */
package app.ui;

public class GridCell {
	private String label;
	private int index;
	
	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public int getIndex() {
		return index;
	}
	public void setIndex(int index) {
		this.index = index;
	}
	
	
}
