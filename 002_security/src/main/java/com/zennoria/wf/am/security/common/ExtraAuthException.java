/*
 * Spring Security authentication failure that carries only a message and is thrown by login
 * implementations.
 */
package com.zennoria.wf.am.security.common;

import org.springframework.security.core.AuthenticationException;

public class ExtraAuthException extends AuthenticationException {

    private static final long serialVersionUID = 197313887078731661L;

    public ExtraAuthException(String msg){
        super(msg);
    }

}
