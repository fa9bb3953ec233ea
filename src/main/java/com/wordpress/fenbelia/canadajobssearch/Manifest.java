/*
 * Defines the C2D_MESSAGE permission name as a string constant inside a nested permission class.
 */
package com.wordpress.fenbelia.canadajobssearch;

@SuppressWarnings("unused")
public final class Manifest {
	public static final class permission {
    public static final String C2D_MESSAGE = "com.wordpress.fenbelia.canadajobssearch.permission.C2D_MESSAGE";
}
}
