/*
 * Contract for a source of access rules: a map from each resource key to its Spring Security
 * config attributes, rebuilt by refreshResourceMap.
 */
package com.zennoria.wf.am.security.common;

import com.zennoria.wf.core.model.am.common.AMException;

import java.util.Collection;
import java.util.Map;

import org.springframework.security.access.ConfigAttribute;

public interface IResourceManager {
    
    public Map<String, Collection<ConfigAttribute>> getResource();
    
    public void refreshResourceMap() throws AMException;

}
