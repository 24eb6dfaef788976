/*
 * Names the two preload modes PeopleInfoCache selects by comparing these string values.
 */
package com.zennoria.wf.po.cache;

enum LoadStrategy {

    RANDOM("random"), ORG("org");
    
    private String value;
    
    LoadStrategy(String value) {
        this.value = value;
    }
    
    public String getValue() {
        return this.value;
    }
}
