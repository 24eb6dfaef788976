/*
 * Returns each user's people sid as the password salt; the UserDetails passed in must be a
 * SecurityUser.
 */
package com.zennoria.wf.am.security.login;

import org.springframework.security.authentication.dao.SaltSource;
import org.springframework.security.core.userdetails.UserDetails;

public class AMSaltSource implements SaltSource{

    public Object getSalt(UserDetails user) {
        return ((SecurityUser)user).getxPeopleInfo().getSid();
    }

}
