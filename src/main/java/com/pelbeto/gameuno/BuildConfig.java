package com.pelbeto.gameuno;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
