/*
 * Principal holding only a user name; AMAuthenticationProvider skips the password comparison when
 * the principal is this type.
 */
package com.zennoria.wf.am.security.common;

import java.security.Principal;

public class NoPasswordPrincipal implements Principal {
    private String userName;
    
    public NoPasswordPrincipal(String userName){
        this.userName = userName;
    }

    public String getName() {
        return userName;
    }

}
