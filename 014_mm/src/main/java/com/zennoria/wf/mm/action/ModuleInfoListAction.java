/*
 * Builds the module tree for a tree widget and writes it straight to the HTTP response as JSON.
 * getModuleList loads the root module from the injected ModuleManager and sets the shared ico
 * field to an image path under the request's context path. It then calls getAllChild, which reads
 * that field while recursively turning each non-deleted child into a map of name, open, sid, ico
 * and children. The root module is also stored in the session under "rootModule", and the action
 * returns null because the response is already written.
 */
package com.zennoria.wf.mm.action;

import com.opensymphony.xwork2.ActionSupport;
import com.zennoria.wf.core.model.mm.ModuleInfo;
import com.zennoria.wf.core.model.mm.common.MMDefine;
import com.zennoria.wf.core.model.mm.common.MMException;
import com.zennoria.wf.mm.impl.ModuleManager;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONArray;

import org.apache.struts2.ServletActionContext;

/**
 * 模块信息列表操作Action
 */
public class ModuleInfoListAction extends ActionSupport {
	private ModuleManager biz;	
	/** 树节点图标的地址(含应用的上下文路径) */
	private String ico;

	private static final long serialVersionUID = 8930320635627203801L;
	/**
	 * 获取所有模块信息
	 * @return
	 * @throws IOException 
	 * @throws MMException 
	 */
	public String getModuleList() throws IOException, MMException {
		ModuleInfo mi = biz.getRootModuleInfo();
		// Set before getAllChild runs, since the recursion copies this field into every node.
		ico = ServletActionContext.getRequest().getContextPath() + "/common/images/open.png";
		List<Map<Object, Object>> miList = getAllChild(mi.getModuleInfos());
		Map<Object, Object> rootOrg = new HashMap<Object, Object>();
		rootOrg.put("name", mi.getShowname());
		rootOrg.put("open", true);
		rootOrg.put("sid", mi.getSid());
		rootOrg.put("ico", ico);
		rootOrg.put("children", miList);
		ServletActionContext.getRequest().getSession().setAttribute("rootModule", mi);
		
		// fromObject wraps the single root map, so the client receives an array with one element,
		// e.g. [{"name":...,"children":[...]}].
		JSONArray j = JSONArray.fromObject(rootOrg);
		String jsonFormat = j.toString();
		OutputStream out = null;
		try {
			HttpServletResponse response = ServletActionContext.getResponse();
			out = response.getOutputStream();
			response.setContentType("text/html; charset=UTF-8");
			out = response.getOutputStream();
			byte[] jsonBytes = jsonFormat.getBytes("UTF-8");
			out.write(jsonBytes);
			out.flush();
		} finally {
			if (out != null) {
				out.close();
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	private List<Map<Object, Object>> getAllChild(List<ModuleInfo> miList) {
		List<Map<Object, Object>> children = new ArrayList<Map<Object, Object>>();
		Map<Object, Object> childMap = new LinkedHashMap<Object, Object>();
		for (ModuleInfo mi : miList) {
			// A deleted module is dropped together with its whole subtree, because the recursion
			// only happens inside this branch.
			if(mi.getState() != MMDefine.ModuleState.DELETE.getValue()){
			childMap = new LinkedHashMap<Object, Object>();
			childMap.put("name", mi.getShowname());
			childMap.put("open", true);
			childMap.put("sid", mi.getSid());
			childMap.put("ico", ico);
			// Leaf nodes get no "children" key at all rather than an empty list.
			if(mi.getModuleInfos() != null && mi.getModuleInfos().size()>0){
				List<Map<Object, Object>> list = getAllChild(mi.getModuleInfos());
				childMap.put("children", list);
			}			
			children.add(childMap);
			}
			
		}
		return children;
	}

	public ModuleManager getBiz() {
		return biz;
	}

	public void setBiz(ModuleManager biz) {
		this.biz = biz;
	}

}
