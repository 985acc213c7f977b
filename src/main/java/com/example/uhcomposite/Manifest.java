/*
 * Holds the custom push-message permission name as a compile-time string constant.
 */
package com.example.uhcomposite;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.example.uhcomposite.permission.JPUSH_MESSAGE";
  }
}
