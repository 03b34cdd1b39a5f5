/*
 * An empty package-private class with no members or behaviour.
 */
package com.zalnoza.module.login.countdowntimer;

class CountDownPlaceholder {}
