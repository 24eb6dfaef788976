/*
 * Turns module trees into the wrapper form used for JSON output, serialized with json-lib's
 * JSONArray. parseModuleInfoToJson wraps each direct child of the given module through the private
 * recursive wrapper and then serializes the list. That wrapper copies the fields and nests a
 * wrapper for every descendant. The given module itself is left out of the output.
 * wapperSimpleModuleInfo instead builds one flat wrapper that records only how many children
 * exist, and parseModuleInfosToJson serializes wrappers the caller has already built.
 */
package com.zennoria.wf.core.util;

import com.zennoria.wf.core.model.mm.ModuleInfo;
import com.zennoria.wf.core.model.mm.wrapper.XModuleInfo;

import java.util.ArrayList;
import java.util.List;

import net.sf.json.JSONArray;

public class ModuleUtils {

    /**
     * For a root with children A and B, where A has child C, the result is a two-element array
     * whose A entry nests C; an empty child list yields "[]".
     */
    public static String parseModuleInfoToJson(ModuleInfo moduleInfo) {

        List<XModuleInfo> xModuleInfos = new ArrayList<XModuleInfo>();

        List<ModuleInfo> childModuleInfos = moduleInfo.getModuleInfos();

        for(ModuleInfo tempModuleInfo : childModuleInfos) {

            XModuleInfo xModuleInfo = new XModuleInfo();
            wapperModuleInfo(xModuleInfo, tempModuleInfo);
            xModuleInfos.add(xModuleInfo);

        }

        JSONArray json = JSONArray.fromObject(xModuleInfos);

        String result = json.toString();

        return result;

    }

    /**
     * This does no tree walk of its own, so any nesting in the output is whatever the given
     * wrappers already hold.
     */
    public static String parseModuleInfosToJson(List<XModuleInfo> moduleInfos) {
        JSONArray json = JSONArray.fromObject(moduleInfos);

        String result = json.toString();

        return result;
    }

    public static XModuleInfo wapperSimpleModuleInfo(ModuleInfo moduleInfo, boolean gotoTarget) {
        XModuleInfo xModuleInfo = new XModuleInfo();


        xModuleInfo.setSid(moduleInfo.getSid());
        xModuleInfo.setEntrypoint_type(moduleInfo.getEntrypoint_type());
        // The child count is read from the list's size, so getModuleInfos() must not return null
        // here.
        xModuleInfo.setChildCounts(moduleInfo.getModuleInfos().size());
        xModuleInfo.setEntrypoint_url(moduleInfo.getEntrypoint_url());
        xModuleInfo.setExtFields(moduleInfo.getExtFields());
        xModuleInfo.setHotkeystr(moduleInfo.getHotkeystr());
        xModuleInfo.setIsNavigation(moduleInfo.getIsNavigation());
        xModuleInfo.setIsTaskView(moduleInfo.getIsTaskView());
        xModuleInfo.setModuleLevel(moduleInfo.getModuleLevel());
        xModuleInfo.setName(moduleInfo.getName());
        xModuleInfo.setOrderId(moduleInfo.getOrderId());
        // A module with no parent gets an empty-string parent sid rather than null.
        xModuleInfo.setParentSid(moduleInfo.getParentModuleInfo() == null? "" : moduleInfo.getParentModuleInfo().getSid());
        xModuleInfo.setShowname(moduleInfo.getShowname());
        xModuleInfo.setState(moduleInfo.getState());
        xModuleInfo.setTag(moduleInfo.getTag());
        // gotoTarget is set only on this flat path; the recursive wrapper never sets it.
        xModuleInfo.setGotoTarget(gotoTarget);

        return xModuleInfo;
    }

    /**
     * Fills the passed-in wrapper in place and also returns it; the calls inside this class ignore
     * the return value.
     */
    private static XModuleInfo wapperModuleInfo(XModuleInfo xModuleInfo, ModuleInfo moduleInfo) {
        xModuleInfo.setSid(moduleInfo.getSid());
        xModuleInfo.setEntrypoint_type(moduleInfo.getEntrypoint_type());
        xModuleInfo.setChildCounts(moduleInfo.getModuleInfos().size());
        xModuleInfo.setEntrypoint_url(moduleInfo.getEntrypoint_url());
        xModuleInfo.setExtFields(moduleInfo.getExtFields());
        xModuleInfo.setHotkeystr(moduleInfo.getHotkeystr());
        xModuleInfo.setIsNavigation(moduleInfo.getIsNavigation());
        xModuleInfo.setIsTaskView(moduleInfo.getIsTaskView());
        xModuleInfo.setModuleLevel(moduleInfo.getModuleLevel());
        xModuleInfo.setName(moduleInfo.getName());
        xModuleInfo.setOrderId(moduleInfo.getOrderId());
        xModuleInfo.setParentSid(moduleInfo.getParentModuleInfo() == null? "" : moduleInfo.getParentModuleInfo().getSid());
        xModuleInfo.setShowname(moduleInfo.getShowname());
        xModuleInfo.setState(moduleInfo.getState());
        xModuleInfo.setTag(moduleInfo.getTag());

        // Recurses depth first, so the whole subtree is copied, and the recursion goes as deep as
        // the tree.
        List<ModuleInfo> moduleInfos = moduleInfo.getModuleInfos();

        for(ModuleInfo tempModuleInfo : moduleInfos) {
            XModuleInfo tempXModuleInfo = new XModuleInfo();
            wapperModuleInfo(tempXModuleInfo, tempModuleInfo);
            xModuleInfo.addChildModuleInfo(tempXModuleInfo);
        }

        return xModuleInfo;
    }
}
