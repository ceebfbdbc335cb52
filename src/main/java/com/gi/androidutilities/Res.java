/*
 * Holds two mutable static layout resource ids, copied from the generated R class.
 */
package com.gi.androidutilities;

public final class Res {

	public static final class ResourceIds {
		public static int layoutId 		= R.layout.layout_tree;
		public static int layoutAltId 	= R.layout.layout_tree_alt;
	}
}
