/*
 * Spring Security user details backed by an XPeopleInfo and its role group sids. The password and
 * name come from the people info, and each role group sid becomes one authority. All account
 * status flags are fixed at true, because state checks happen in AMUserService. Equality and
 * hashing use the people sid.
 */
package com.zennoria.wf.am.security.login;

import com.zennoria.wf.core.model.po.wrapper.XPeopleInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.GrantedAuthorityImpl;
import org.springframework.security.core.userdetails.UserDetails;

public class SecurityUser implements UserDetails {

    private static final long serialVersionUID = 8281360254696028487L;
    
    protected XPeopleInfo xPeopleInfo;
    
    protected String[] roleGroupInfoIds;

    public XPeopleInfo getxPeopleInfo() {
        return xPeopleInfo;
    }

    public void setxPeopleInfo(XPeopleInfo xPeopleInfo) {
        this.xPeopleInfo = xPeopleInfo;
    }
    
    public String[] getRoleGroupInfoIds() {
        return roleGroupInfoIds;
    }

    public void setRoleGroupInfoIds(String[] roleGroupInfoIds) {
        this.roleGroupInfoIds = roleGroupInfoIds;
    }

    /**
     * roleGroupInfoIds must not be null; an empty array gives no authorities.
     */
    public Collection<GrantedAuthority> getAuthorities(){
        List<GrantedAuthority> list=new ArrayList<GrantedAuthority>();
        for(String sid:this.roleGroupInfoIds){
            GrantedAuthority ga=new GrantedAuthorityImpl(sid);
            list.add(ga);
        }
        return list;
    }

    public String getPassword() {
        return xPeopleInfo.getPwd();
    }

    /**
     * Returns the people name, not the people code used to load the user.
     */
    public String getUsername() {
        return xPeopleInfo.getPeopleName();
    }

    public boolean isAccountNonExpired() {
        return true;
    }

    public boolean isAccountNonLocked() {
        return true;
    }

    public boolean isCredentialsNonExpired() {
        return true;
    }

    public boolean isEnabled() {
        return true;
    }
    
    @Override
    public int hashCode() {
        // Users with the same sid are equal and hash alike whatever their other fields;
        // xPeopleInfo must be set.
        return xPeopleInfo.getSid().hashCode();
    }
    
    @Override
    public boolean equals(Object obj) {
        if(obj instanceof SecurityUser && this.xPeopleInfo != null){
            return this.xPeopleInfo.getSid().equals(((SecurityUser)obj).getxPeopleInfo().getSid());
        }else{
            return false;
        }
    }
}
