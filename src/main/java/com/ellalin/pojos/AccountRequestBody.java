package com.ellalin.pojos;

/**
 * Email and password: the body of both account creation and sign-in.
 */
public class AccountRequestBody {
    private final String email;
    private final String password;

    public AccountRequestBody(String email, String password) {
        this.email = email;
        this.password = password;
    }
}
