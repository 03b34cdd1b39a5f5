/*
 * Part of the Facebook stand-in (not the real SDK): the identity a sign-in gives, read from the system
 * property "facebook.standin.identity" as "id|name|email".
 */
package com.facebook.internal;

public final class StandInIdentity {

    public static final String PROPERTY = "facebook.standin.identity";
    private static final String DEFAULT = "1000001|Fb Tester|fb.tester@app.example";

    private StandInIdentity() {
    }

    /** {id, name, email}; missing parts of the setting are taken from the default. */
    public static String[] get() {
        String[] result = DEFAULT.split("\\|");
        String[] given = System.getProperty(PROPERTY, DEFAULT).split("\\|", -1);
        for (int i = 0; i < given.length && i < result.length; i++) {
            if (!given[i].trim().isEmpty()) {
                result[i] = given[i].trim();
            }
        }
        return result;
    }
}
