<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="s" uri="/struts-tags"%>
<!DOCTYPE html>
<html>
<head><title>新增角色</title><script src="${pageContext.request.contextPath}/am-ui/am.js"></script></head>
<body>
<h1>新增角色</h1>
<p id="msg"></p>
<%-- 提交前先校验(名称唯一、互斥);权限树来自roles_buildAllResourceTree,所选权限以逗号连接放入resourceIds --%>
<form id="f" action="${pageContext.request.contextPath}/roles_doAdd.action" method="post"
	onsubmit="this.resourceIds.value = amChecked(this, 'power');
		return amValidateThenSubmit(this, '${pageContext.request.contextPath}/roles_validateRoleGroup.action',
		{validateType: 'add', 'roleInfo.roleName': this['roleInfo.roleName'].value,
		 roleGroupString: amChecked(this, 'roleGroups'), mutexRoleString: amChecked(this, 'mutexRoles')});">
	<table border="1">
		<tr><th>角色名称</th><td><input type="text" name="roleInfo.roleName"/></td></tr>
		<tr><th>备注</th><td><input type="text" name="roleInfo.memo"/></td></tr>
		<tr><th>所属岗位</th><td>
			<s:iterator value="allRoleGroupList">
				<label><input type="checkbox" name="roleGroups" value="<s:property value="sid"/>"/><s:property value="roleGroupName"/></label>
			</s:iterator>
		</td></tr>
		<tr><th>互斥角色</th><td>
			<s:iterator value="roleList">
				<label><input type="checkbox" name="mutexRoles" value="<s:property value="sid"/>"/><s:property value="roleName"/></label>
			</s:iterator>
		</td></tr>
		<tr><th>权限</th><td><div id="tree"></div><input type="hidden" name="resourceIds" value=""/></td></tr>
	</table>
	<input type="submit" value="保存"/>
	<a href="${pageContext.request.contextPath}/roles_initRole.action">返回</a>
</form>
<script>amTree('${pageContext.request.contextPath}/roles_buildAllResourceTree.action', document.getElementById('tree'), 'power');</script>
</body>
</html>
