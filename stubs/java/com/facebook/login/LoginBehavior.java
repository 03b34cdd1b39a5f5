/* Stand-in for the Facebook SDK's LoginBehavior; the stand-in signs in the same way for every value. Not the real SDK. */
package com.facebook.login;

public enum LoginBehavior {
    SSO_WITH_FALLBACK
}
