/*
 * Base callback whose onAction takes an int code plus any arguments and does nothing unless a
 * subclass overrides it.
 */
package com.zalnoza.module.base;

public abstract class ActionHandler {

    public void onAction(int code,Object...objects){}
}
