<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="s" uri="/struts-tags"%>
<!DOCTYPE html>
<html>
<head><title>角色管理</title></head>
<body>
<h1>角色管理</h1>
<form action="${pageContext.request.contextPath}/roles_searchRole.action" method="post">
	角色名称 <input type="text" name="roleInfo.roleName"/>
	<input type="submit" value="查询"/>
</form>
<p>
	<a href="${pageContext.request.contextPath}/roles_initAddRole.action">新增角色</a> |
	<a href="${pageContext.request.contextPath}/roles_ajaxRoleList.action">刷新列表</a> |
	<a href="${pageContext.request.contextPath}/roles_exportRoles.action">导出角色权限</a> |
	<a href="${pageContext.request.contextPath}/am-ui/">权限管理</a>
</p>
<jsp:include page="list.jsp"/>
</body>
</html>
