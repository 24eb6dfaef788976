<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="s" uri="/struts-tags"%>
<html>
<head><title>模块管理</title></head>
<body>
<h3>模块管理</h3>
<%-- 模块树:moduleManager_getModuleDetail不带miSid时给出根模块及其整棵树 --%>
<s:action name="moduleManager_getModuleDetail" namespace="/" var="tree" ignoreContextParams="true"/>
<s:push value="#tree.mi">
<ul>
	<li><s:include value="/mm-ui/moduleNode.jsp"/></li>
</ul>
</s:push>
<p><a href="<s:url action="moduleInfoList_getModuleList" namespace="/"/>">模块树(JSON)</a></p>
</body>
</html>
