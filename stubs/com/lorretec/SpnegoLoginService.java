package com.lorretec;

/**
 * Stand-in for the Kerberos (GSS-API) login behind SPNEGO. No Kerberos key distribution centre can
 * be had here, so this stand-in validates no token: every login is refused.
 */
public class SpnegoLoginService {
    /** Always null: the token is refused. */
    public AuthIdentity login(String user, String token) {
        return null;
    }
}
