package com.belbeza.lucid.mobile.app.views.subsets.items;

/**
 * A header row showing a line of text.
 */
public class HeaderItem implements ListItem {

	private final String text;

	public HeaderItem(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	@Override
	public int getType() {
		return 0;
	}
}
