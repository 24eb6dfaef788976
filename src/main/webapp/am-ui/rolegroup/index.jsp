<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="s" uri="/struts-tags"%>
<!DOCTYPE html>
<html>
<head><title>岗位管理</title></head>
<body>
<h1>岗位管理</h1>
<form action="${pageContext.request.contextPath}/rolegroup_searchRoleGroup.action" method="post">
	岗位名称 <input type="text" name="gourpInfo.roleGroupName"/>
	<input type="submit" value="查询"/>
</form>
<p>
	<a href="${pageContext.request.contextPath}/rolegroup_initAdd.action">新增岗位</a> |
	<a href="${pageContext.request.contextPath}/rolegroup_ajaxRoleList.action">刷新列表</a> |
	<a href="${pageContext.request.contextPath}/rolegroup_exportRoleGroups.action">导出岗位角色</a> |
	<a href="${pageContext.request.contextPath}/am-ui/">权限管理</a>
</p>
<jsp:include page="list.jsp"/>
</body>
</html>
