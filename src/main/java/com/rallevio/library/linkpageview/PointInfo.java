package com.rallevio.library.linkpageview;

/**
 * One point of the link page grid: where its picture is drawn (default and selected corner),
 * its half sizes, its index and the index it links to, and whether it is selected or open.
 */
public class PointInfo {

	private int defaultX;
	private int defaultY;
	private int selectX;
	private int selectY;
	private int radiusX;
	private int radiusY;
	private int number;
	private int nextNumber;
	private boolean selected;
	private boolean open;
	private String name;

	public PointInfo(int defaultX, int defaultY, int selectX, int selectY, int radiusX,
			int radiusY, int number, int nextNumber) {
		this.defaultX = defaultX;
		this.defaultY = defaultY;
		this.selectX = selectX;
		this.selectY = selectY;
		this.radiusX = radiusX;
		this.radiusY = radiusY;
		this.number = number;
		this.nextNumber = nextNumber;
	}

	public int getDefaultX() {
		return defaultX;
	}

	public int getDefaultY() {
		return defaultY;
	}

	public int getCenterX() {
		return defaultX + radiusX;
	}

	public int getCenterY() {
		return defaultY + radiusY;
	}

	/**
	 * True when the point lies within the picture's bounds.
	 */
	public boolean isInPoint(int x, int y) {
		return x >= defaultX && x <= defaultX + radiusX * 2 && y >= defaultY
				&& y <= defaultY + radiusY * 2;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public void setNextNumber(int nextNumber) {
		this.nextNumber = nextNumber;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isOpen() {
		return open;
	}

	public void setOpen(boolean open) {
		this.open = open;
	}

	public void setName(String name) {
		this.name = name;
	}
}
