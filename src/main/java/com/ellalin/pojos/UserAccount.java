package com.ellalin.pojos;

/**
 * The signed-in account: the account service's answer to a sign-in, kept by AccountManagement.
 * The access token goes with every later call.
 */
public class UserAccount {
    private String accessToken;
    private String resourceOwnerId;
    private String email;

    public String getAccessToken() {
        return accessToken;
    }

    public String getResourceOwnerId() {
        return resourceOwnerId;
    }

    public String getEmail() {
        return email;
    }
}
