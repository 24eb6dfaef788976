<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="s" uri="/struts-tags"%>
<!DOCTYPE html>
<html>
<head><title>角色明细</title><script src="${pageContext.request.contextPath}/am-ui/am.js"></script></head>
<body>
<h1>角色明细</h1>
<table border="1">
	<tr><th>编号</th><td><s:property value="detail.sid"/></td></tr>
	<tr><th>角色名称</th><td><s:property value="detail.roleName"/></td></tr>
	<tr><th>备注</th><td><s:property value="detail.memo"/></td></tr>
	<tr><th>排序号</th><td><s:property value="detail.orderId"/></td></tr>
	<tr><th>所属岗位</th><td><s:iterator value="detail.roleGroupInfos"><s:property value="value.roleGroupName"/> </s:iterator></td></tr>
	<tr><th>互斥角色</th><td><s:iterator value="detail.mutexRoleInfos"><s:property value="value.roleName"/> </s:iterator></td></tr>
	<tr><th>权限</th><td><div id="tree"></div></td></tr>
</table>
<p>
	<a href="${pageContext.request.contextPath}/roles_initUpdate.action?editId=<s:property value="detail.sid"/>">修改</a> |
	<a href="${pageContext.request.contextPath}/roles_initRole.action">角色列表</a>
</p>
<script>amTree('${pageContext.request.contextPath}/roles_buildPowerTree.action', document.getElementById('tree'));</script>
</body>
</html>
