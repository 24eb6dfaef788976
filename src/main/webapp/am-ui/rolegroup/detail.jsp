<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="s" uri="/struts-tags"%>
<!DOCTYPE html>
<html>
<head><title>岗位明细</title></head>
<body>
<h1>岗位明细</h1>
<table border="1">
	<tr><th>编号</th><td><s:property value="detailGroup.sid"/></td></tr>
	<tr><th>岗位名称</th><td><s:property value="detailGroup.roleGroupName"/></td></tr>
	<tr><th>备注</th><td><s:property value="detailGroup.memo"/></td></tr>
	<tr><th>排序号</th><td><s:property value="detailGroup.orderId"/></td></tr>
	<tr><th>角色</th><td><s:iterator value="detailGroup.roleInfos"><s:property value="value.roleName"/> </s:iterator></td></tr>
	<tr><th>适用机构类型</th><td><s:iterator value="detailGroup.orgTypes"><s:property value="value.orgTypeName"/> </s:iterator></td></tr>
	<tr><th>互斥岗位</th><td><s:iterator value="detailGroup.mutexRoleGouptInfos"><s:property value="value.roleGroupName"/> </s:iterator></td></tr>
</table>
<p>
	<a href="${pageContext.request.contextPath}/rolegroup_initUpdate.action?editId=<s:property value="detailGroup.sid"/>">修改</a> |
	<a href="${pageContext.request.contextPath}/rolegroup_initRoleGroup.action">岗位列表</a>
</p>
</body>
</html>
