<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<!DOCTYPE html>
<html>
<head><title>权限管理</title></head>
<body>
<h1>权限管理</h1>
<ul>
	<li><a href="${pageContext.request.contextPath}/roles_initRole.action">角色管理</a></li>
	<li><a href="${pageContext.request.contextPath}/rolegroup_initRoleGroup.action">岗位管理</a></li>
</ul>
</body>
</html>
