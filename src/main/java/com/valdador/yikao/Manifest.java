package com.valdador.yikao;

/**
 * Permission name constants, all scoped to the com.valdador.yikao package.
 */
public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.valdador.yikao.permission.C2D_MESSAGE";

    public static final String MESSAGE = "com.valdador.yikao.push.permission.MESSAGE";

    public static final String MIPUSH_RECEIVE = "com.valdador.yikao.permission.MIPUSH_RECEIVE";
  }
}
