/*
 * Supplies Spring Security with the role-group attributes each request URL requires. getAttributes
 * first asks the configured custom filters whether the request may pass; if any says yes it
 * returns null, so no role check applies. Otherwise it takes the URL-to-attributes map from the
 * resource manager, decrypts the full request URL with URLSecurity, and matches the map's keys
 * against it. When enableCRUD is set, the whole URL is tried first; the path before '?' is tried
 * next. The first matching key's attributes are returned, and no match yields null.
 */
package com.zennoria.wf.am.security.auth;

import com.zennoria.wf.am.security.common.IRequestAccessFilter;
import com.zennoria.wf.am.security.common.IResourceManager;
import com.zennoria.wf.common.WFLogger;
import com.zennoria.wf.common.util.URLSecurity;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.springframework.security.access.ConfigAttribute;
import org.springframework.security.web.FilterInvocation;
import org.springframework.security.web.access.intercept.FilterInvocationSecurityMetadataSource;
import org.springframework.security.web.util.AntUrlPathMatcher;
import org.springframework.security.web.util.UrlMatcher;

/**
 * 成为一个资源提供者
 */
public class AMResourceService implements
		FilterInvocationSecurityMetadataSource {
	private WFLogger logger = WFLogger.getLogger(this.getClass());
	/**
	 * Defaults to SimpleResourceManager, whose map is static and so shared by every instance; the
	 * setter can replace it.
	 */
	private IResourceManager resourceManager = new SimpleResourceManager();
	private UrlMatcher urlMatcher = new AntUrlPathMatcher();
	/**
	 * Defaults to false, so unless enabled only the path without the query string is matched.
	 */
	private boolean enableCRUD;
	//自定义过滤器列表
	private List<IRequestAccessFilter> customFilters;
	/**
	 * Only stored and returned by its accessors in this class.
	 */
	private List<String> ExtUrls;
	
	public List<IRequestAccessFilter> getCustomFilters() {
		return customFilters;
	}

	public void setCustomFilters(List<IRequestAccessFilter> customFilters) {
		this.customFilters = customFilters;
	}

	public List<String> getExtUrls() {
		return ExtUrls;
	}

	public void setExtUrls(List<String> extUrls) {
		ExtUrls = extUrls;
	}

	public UrlMatcher getUrlMatcher() {
		return urlMatcher;
	}

	public void setUrlMatcher(UrlMatcher urlMatcher) {
		this.urlMatcher = urlMatcher;
	}

	public IResourceManager getResourceManager() {
		return resourceManager;
	}

	public void setResourceManager(IResourceManager resourceManager) {
		this.resourceManager = resourceManager;
	}
	
	/**
	 * Loads the resource map through the resource manager.
	 */
	public void init() throws Exception {
		resourceManager.refreshResourceMap();
	}

	@Override
	public Collection<ConfigAttribute> getAllConfigAttributes() {
		return null;
	}

	/**
	 * url放行
	 * url匹配
	 * 2.获得所有所需权限可以通行的角色组列表
	 */
	@Override
	public Collection<ConfigAttribute> getAttributes(Object object)
			throws IllegalArgumentException {
		// supports accepts any class, but any object other than a FilterInvocation fails this cast
		// with a ClassCastException.
		FilterInvocation filterInvocation = (FilterInvocation) object;

		
		// 1.url放行
		//1.2自定义过滤器
		boolean isValid = this.isValidOutsideAccess(filterInvocation.getHttpRequest(), filterInvocation.getHttpResponse());
		// A null result makes Spring treat the request as a public invocation, so no roles are
		// checked.
		if(isValid) {
			return null;
		}
		
		// url匹配
		Map<String,Collection<ConfigAttribute>> resourceMap = resourceManager.getResource();
		// url解密
		String url = URLSecurity.decryptUrl(filterInvocation.getFullRequestUrl());
		if(enableCRUD) {
			// Keys are tried in the map's iteration order, so when several patterns match, that
			// order decides which attributes win.
			for (Iterator<String> iterator = resourceMap.keySet().iterator(); iterator.hasNext();) {
				String resURL = iterator.next();
				if(urlMatcher.pathMatchesUrl(resURL, url)) {
					Collection<ConfigAttribute> ress = resourceMap.get(resURL);
					logger.debug("访问URL:"+url+",资源URL:"+resURL + ",匹配成功,返回权限列表:" + ress);
					return ress;
				}
			}
		}
		//取请求url的路径部分(去掉参数)
		String[] array = url.split("[?]");
		String splitUrl = "";
		boolean flag = false;
		if(array != null && array.length != 0) {
			splitUrl = array[0];
			flag = true;
		}
		if(flag) {
			for (Iterator<String> iter = resourceMap.keySet().iterator(); iter.hasNext();) {
				String resURL = iter.next();
				if(urlMatcher.pathMatchesUrl(resURL, splitUrl)) {
					Collection<ConfigAttribute> ress = resourceMap.get(resURL);
					logger.debug("访问URL:"+splitUrl+",资源URL:"+resURL + ",匹配成功,返回权限列表:" + ress);
					return ress;
				}
			}
		}
		
		// An unmatched URL is not managed here, and the null result lets it through without a role
		// check.
		logger.debug("访问URL:"+ url +",未匹配到受管理的资源,直接放行");
		return null;
	}
	
	/**
	 * 校验机制:
	 * 按照自定义管理器列表顺序,一旦检测到一个放行返回true的就直接放行
	 * @param request
	 * @param response
	 * @return
	 */
	private boolean isValidOutsideAccess(ServletRequest request, ServletResponse response) {
		// A null or empty filter list never bypasses the resource check.
		if(customFilters==null||customFilters.size()==0) {
			return false;
		}
		// Filters run in list order, and the first one returning true ends the loop; later filters
		// are not called for that request.
		for (IRequestAccessFilter xRequestAccessFilter : customFilters) {
			boolean result = xRequestAccessFilter.doFilter(request, response);
			if(result) {
				return true;
			}
		}
		return false;
	}

	public void setEnableCRUD(boolean enableCRUD) {
		this.enableCRUD = enableCRUD;
	}

	@Override
	public boolean supports(Class<?> clazz) {
		return true;
	}
}
