/*
 * Holds one navigation drawer row: an icon resource id, a title and a color resource id, all set
 * once and only read back.
 */
package com.wordpress.fenbelia.canadajobssearch;

public class DrawerMenu {
	private int siteIcon;
	private String siteName;
	private int siteColor;
	
	public DrawerMenu(int _icon, String _name, int _color) {
		siteIcon = _icon;
		siteName = _name;
		siteColor = _color;
	}

	public int getIcon() {
		return siteIcon;
	}

	public String getName() {
		return siteName;
	}

	public int getColor() {
		return siteColor;
	}

}
