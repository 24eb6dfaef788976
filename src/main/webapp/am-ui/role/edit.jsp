<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="s" uri="/struts-tags"%>
<!DOCTYPE html>
<html>
<head><title>修改角色</title><script src="${pageContext.request.contextPath}/am-ui/am.js"></script></head>
<body>
<h1>修改角色</h1>
<p id="msg"></p>
<%-- 互斥角色从上一次列出的角色(roleList)中选 --%>
<form id="f" action="${pageContext.request.contextPath}/roles_doUpdate.action" method="post"
	onsubmit="this.resourceIds.value = amChecked(this, 'power');
		return amValidateThenSubmit(this, '${pageContext.request.contextPath}/roles_validateRoleGroup.action',
		{validateType: 'edit', 'roleInfo.sid': this.editId.value, 'roleInfo.roleName': this['roleInfo.roleName'].value,
		 roleGroupString: amChecked(this, 'roleGroups'), mutexRoleString: amChecked(this, 'mutexRoles')});">
	<input type="hidden" name="editId" value="<s:property value="roleInfo.sid"/>"/>
	<table border="1">
		<tr><th>角色名称</th><td><input type="text" name="roleInfo.roleName" value="<s:property value="roleInfo.roleName"/>"/></td></tr>
		<tr><th>备注</th><td><input type="text" name="roleInfo.memo" value="<s:property value="roleInfo.memo"/>"/></td></tr>
		<tr><th>所属岗位</th><td>
			<s:iterator value="allRoleGroupList">
				<label><input type="checkbox" name="roleGroups" value="<s:property value="sid"/>"
					<s:if test="roleInfo.roleGroupInfos.containsKey(sid)">checked</s:if>/><s:property value="roleGroupName"/></label>
			</s:iterator>
		</td></tr>
		<tr><th>互斥角色</th><td>
			<s:iterator value="roleList">
				<s:if test="sid != roleInfo.sid">
				<label><input type="checkbox" name="mutexRoles" value="<s:property value="sid"/>"
					<s:if test="roleInfo.mutexRoleInfos.containsKey(sid)">checked</s:if>/><s:property value="roleName"/></label>
				</s:if>
			</s:iterator>
			<%-- 现有的互斥角色不在roleList中时也列出,免得保存时丢掉 --%>
			<s:iterator value="roleInfo.mutexRoleInfos">
				<s:if test="roleList == null || !roleList.{sid}.contains(key)">
				<label><input type="checkbox" name="mutexRoles" value="<s:property value="key"/>" checked/><s:property value="value.roleName"/></label>
				</s:if>
			</s:iterator>
		</td></tr>
		<tr><th>权限</th><td><div id="tree"></div><input type="hidden" name="resourceIds" value="<s:property value="resourceIds"/>"/></td></tr>
	</table>
	<input type="submit" value="保存"/>
	<a href="${pageContext.request.contextPath}/roles_initRole.action">返回</a>
</form>
<script>amTree('${pageContext.request.contextPath}/roles_buildAllResourceTree.action', document.getElementById('tree'), 'power',
	document.getElementById('f').resourceIds.value.split(','));</script>
</body>
</html>
