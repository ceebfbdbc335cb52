/*
 * Exposes one permission name as a constant string, grouped under a nested class.
 */
package com.gi.twitterlibrary;

public final class Manifest {
  public static final class permission {
    /**
     * The name is scoped to the app's package, not this library's.
     */
    public static final String C2D_MESSAGE="com.gi.realbetisbalompie.permission.C2D_MESSAGE";
  }
}
