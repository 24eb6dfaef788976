<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="s" uri="/struts-tags"%>
<%-- 角色列表(roleList);删除的回答是一行文字 --%>
<table border="1">
	<tr><th>角色名称</th><th>备注</th><th>排序号</th><th>操作</th></tr>
	<s:iterator value="roleList">
	<tr>
		<td><a href="${pageContext.request.contextPath}/roles_roleDetail.action?detailSid=<s:property value="sid"/>"><s:property value="roleName"/></a></td>
		<td><s:property value="memo"/></td>
		<td><s:property value="orderId"/></td>
		<td>
			<a href="${pageContext.request.contextPath}/roles_initUpdate.action?editId=<s:property value="sid"/>">修改</a>
			<a href="${pageContext.request.contextPath}/roles_delRoles.action?delIds=<s:property value="sid"/>">删除</a>
		</td>
	</tr>
	</s:iterator>
</table>
<p><a href="${pageContext.request.contextPath}/roles_initRole.action">角色管理</a></p>
