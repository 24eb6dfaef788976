<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="s" uri="/struts-tags"%>
<!DOCTYPE html>
<html>
<head><title>新增岗位</title><script src="${pageContext.request.contextPath}/am-ui/am.js"></script></head>
<body>
<h1>新增岗位</h1>
<p id="msg"></p>
<%-- 提交前先校验(名称唯一、所选角色之间不互斥) --%>
<form id="f" action="${pageContext.request.contextPath}/rolegroup_doAdd.action" method="post"
	onsubmit="return amValidateThenSubmit(this, '${pageContext.request.contextPath}/rolegroup_validateRoleGroup.action',
		{validateType: 'add', 'gourpInfo.roleGroupName': this['gourpInfo.roleGroupName'].value,
		 rolesString: amChecked(this, 'roles'), orgTypeStr: amChecked(this, 'orgTypes'), mutexGroupStr: amChecked(this, 'mutexGroup')});">
	<table border="1">
		<tr><th>岗位名称</th><td><input type="text" name="gourpInfo.roleGroupName"/></td></tr>
		<tr><th>备注</th><td><input type="text" name="gourpInfo.memo"/></td></tr>
		<tr><th>角色</th><td>
			<s:iterator value="allRoleList">
				<label><input type="checkbox" name="roles" value="<s:property value="sid"/>"/><s:property value="roleName"/></label>
			</s:iterator>
		</td></tr>
		<tr><th>适用机构类型</th><td>
			<s:iterator value="allOrgTypeList">
				<label><input type="checkbox" name="orgTypes" value="<s:property value="sid"/>"/><s:property value="orgTypeName"/></label>
			</s:iterator>
		</td></tr>
		<tr><th>互斥岗位</th><td>
			<s:iterator value="allRoleGroupList">
				<label><input type="checkbox" name="mutexGroup" value="<s:property value="sid"/>"/><s:property value="roleGroupName"/></label>
			</s:iterator>
		</td></tr>
	</table>
	<input type="submit" value="保存"/>
	<a href="${pageContext.request.contextPath}/rolegroup_initRoleGroup.action">返回</a>
</form>
</body>
</html>
