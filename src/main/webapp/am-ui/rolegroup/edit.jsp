<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="s" uri="/struts-tags"%>
<!DOCTYPE html>
<html>
<head><title>修改岗位</title><script src="${pageContext.request.contextPath}/am-ui/am.js"></script></head>
<body>
<h1>修改岗位</h1>
<p id="msg"></p>
<%-- doUpdate保存提交的gourpInfo本身,所以排序号、状态随表单带回;互斥岗位从上一次列出的岗位(allRoleGroupList)中选 --%>
<form id="f" action="${pageContext.request.contextPath}/rolegroup_doUpdate.action" method="post"
	onsubmit="return amValidateThenSubmit(this, '${pageContext.request.contextPath}/rolegroup_validateRoleGroup.action',
		{validateType: 'edit', 'gourpInfo.sid': this['gourpInfo.sid'].value, 'gourpInfo.roleGroupName': this['gourpInfo.roleGroupName'].value,
		 rolesString: amChecked(this, 'roles'), orgTypeStr: amChecked(this, 'orgTypes'), mutexGroupStr: amChecked(this, 'mutexGroup')});">
	<input type="hidden" name="gourpInfo.sid" value="<s:property value="gourpInfo.sid"/>"/>
	<input type="hidden" name="gourpInfo.orderId" value="<s:property value="gourpInfo.orderId"/>"/>
	<input type="hidden" name="gourpInfo.roleGroupState" value="<s:property value="gourpInfo.roleGroupState"/>"/>
	<s:if test="gourpInfo.tag != null"><input type="hidden" name="gourpInfo.tag" value="<s:property value="gourpInfo.tag"/>"/></s:if>
	<table border="1">
		<tr><th>岗位名称</th><td><input type="text" name="gourpInfo.roleGroupName" value="<s:property value="gourpInfo.roleGroupName"/>"/></td></tr>
		<tr><th>备注</th><td><input type="text" name="gourpInfo.memo" value="<s:property value="gourpInfo.memo"/>"/></td></tr>
		<tr><th>角色</th><td>
			<s:iterator value="allRoleList">
				<label><input type="checkbox" name="roles" value="<s:property value="sid"/>"
					<s:if test="gourpInfo.roleInfos.containsKey(sid)">checked</s:if>/><s:property value="roleName"/></label>
			</s:iterator>
		</td></tr>
		<tr><th>适用机构类型</th><td>
			<s:iterator value="allOrgTypeList">
				<label><input type="checkbox" name="orgTypes" value="<s:property value="sid"/>"
					<s:if test="gourpInfo.orgTypes.containsKey(sid)">checked</s:if>/><s:property value="orgTypeName"/></label>
			</s:iterator>
		</td></tr>
		<tr><th>互斥岗位</th><td>
			<s:iterator value="allRoleGroupList">
				<s:if test="sid != gourpInfo.sid">
				<label><input type="checkbox" name="mutexGroup" value="<s:property value="sid"/>"
					<s:if test="gourpInfo.mutexRoleGouptInfos.containsKey(sid)">checked</s:if>/><s:property value="roleGroupName"/></label>
				</s:if>
			</s:iterator>
			<%-- 现有的互斥岗位不在列表中(如查询之后)时也列出,免得保存时丢掉 --%>
			<s:iterator value="gourpInfo.mutexRoleGouptInfos">
				<s:if test="allRoleGroupList == null || !allRoleGroupList.{sid}.contains(key)">
				<label><input type="checkbox" name="mutexGroup" value="<s:property value="key"/>" checked/><s:property value="value.roleGroupName"/></label>
				</s:if>
			</s:iterator>
		</td></tr>
	</table>
	<input type="submit" value="保存"/>
	<a href="${pageContext.request.contextPath}/rolegroup_initRoleGroup.action">返回</a>
</form>
</body>
</html>
