package com.fentavel.user.trackuser;

/**
 * Ids of the bindable variables that the layouts declare.
 */
public class BR {
  public static final int data = 1;

  public static final int onClick = 2;
}
