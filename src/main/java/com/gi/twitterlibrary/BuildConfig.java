package com.gi.twitterlibrary;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
